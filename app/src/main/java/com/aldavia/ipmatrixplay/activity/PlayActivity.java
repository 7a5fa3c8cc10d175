/*
 * Runs the playback screen: a split-screen video area, an idle hint showing the box name and an
 * http address on port 8080, and a right-hand drawer listing clients. onStart binds to
 * ClientManageService. Once connected, the service sends play, stop, split, full-screen, volume
 * and ratio commands through OperateConnection. Each command goes to the shared
 * DivisionScreenManage, and setMsgView then refreshes the hint in most handlers. Key presses made
 * while the drawer is closed go back to the service, together with every listed client's address.
 * DivisionScreenManage reports finished operations through the IvideoPlayTickling callbacks, and
 * these are relayed to the service whenever the binder is set.
 */
package com.aldavia.ipmatrixplay.activity;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.widget.DrawerLayout;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.xt.web.server.util.InstallUitl;
import com.aldavia.ipmatrixplay.App;
import com.aldavia.ipmatrixplay.R;
import com.aldavia.ipmatrixplay.adapter.ClientsAdapter;
import com.aldavia.ipmatrixplay.clientinteractiveentity.Body;
import com.aldavia.ipmatrixplay.clientinteractiveentity.Request;
import com.aldavia.ipmatrixplay.clientinteractiveentity.Setting;
import com.aldavia.ipmatrixplay.dialog.PowerDialog;
import com.aldavia.ipmatrixplay.dialog.SettingDialog;
import com.aldavia.ipmatrixplay.interfac.IvideoPlayOrder;
import com.aldavia.ipmatrixplay.interfac.IvideoPlayTickling;
import com.aldavia.ipmatrixplay.interfac.IvideoSource;
import com.aldavia.ipmatrixplay.manage.DivisionScreenManage;
import com.aldavia.ipmatrixplay.service.ClientManageService;
import com.aldavia.ipmatrixplay.tool.Config;
import com.aldavia.ipmatrixplay.tool.DebugLog;
import com.aldavia.ipmatrixplay.tool.InterAddressUtil;
import com.aldavia.ipmatrixplay.tool.WifiHotUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements IvideoPlayTickling so that DivisionScreenManage, given this activity in init, can
 * call operateComplete back.
 */
public class PlayActivity extends BaseActivity implements IvideoPlayTickling {
	protected static final String TAG = "PlayActivity";
	/** 提示View */
	private View androidBoxMsgView;
	/** android box 名字 */
	private TextView boxName,drawerBoxName;
	/**
	 * Registered in onHomeListener and unregistered in onDestroy.
	 */
	public BroadcastReceiver broadcastReceiver;
	/** 客户端列表 */
	private ListView clientView;
	/** 客户端列表Adapter */
	private ClientsAdapter clientsAdapter;
	/** 分屏管理 */
	private DivisionScreenManage divisionScreenManage;
	/** 抽屉布局 */
	private DrawerLayout drawerLayout;
	/** 抽屉*/
	private LinearLayout drawerRight;
	public FileOutputStream fileOutputStream;
	//netWork Change listener
	private InterAddressUtil interAddressUtil;
	private TextView ipAddress;//ip 地址
	public OutputStream outputStream;
	/** 屏幕的父布局 */
	private RelativeLayout screen;
	/** 设置的title */
	private RelativeLayout titleLayout;
	/** 开启的服务连接对象 */
	private OperateConnection serviceConnection = null;
	/**
	 * Starts at zero, so the first Back press is always more than 2000 ms after it and only shows
	 * the exit toast.
	 */
	private long exitTime = 0; //双击退出

	/**
	 * Finds the views and wires the screen manager, the client list, the settings dialog and the
	 * network listener. onCreate calls it before anything else uses these fields.
	 */
	private void init() {

		divisionScreenManage = DivisionScreenManage.getDivisionScreenManage(this);
		serviceConnection = new OperateConnection();
		screen = (RelativeLayout) findViewById(R.id.video_view);
		// The tickling target is set before init(screen) so that callbacks raised during setup
		// already reach this activity.
		divisionScreenManage.setmTickling(this);
		divisionScreenManage.init(screen);

		clientView = (ListView) findViewById(R.id.list_view);
		clientsAdapter = new ClientsAdapter(this);
		clientView.setAdapter(clientsAdapter);
		clientView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});
		DisplayMetrics dm = new DisplayMetrics();  
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		androidBoxMsgView = findViewById(R.id.android_box_show_view);
		boxName = (TextView) findViewById(R.id.box_name);
		drawerBoxName = (TextView) findViewById(R.id.box_name1);
		ipAddress=(TextView) findViewById(R.id.ip_address);
		if(App.getApp().getIp()==""){
			ipAddress.setText(getResources().getString(R.string.not_find_network));
		}else{
			ipAddress.setText("http://"+ (App.getApp().getIp()==null ? "" : App.getApp().getIp())
					+":8080");
		}
		// When this device's Wi-Fi hotspot is on, the fixed hotspot address replaces whatever the
		// IP lookup produced.
		WifiHotUtil wifiHotUtil = new WifiHotUtil(this);  //wifi热点检测
		boolean enableWifi = wifiHotUtil.isWifiApEnabled();
		if(enableWifi){
			ipAddress.setText("http://192.168.43.1:8080");
		}
		//set android-box name,android-ip.
		// 设置 box name
		RelativeLayout.LayoutParams boxNameParam=(RelativeLayout.LayoutParams)boxName.getLayoutParams();
		// Margins are fractions of the static screen size. On a 1920x1080 screen, left is
		// (int)(1920*0.55)=1056 and top is (int)(1080*0.54)=583, so the IP label at 0.49 (top 529)
		// sits just above the name.
		boxNameParam.leftMargin= (int) (DivisionScreenManage.maxWidth *0.55);//左边距
        boxNameParam.topMargin=  (int) (DivisionScreenManage.maxHeight *0.54);  //上边距
		boxName.setLayoutParams(boxNameParam);//设置边距
		//ipAddress
		RelativeLayout.LayoutParams ipAddressParam=(RelativeLayout.LayoutParams)ipAddress.getLayoutParams();
		ipAddressParam.leftMargin= (int) (DivisionScreenManage.maxWidth *0.55);//左边距
		ipAddressParam.topMargin=  (int) (DivisionScreenManage.maxHeight *0.49);  //上边距
		ipAddress.setLayoutParams(ipAddressParam);//设置边距

		// Both calls depend on androidBoxMsgView, boxName and drawerBoxName, which are looked up
		// above.
		setMsgView();
		setBoxName();
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawerRight = (LinearLayout) findViewById(R.id.drawer_right);
		titleLayout = (RelativeLayout) findViewById(R.id.title_layout);
		// While the drawer is closed, its children cannot take focus. onKeyDown switches this to
		// FOCUS_AFTER_DESCENDANTS when Menu opens the drawer.
		drawerRight.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		titleLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SettingDialog settingDialog = new SettingDialog(PlayActivity.this);
				settingDialog.show(getFragmentManager(), "settingDialog");
				settingDialog.setSettingListener(new SettingDialog.OnSettingListener() {
					@Override
					public void update() {
						Setting setting = Setting.getSetting();
						// This needs the service to be connected, because binder is null until
						// onServiceConnected.
						serviceConnection.binder.setting(setting);
						setBoxName();
					}
				});
			}
		});
		//set netWrok Change Listener
		interAddressUtil = new InterAddressUtil();
		// Unregistered in onDestroy. The listener below repeats the address logic from above for
		// each network change.
		interAddressUtil.register(PlayActivity.this);
        interAddressUtil.setNetWorkChangeListener(new InterAddressUtil.OnNetWorkChangeListener() {
			@Override
			public void network(String ip, String devicesMAC) {
				if(ip == ""){
					ipAddress.setText(getResources().getString(R.string.not_find_network));
					WifiHotUtil wifiHotUtil = new WifiHotUtil(PlayActivity.this);  //wifi热点检测
					boolean enableWifi = wifiHotUtil.isWifiApEnabled();
					if(enableWifi){
						ipAddress.setText("http://192.168.43.1:8080");
					}
				}else {
					ipAddress.setText("http://"+ ip + ":8080");
				}
				Log.d(TAG, "网络发生了改变:"+ip);
			}
		});
	}

	/**
	 * Builds a Setting from Config positions, each used as an index into a resource string array.
	 * A position beyond its array throws. The retransmission address becomes a 224.224.224.N
	 * group, so N=10 gives 224.224.224.10.
	 */
	@Deprecated
	public void readConfig() {
		Config config = Config.getSingle(this);
		String[] name = getResources().getStringArray(R.array.box_name);
		String name_s = name[config.getNamePosition()];
		String[] mode = getResources().getStringArray(R.array.box_work_mode);
		String mode_s = mode[config.getBoxWorkModePosition()];
		String[] frame = getResources().getStringArray(R.array.box_frame_rate);
		String frame_s = frame[config.getFrameStatePosition()];
		String[] delayed = getResources().getStringArray(R.array.box_delayed);
		String delayed_s = delayed[config.getDelayedPosition()];
		String[] retransmission = getResources().getStringArray(R.array.box_retransmission_mode);
		String retransmission_s = retransmission[config.getRetransmissionModePosition()];
		String address_s = "224.224.224." + config.getRetransmissionAddress();

		Setting setting = new Setting();
		setting.setName(name_s);
		setting.setMode(mode_s);
		setting.setFrame(frame_s);
		setting.setDelayed(delayed_s);
		setting.setRetransmission(retransmission_s);
		setting.setAddress(address_s);
		Setting.setSetting(setting);
	}

	/**
	 * Reads the saved name from Config and writes it to both the screen label and the drawer
	 * label.
	 */
	public void setBoxName() {
		String tempName = Config.getSingle(this).getBoxName();
		boxName.setText(tempName);
		drawerBoxName.setText(tempName);
	}

	/**
	 * Back either closes the drawer or handles the two-press exit, and it is always consumed. Menu
	 * toggles the drawer. Other keys are forwarded to the service while the drawer is closed, and
	 * their result comes from super.onKeyDown.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		// This value is captured before Menu toggles the drawer. A Menu press that opens the
		// drawer is therefore still forwarded below, but one that closes it returns early.
		boolean openFlag = drawerLayout.isDrawerOpen(drawerRight);
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (openFlag) {
				drawerLayout.closeDrawer(drawerRight);
				drawerRight.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
			} else {
				// 表示按返回键
				if ((System.currentTimeMillis() - exitTime) > 2000) {  //大于2秒
					String stringTip = getResources().getString(R.string.exit_tip);
					Toast.makeText(this,stringTip, Toast.LENGTH_SHORT).show();
					exitTime = System.currentTimeMillis();
				} else {
					// TYPE_MOUSE_EXIT is not a real key; it goes to the service before finish so it
					// can tell the clients, the same signal the Home receiver sends.
					serviceConnection.binder.onSendMouseDirection(Request.TYPE_MOUSE_EXIT, getAddress());
                    finish();
				}
			}
		} else {
			if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
				if (openFlag) {
					drawerLayout.closeDrawer(drawerRight);
					drawerRight.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
					return flag;
				} else {
					drawerLayout.openDrawer(drawerRight);
					drawerRight.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
					// Focus moves to the settings title so that the remote's D-pad starts on the
					// settings entry.
					titleLayout.requestFocus();
					titleLayout.setFocusable(true);
				}
			}
			// Keys go out only when the drawer was closed before this press and the service is
			// connected.
			if (!openFlag && serviceConnection.binder != null){
				serviceConnection.binder.onSendMouseDirection(keyCode, getAddress());
			}

			// F1 opens the power dialog in addition to being forwarded.
			if(keyCode == KeyEvent.KEYCODE_F1){
				showPower();
			}
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	/**
	 * Sets the layout, then runs init, initWeb and onHomeListener in that order. The Home receiver
	 * and web setup rely on fields that init sets.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The dialogs keep what their constructors were given, so none is restored with the screen.
		super.onCreate(null);
		setContentView(R.layout.activity_play);
		init();
		initWeb();
		onHomeListener();
	}

	/**
	 * Compares the stored version code with the installed package's versionCode. On a mismatch it
	 * deletes the existing web app and stores the new code. If getWebApp returns null the code is
	 * not stored, so the check repeats on the next launch. Exceptions are only printed, and
	 * install() runs in every case.
	 */
	public void initWeb() {
		InstallUitl installUitl = InstallUitl.getSingle(this);
		boolean flag = false;
		installUitl.initPref();
		try {
			PackageInfo info = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
			int code = info.versionCode;
			flag = installUitl.getVersionCode() == code;
			if (!flag) {
				File file = installUitl.getWebApp();
				if (file != null) {
					installUitl.delete(file);
					installUitl.setVersionCode(code);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		installUitl.install();
	}

	public void showPower() {
		PowerDialog dialog = new PowerDialog(this);
		dialog.show(getFragmentManager(), "dialog");
	}

	public void onHomeListener() {
		// ACTION_CLOSE_SYSTEM_DIALOGS is used to detect the Home key: only its reason "homekey"
		// closes the activity.
		IntentFilter homeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		// Like the double Back exit, this tells the clients before finishing, and it also assumes
		// binder is set.
		broadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String reason = intent.getStringExtra("reason");
				if ("homekey".equals(reason)) {
					serviceConnection.binder.onSendMouseDirection(Request.TYPE_MOUSE_EXIT, getAddress());
					finish();
				}
			}
		};
		registerReceiver(broadcastReceiver, homeFilter);
	}

	/**
	 * Returns a new list with each client's source address, in adapter order. If the adapter list
	 * is null or empty, the list is empty and never null.
	 */
	public List<String> getAddress() {
		List<String> addressList = new ArrayList<>();
		ArrayList<IvideoSource> sourcesList = clientsAdapter.getmDataList();
		if (sourcesList != null && sourcesList.size() > 0) {
			for (IvideoSource ivideoSource : sourcesList) {
				String address = ivideoSource.getSourceAddress();
				addressList.add(address);
			}
			return addressList;
		} else {
			return addressList;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Unregisters both listeners, unbinds from and stops ClientManageService, then System.exit(0)
	 * ends the whole process.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		DebugLog.showLog(this, "onDestroy");
		unregisterReceiver(broadcastReceiver);
		interAddressUtil.unregister(PlayActivity.this);
		Intent intent = new Intent(this, ClientManageService.class);
		unbindService(serviceConnection);
		stopService(intent);
		System.exit(0);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		DebugLog.showLog(this, "" + DivisionScreenManage.maxWidth);
		DebugLog.showLog(this, "" + DivisionScreenManage.maxHeight);
	}

	/**
	 * BIND_AUTO_CREATE starts the service if needed. The binder arrives later, through
	 * onServiceConnected.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		Intent intent = new Intent(this, ClientManageService.class);
		bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
	}

	/**
	 * System.exit(0) ends the process whenever the activity stops, so leaving the screen also ends
	 * the app.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		System.exit(0);
	}

	/**
	 * @ClassName: OperateConnection
	 * @Description: 开启的服务连接对象
	 */
	public class OperateConnection implements ServiceConnection, ClientManageService.videoOperateListener {

		/** 服务 **/
		public ClientManageService.MyBinder binder;

		/**
		 * Gives the service access to the same split-screen manager this activity uses.
		 */
		@Override
		public DivisionScreenManage getDivisionScreenManage() {
			return divisionScreenManage;

		}

		@Override
		public void onAllScreen(Body body) {
			// Each playback handler changes screen state and then calls setMsgView, so the idle
			// hint follows what is playing.
			divisionScreenManage.setAllScreen(body);
			setMsgView();
		}

		@Override
		public void onClientsUpdate(Body body) {
			// Only refreshes the list, which onServiceConnected filled from
			// binder.getClientList().
			clientsAdapter.notifyDataSetChanged();
		}

		@Override
		public void onDivisionScreen(Body body) {
			try {
				// Body.MODE carries the split mode as text. A missing or non-numeric value is
				// logged, and the previous mode is kept.
				divisionScreenManage.setMode(Integer.valueOf(body.get(Body.MODE)), false);
			} catch (Exception e) {
				DebugLog.showLog(this, "DivisionScreen  Error");
			}
			setMsgView();
		}

		@Override
		public void onOutAllScreen(Body body) {
			divisionScreenManage.setOutAllScreen(body);
			setMsgView();
		}

		@Override
		public void onPlay(Body body) {
			DebugLog.showLog(this, "play");
			if (body != null) {
				// Body.IDENTITY is the ID of the source to play. The matching client entry is itself
				// a Body, which receives INDEX and IP_ADDRESS from the command before playback
				// starts.
				String playid = body.get(Body.IDENTITY);
				// 表示启动播放
				for (IvideoSource source : clientsAdapter.getmDataList()) {
					// Every entry with a matching ID is started. A null IDENTITY starts nothing,
					// but setMsgView below still runs.
					if (playid != null && playid.equals(source.getID())) {
						Body client = (Body) source;
						client.put(Body.INDEX, body.get(Body.INDEX));
						client.put(Body.IP_ADDRESS, body.get(Body.IP_ADDRESS));
						divisionScreenManage.startPlay(client);
					}
				}
				setMsgView();
			}
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// Registers this object as the service's operate listener so that commands reach the
			// handlers here. The client list is fetched once here, and later changes are signalled
			// through onClientsUpdate.
			binder = (ClientManageService.MyBinder) service;
			binder.setOperateListener(this);
			clientsAdapter.setDataList((ArrayList) binder.getClientList());
		}

		/**
		 * binder keeps its last value here and is not reset.
		 */
		@Override
		public void onServiceDisconnected(ComponentName name) {
		}

		@Override
		public void onStop(Body body) {
			// 表示关闭播放
			DebugLog.showLog(this, "stop");
			divisionScreenManage.stopPlay(body);
			setMsgView();

		}

		@Override
		public void onSuspend(Body body) {
			// 表示暂停播放
			divisionScreenManage.suspendPlay(body);
			setMsgView();
		}

		@Override
		public void onSuspend(IvideoPlayOrder order) {
			// 表示暂停播放
			divisionScreenManage.suspendPlay(order);
			setMsgView();
		}

		/**
		 * new Handler() binds to the Looper of the calling thread, so this callback must arrive on
		 * a thread that has one.
		 */
		@Override
		public void onSetDispOutputMode(Body body) {
			// The redraw runs one second later.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					getWindow().getDecorView().invalidate();
				}
			}, 1000);
		}

		@Override
		public void onSetVolumeState(Body body) {
			// Volume changes leave the hint untouched, because they do not alter mode or playback.
			divisionScreenManage.setVolumeState(body);

		}

		@Override
		public void onSetVolumeValue(Body body) {
			divisionScreenManage.setVolumeValue(body);
		}

		@Override
		public void onOrderPlay(IvideoPlayOrder order) {
			DebugLog.showLog(this, "play");
			if (order != null) {
				// 表示启动播放
				divisionScreenManage.startPlay(order);
				setMsgView();
			}
		}

		@Override
		public void onOrderStop(IvideoPlayOrder order) {
			if (order != null) {
				// 表示关闭播放
				divisionScreenManage.stopPlay(order);
				setMsgView();
			}
		}

		@Override
		public void onStopAll() {
			// Stops every window through the manager, then updates the hint, which shows again in
			// mode 1.
			divisionScreenManage.stopAll();
			setMsgView();
		}

		@Override
		public void onAllScreen(IvideoPlayOrder order) {
			divisionScreenManage.setAllScreen(order);
			setMsgView();
		}

		@Override
		public void onDivisionScreen(IvideoPlayOrder order) {
			try {
				// An exception from the manager is only logged, and the previous mode stays.
				divisionScreenManage.setMode(order.getScreenMode(), false);
			} catch (Exception e) {
				DebugLog.showLog(this, "DivisionScreen  Error");
			}
			setMsgView();
		}

		@Override
		public void onOrderSetVolumeState(IvideoPlayOrder order) {
			divisionScreenManage.setVolumeState(order);
		}

		@Override
		public void onCancelAllScreen(IvideoPlayOrder order) {
			// The order's contents are not read. The no-argument form leaves full screen, and
			// setMsgView is not called here.
			divisionScreenManage.setOutAllScreen();
		}

		@Override
		public void onSetShowRatio(IvideoPlayOrder order) {
			divisionScreenManage.setShowRatio(order);
		}

		@Override        //设置分辩率
		public void onSetShowRatio(Body body) {
			divisionScreenManage.setShowRatio(body);
		}

		//onCloseShowRatio
		@Override
		public void onCloseShowRatio(Body body) {
			divisionScreenManage.closeShowRatio(body);
		}

		@Override
		public void onRecoverPlay(IvideoPlayOrder order) {
			// The recover, exchange and volume handlers below pass the order through unchanged and
			// do not refresh the hint.
			divisionScreenManage.recoverPlay(order);
		}

		@Override
		public void onExchangePlay(IvideoPlayOrder order) {
			divisionScreenManage.exchangePlay(order);
		}

		@Override
		public void onSetVolumeValue(IvideoPlayOrder order) {
			divisionScreenManage.setVolumeValue(order);
		}

		@Override
		public void onOrderOpenVolume(IvideoPlayOrder order) {
			// Handled exactly like onSetVolumeValue(IvideoPlayOrder).
			divisionScreenManage.setVolumeValue(order);
		}

	}

	/**
	 * The hint is visible only in split mode 1 while nothing plays. Any other mode, for example 4,
	 * always hides it.
	 */
	private void setMsgView() {
		if (divisionScreenManage.getMode() == 1 && !divisionScreenManage.isPlay()) {
			androidBoxMsgView.setVisibility(View.VISIBLE);
		} else {
			androidBoxMsgView.setVisibility(View.GONE);
		}
	}

	/**
	 * Called by DivisionScreenManage after an operation. It pushes the current screen state to the
	 * clients, or skips that until the service is connected, and then refreshes the hint.
	 */
	@Override
	public void operateComplete() {
		if (serviceConnection.binder != null) {
			serviceConnection.binder.onSendScreenStateToClient();
		}
		setMsgView();
	}

	@Override
	public void operateComplete(IvideoPlayOrder order, boolean isComplete) {
		ClientManageService.MyBinder binder = serviceConnection.binder;
		if (binder != null) {
			binder.onSendSucceedOrFailToAgency(order, isComplete);
		}
	}
}
