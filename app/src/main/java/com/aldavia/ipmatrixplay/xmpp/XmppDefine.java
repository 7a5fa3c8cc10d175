/*
 * Holds the string constants of the XMPP protocol. The resource name is used both at login and in
 * outgoing "from" addresses. Each namespace is written into outgoing query XML or selects which IQ
 * provider XmppChannel registers for incoming queries.
 */
package com.aldavia.ipmatrixplay.xmpp;

public class XmppDefine {
	/**
	 * Must match the resource passed at login, because outgoing IQs build their "from" address
	 * with it.
	 */
	public final static String XMPP_LOGIN_RESOURCE = "android";
	
	/**
	 * 登录
	 */
	public final static String XMPP_XMLNS_LOGIN = "http://www.xingtu.com/openVone/system/login";

	/**
	 * 退出登录
	 */
	public final static String XMPP_XMLNS_LOGOUT = "http://www.xingtu.com/openVone/system/logout";
	/**
	 * 消息
	 */
	public final static String XMPP_XMLNS_MESSAGE = "http://www.xingtu.com/openVone/message";

	//通知资源状态 包括列表
	public final static String XMPP_XMLNS_ONLINESTATUS = "http://www.xingtu.com/openVone/system/OnlineStatus";

	//启动取流
	public final static String XMPP_XMLNS_STARTPLAY = "http://www.xingtu.com/openVone/media/play";
	//停止取流
	public final static String XMPP_XMLNS_STOPPLAY = "http://www.xingtu.com/openVone/media/playStop";
	//取流成功与否
	public final static String XMPP_XMLNS_STARPLAYINFORM = XMPP_XMLNS_STARTPLAY + "/playInform";

	/**
	 * Derived by appending a suffix to the stop-play namespace, as the start-play inform namespace
	 * is.
	 */
	public final static String XMPP_XMLNS_STOPPLAYINFORM = XMPP_XMLNS_STOPPLAY + "/playStopInform";

	/**
	 * 点到点 获取mapInfo信息
	 */
	public final static String XMPP_XMLNS_P2PMAPINFO = "http://www.xingtu.com/openVone/system/infoReport/p2dmapInfo";
	/**
	 * 透传指令
	 */
	public final static String XMPP_XMLNS_TRANSPARENTCOMMAND = "http://www.xingtu.com/openVone/system/transparentCommand";
}
