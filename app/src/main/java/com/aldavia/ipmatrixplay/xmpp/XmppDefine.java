package com.aldavia.ipmatrixplay.xmpp;

public class XmppDefine {
	public final static String XMPP_LOGIN_RESOURCE = "android";
	
	/**
	 * 登录
	 */
	public final static String XMPP_XMNLS_LOGIN = "http://www.xingtu.com/openVone/system/login";

	/**
	 * 退出登录
	 */
	public final static String XMPP_XMNLS_LOGOUT = "http://www.xingtu.com/openVone/system/logout";
	/**
	 * 消息
	 */
	public final static String XMPP_XMNLS_MESSAGE = "http://www.xingtu.com/openVone/message";

	//通知资源状态 包括列表
	public final static String XMPP_XMNLS_ONLINESTATUS = "http://www.xingtu.com/openVone/system/OnlineStatus";

	//启动取流
	public final static String XMPP_XMNLS_STARTPLAY = "http://www.xingtu.com/openVone/media/play";
	//停止取流
	public final static String XMPP_XMNLS_STOPPLAY = "http://www.xingtu.com/openVone/media/playStop";
	//取流成功与否
	public final static String XMPP_XMNLS_STARPLAYINFORM = XMPP_XMNLS_STARTPLAY + "/playInform";

	public final static String XMPP_XMNLS_STOPPLAYINFORM = XMPP_XMNLS_STOPPLAY + "/playStopInform";

	/**
	 * 点到点 获取mapInfo信息
	 */
	public final static String XMPP_XMNLS_P2PMAPINFO = "http://www.xingtu.com/openVone/system/infoReport/p2dmapInfo";
	/**
	 * 透传指令
	 */
	public final static String XMPP_XMNLS_TRANSPARENTCOMMAND = "http://www.xingtu.com/openVone/system/transparentCommand";
}
