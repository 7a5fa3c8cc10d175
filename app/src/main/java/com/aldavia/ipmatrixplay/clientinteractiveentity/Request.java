/*
 * Holds one request: a category code, a Body and a Host reference, each unset until its setter
 * runs. The int constants are the category codes, grouped as the comments above them mark.
 * Client-initiated commands fall between 1001 and 1019, server data types are 100, 101, 103 and
 * 2001, and the mouse exit marker is 3000.
 */
package com.aldavia.ipmatrixplay.clientinteractiveentity;

public class Request{
	/**
	 * 消息中对应的tag值
	 */
	public static final String TAG="request";
	public static final String ATTRIBUTE_CATEGORY="category";
	public static final int TYPE_INVALID=-1;
	/**
	 * 客户端主动的类型常量剔除心跳
	 */
	public static final int TYPE_START_PLAY=1001;
	public static final int TYPE_SUSPEND_PLAY=1002;
	public static final int TYPE_STOP_PLAY=1003;
	public static final int TYPE_CHANGE_SCREEN_INCISE=1004;
	public static final int TYPE_ALL_SCREEN=1005;
	public static final int TYPE_OUT_ALL_SCREEN=1006;
	public static final int TYPE_SET_DISP_OUTPUT_MODE = 1007;	//设置输出模式
	public static final int TYPE_VOLUME_VALUE = 1008;		//设置音量大小
	public static final int TYPE_VOLUME_OPEN = 1009;		//打开音量
	public static final int TYPE_VOLUME_CLOSE = 1010;		//关闭音量
	public static final int TYPE_SET_SHOW_RATIO = 1011;		//打开显示比例
	public static final int TYPE_SHOW_RATIO_CLOSE=1012;		//关闭显示比例
	public final static int TYPE_MOUSE_UP = 1013;			//鼠标上滑
	public final static int TYPE_MOUSE_DOWN = 1014;			//鼠标下滑
	public final static int TYPE_MOUSE_LEFT = 1015;			//鼠标左滑
	public final static int TYPE_MOUSE_RIGHT = 1016;		//鼠标右滑
	public final static int TYPE_MOUSE_CENTER = 1017;		//鼠标居中
	public final static int TYPE_MOUSE_MODEL = 1019;		//设置工作模式
	/**
	 * 服务器的返回的数据类型
	 */
	public static final int TYPE_HEARTBEAT = 100;
	public static final int TYPE_REQUEST_SERVE_MSG = 101;
	public static final int TYPE_SET_SETTING = 103;
	public static final int TYPE_SET_CLIENT_MSG = 2001;
	/**
	 * 鼠标事件离开标示
	 */
	public final static int TYPE_MOUSE_EXIT = 3000;
	
	
	
	/**
	 * Stays TYPE_INVALID until setCategory, so an unset request can be told apart from every named
	 * code.
	 */
	private int category=TYPE_INVALID;
	private Body mBody=null;
	private Host mHost=null;
	
	public int getCategory() {
		return category;
	}
	public Body getmBody() {
		return mBody;
	}
	public Host getmHost() {
		return mHost;
	}
	public void setCategory(int category) {
		this.category = category;
	}
	public void setmBody(Body mBody) {
		this.mBody = mBody;
	}
	public void setmHost(Host mHost) {
		this.mHost = mHost;
	}
	
	
}
