/*
 * Finds the device's current IP address, a MAC or identifier, and the network type, and reports
 * them on connectivity changes. getIPAndMac walks the system's network list and returns the first
 * connected Ethernet or Wi-Fi network. When a Wi-Fi entry is unconnected but the access point is
 * on, it returns the hotspot instead. Gaps are filled with empty IPs and random UUIDs. register
 * installs a receiver for connectivity broadcasts that calls getIPAndMac and hands IP and MAC to
 * the listener, so call setNetWorkChangeListener, register and unregister in that order.
 */
package com.aldavia.ipmatrixplay.tool;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InterAddressUtil {
	
	private NetWorkChangeReceiver  changeReceiver;
	private OnNetWorkChangeListener listener;
	
	/**
	 * Codes placed in the third element of getIPAndMac's array.
	 */
	public static final String NET_TYPE_ETHERNET="0";//以太网;
	public static final String NET_TYPE_WIFI="1";//WIFI
	public static final String NET_TYPE_AP="2";//AP
	public static final String NET_TYPE_NULL="3";//空网络
	
	/**
	 * Compared with the integer returned by the reflective getWifiApState call. Only ENABLED
	 * counts as a running hotspot, and FAILED is also returned when the lookup fails.
	 */
	public static final int WIFI_AP_STATE_DISABLING = 10;
	public static final int WIFI_AP_STATE_DISABLED = 11;
	public static final int WIFI_AP_STATE_ENABLING = 12;
	public static final int WIFI_AP_STATE_ENABLED = 13;
	public static final int WIFI_AP_STATE_FAILED = 14;
	
	/**
	 * Call setNetWorkChangeListener before register, because onReceive calls the listener without a
	 * null check.
	 */
	public void register(Context context){
		// Each call makes a new receiver and replaces the stored one, so unregister removes only
		// the most recent.
		changeReceiver=new NetWorkChangeReceiver();
		IntentFilter intentFilter=new IntentFilter();
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		context.registerReceiver(changeReceiver, intentFilter);
	}
	
	public void unregister(Context context){
		context.unregisterReceiver(changeReceiver);
	}
	
	public void setNetWorkChangeListener(OnNetWorkChangeListener listener) {
		this.listener = listener;
	}
	
	public interface OnNetWorkChangeListener{
		public void network(String ip,String mac);
	}
	
	/**
	 * Reads the whole file as text in 1024-char blocks and returns it as one string.
	 */
	public static String loadFileAsString(String filePath) throws IOException {
		StringBuffer fileData = new StringBuffer(1000);
		BufferedReader reader = new BufferedReader(new FileReader(filePath));
		char[] buf = new char[1024];
		int numRead = 0;
		while ((numRead = reader.read(buf)) != -1) {
			String readData = String.valueOf(buf, 0, numRead);
			fileData.append(readData);
		}
		reader.close();
		return fileData.toString();
	}
	
	public static String getMacAddress() {
		String macAddress = null;
		try {
			// Keeping the first 17 characters leaves the six colon-separated hex pairs, as in
			// AA:BB:CC:DD:EE:FF, and drops anything after them, such as a trailing newline.
			macAddress = loadFileAsString("/sys/class/net/eth0/address").toUpperCase().substring(0, 17);
		} catch (IOException e) {
			e.printStackTrace();
			macAddress = null;
		}
		return macAddress;
	}
	
	public static String getLocalIpAddress() {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf
						.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					
					// The dots are unescaped and match any character, so the test requires four
					// digit runs split by single characters. Dotted IPv4 text meets this, while
					// eight-group colon-and-hex IPv6 text does not.
					Pattern p = Pattern
							.compile("^[1-9][0-9]*.[0-9][0-9]*.[0-9][0-9]*.[0-9][0-9]*$");
					Matcher m = p.matcher(inetAddress.getHostAddress());
					// Returns the first non-loopback match in enumeration order. The method
					// returns null when none matches or the interfaces cannot be listed.
					if (!inetAddress.isLoopbackAddress() && m.matches()) {
						return inetAddress.getHostAddress();
					}
				}
			}
		} catch (SocketException ex) {
			System.out.println("WifiPreference IpAddress" + ex.toString());
		}
		return null;
	}
	
	/**
	 * 获取存储的--当前所连接的网络的IP地址
	 * 
	 * @return String[] -->String[0] ip ; String[1] mac;String[2] net_type
	 **/
	public static String[] getIPAndMac(Context context) {
		int flagSign = 0;
		String[] ipAndMac = null;
		ConnectivityManager myConnectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (myConnectivityManager != null) {
			NetworkInfo[] networkInfos = myConnectivityManager
					.getAllNetworkInfo();
			if (networkInfos != null) {
				// Array order decides the result when several networks are connected: the first
				// connected Ethernet or Wi-Fi entry returns.
				for (int i = 0; i < networkInfos.length; i++) {
					if (networkInfos[i].getType() == ConnectivityManager.TYPE_ETHERNET) { // 当前以太网，则获取IP，返回
						if (networkInfos[i].isConnected()) {
							ipAndMac = new String[3];
							ipAndMac[0] = getLocalIpAddress();
							ipAndMac[1] = getMacAddress();
							if (ipAndMac[1] == null || ipAndMac[1].isEmpty()) {
								// A random UUID is used when no MAC is available, so element 1 is
								// never null or empty, but it changes from call to call.
								ipAndMac[1] = UUID.randomUUID().toString();
							}
							if (ipAndMac[0] == null) {
								ipAndMac[0] = "";
							}
							ipAndMac[2] = NET_TYPE_ETHERNET;
							DebugLog.showLog("InterAddressUtil", "以太网卡连接上！"+ipAndMac[0]+"   "+ipAndMac[1]);
							return ipAndMac;
						}
						
					} else if (networkInfos[i].getType() == ConnectivityManager.TYPE_WIFI) {
						if (networkInfos[i].isConnected()) {
							ipAndMac = new String[3];
							
							 WifiManager wifiMan = (WifiManager) context
							 .getSystemService(Context.WIFI_SERVICE);
							 WifiInfo info = wifiMan.getConnectionInfo();
							 ipAndMac[1] = info.getMacAddress();
							 if (ipAndMac[1] == null || ipAndMac[1].isEmpty()) {
									ipAndMac[1] = UUID.randomUUID().toString();
								}
							 int ipAddress=info.getIpAddress();
							 ipAndMac[0] ="";
							   if (ipAddress != 0){
									 ipAndMac[0]=(ipAddress & 0xFF ) + "." +
											 ((ipAddress >> 8 ) & 0xFF) + "." +
											 ((ipAddress >> 16 ) & 0xFF) + "." +
											 ( ipAddress >> 24 & 0xFF ) ;
								  }
								if (ipAndMac[0] == null) {
									ipAndMac[0] = "";
								}
							   ipAndMac[2] = NET_TYPE_WIFI;
								if (DebugLog.IS_SHOW) {
									DebugLog.showLog(
											"InterAddressUtil",
											"WIFI无线网卡连接上！"+ ipAndMac[0] + "   "
													+ ipAndMac[1]);
								}
								return ipAndMac;
						} else if (isAPStart(context)) {// 判断wifi是否是AP热点
							ipAndMac = new String[3];
							WifiManager wifiMan = (WifiManager) context
									.getSystemService(Context.WIFI_SERVICE);
							 WifiInfo info = wifiMan.getConnectionInfo();
							 ipAndMac[1] = info.getMacAddress();
							 if (ipAndMac[1] == null || ipAndMac[1].isEmpty()) {
									ipAndMac[1] = UUID.randomUUID().toString();
								}
							DhcpInfo dhcpInfo=wifiMan.getDhcpInfo(); 
							int ipAddress=dhcpInfo.gateway;
							ipAndMac[0] ="";	
							if (ipAddress != 0){
								 ipAndMac[0]=(ipAddress & 0xFF ) + "." +(ipAddress >> 8 & 0xFF) + "." +
										 ((ipAddress >> 16 ) & 0xFF) + "." +
										 ( ipAddress >> 24 & 0xFF ) ;//高字节
								 
								}
							ipAndMac[2] = NET_TYPE_AP;
							return ipAndMac;
						}
					}
				}
			}
		} 
		// flagSign is never changed, so every path that leaves the loop builds this empty-network
		// result and the method never returns null.
		if(flagSign==0){
			ipAndMac=new String[3];
			ipAndMac[0]="";
			ipAndMac[1]=UUID.randomUUID().toString();
			ipAndMac[2] = NET_TYPE_NULL;
		}
		return ipAndMac;
	}
	
	/**
	 * 通过反射获取Wifi热点的状态，获取失败时返回WIFI_AP_STATE_FAILED
	 */
	public static int getWifiApState(Context mContext) {
		// getWifiApState is looked up by reflection. Any failure returns WIFI_AP_STATE_FAILED.
		WifiManager wifiManager=(WifiManager)mContext.getSystemService(Context.WIFI_SERVICE);
		try {
			Method method=wifiManager.getClass().getMethod("getWifiApState");
			return (Integer)method.invoke(wifiManager);
		} catch (Exception e) {
			//隐藏方法不可用
			return WIFI_AP_STATE_FAILED;
		}   
		
	}
	
	/**
	 * Wifi是否已启用AP
	 * 
	 * @return
	 */
	private static boolean isAPStart(Context context) {
		int apState = getWifiApState(context);

		return (WIFI_AP_STATE_ENABLED == apState);
	}
	
	class NetWorkChangeReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			String actionString=intent.getAction();
			// Runs getIPAndMac on every connectivity broadcast and passes index 0 (IP) and index 1
			// (MAC or UUID) to the listener; the network type is not passed on.
			if(actionString .equals(ConnectivityManager.CONNECTIVITY_ACTION)){
				String[] ipAndMac=getIPAndMac(context);
				if(ipAndMac!=null)
				listener.network(ipAndMac[0], ipAndMac[1]);
			}
		}
	}
	
}
