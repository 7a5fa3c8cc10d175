/*
 * Sets up the whole process when the application starts: it publishes itself as a static
 * singleton, resets the access-point config, starts crash reporting, and chains its own
 * uncaught-exception handler in front of the previous default. After that, init loads the local
 * IP, MAC and network type, copies the configuration file, and configures and starts the native
 * media client and server. Network info is cached in fields that initNetState refreshes before it
 * notifies a single registered listener. The version helpers query PackageManager for this
 * package.
 */
package com.aldavia.ipmatrixplay;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Environment;
import android.util.Log;

import com.tencent.bugly.crashreport.CrashReport;
import com.rentelin.xtview.GlRenderNative;
import com.aldavia.ipmatrixplay.interfac.INetStateChange;
import com.aldavia.ipmatrixplay.tool.APConfig;
import com.aldavia.ipmatrixplay.tool.ConfigurationFile;
import com.aldavia.ipmatrixplay.tool.DebugLog;
import com.aldavia.ipmatrixplay.tool.InterAddressUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class App extends Application implements Thread.UncaughtExceptionHandler {

    /**
     * Assigned in onCreate, so getApp returns null if called before the application object is
     * created.
     */
    private static App application;

    public static final String TAG = "IPMatrixApplication";

    public static App getApp() {
        return application;
    }

    public static final String BOX_DEFAULT_NAME = "示例投屏";

    private ConfigurationFile configurationFile;

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        APConfig.getOnly(this).writeApConfig(false, APConfig.ApConfig_default);
        //  调用此方法进行Bugly上报
        CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", true);
        // Saved before this object replaces it, because uncaughtException forwards to it at the
        // end. It captures whatever handler is the default after crash reporting has been
        // initialised.
        mDefaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);

        // Runs after the handler is installed, so an uncaught exception during init on this thread
        // still goes through uncaughtException.
        init();
    }

    /**
     * 本机网络信息：IP、MAC、网络类型
     */
    private String ip = null;
    private String mac = null;
    private String netType = null;

    /**
     * 网络状态变化的接口对象
     */
    private INetStateChange netStateChangeListener = null;

    private Thread.UncaughtExceptionHandler mDefaultUncaughtExceptionHandler;

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        Log.e(App.TAG, "----------------------示例投屏：应用程序发发生未处理的异常------------------------------");
        Log.e(App.TAG, "----------------------xtiarpc is crash-------------------------------------");
        try {
            String excMsg = Log.getStackTraceString(e);
            File sdCard = Environment.getExternalStorageDirectory();
            // Fixed path at the external storage root. The stream is opened without append, so
            // each crash overwrites the previous trace.
            File crashFile = new File(sdCard.getPath() + "/" + "xtairpc_crash.log");
            Log.e(App.TAG, "create customer crash log file:" + crashFile);
            boolean hasFile = true;
            if (!crashFile.exists()) {
                hasFile = crashFile.createNewFile();
            }
            // hasFile is false only when the file was missing and createNewFile did not create it;
            // in that case nothing is written.
            if (hasFile) {
                // 创建FileOutputStream对象
                FileOutputStream outStream = new FileOutputStream(crashFile);
                outStream.write(excMsg.getBytes()); // 将获取的错误信息写到文件中
                // 关闭文件输出流
                outStream.close();
            }
        } catch (Exception e_) {
            e_.printStackTrace();
            Log.e(App.TAG, "create customer crash log failed");
        }
        // Forwarding after writing the log keeps the platform's normal crash handling once the
        // trace is on disk.
        mDefaultUncaughtExceptionHandler.uncaughtException(t, e);
    }

    public INetStateChange getNetStateChangeListener() {
        return netStateChangeListener;
    }

    public void setNetStateChangeListener(INetStateChange netStateChangeListener) {
        this.netStateChangeListener = netStateChangeListener;
    }

    public String getIp() {
        return this.ip;
    }

    public String getMac() {
        return mac;
    }

    public String getNetType() {
        return netType;
    }

    /**
     * Network info is read before the configuration file is handled. The router settings are put
     * before the media client and server are initialised.
     */
    private void init() {
        initBoxMsg();
        /** 配置文件操作 **/
        configurationFile = new ConfigurationFile(this);
        try {
            ConfigurationFile.copyFile(this);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Log.e("GlRenderNative", "mediaClientInit");
        // Both settings are passed as strings; the ping timeout is given as "10000".
        GlRenderNative.PutRouterCfg("config.sink_cfg.resend", "1"); // 是否发送resend信息，用于掉包重传
        GlRenderNative.PutRouterCfg("config.rtsp_config.ping_timeout", "10000");// 设置rtsp ping保持生命时长

        GlRenderNative.mediaClientInit("0.0.0.0", 19901, 40000, 200);
        GlRenderNative.mediaServerInit(4, "0.0.0.0", 50000, 30000, 1554, 30001, false, false);
    }

    public void initBoxMsg() {
        initNetState();
    }

    public void initNetState() {
        // The result is read as index 0 for the IP, 1 for the MAC and 2 for the network type. A
        // null result leaves the previous values in place, which are null until the first
        // successful read.
        String[] result = InterAddressUtil.getIPAndMac(this);
        if (result != null) {
            ip = result[0];
            mac = result[1];
            netType = result[2];
        }
        // The listener is called even when the lookup returned null, so it should read the getters
        // and cope with null values.
        if (netStateChangeListener != null) {
            netStateChangeListener.onNetStateChange();
        }
    }

    public ConfigurationFile getConfigurationFile() {
        return configurationFile;
    }

    /**
     * 配置改变
     *
     * @param newConfig
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        DebugLog.showLog(this, "onConfigurationChanged");
    }

    /**
     * 手机内存不足
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        DebugLog.showLog(this, "onLowMemory");
    }

    /**
     * 开放给开发者做内存优化操作
     *
     * @param level
     */
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        DebugLog.showLog(this, "onTrimMemory");
    }

    public int getVersionCode() {
        // Stays 0 if the package lookup throws NameNotFoundException; getVersionName returns an
        // empty string in the same case.
        int versionCode = 0;
        PackageManager pm = this.getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(this.getPackageName(), 0);
            versionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public String getVersionName() {
        String versionName = "";
        PackageManager pm = this.getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(this.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

}
