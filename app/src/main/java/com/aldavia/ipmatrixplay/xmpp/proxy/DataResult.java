/*
 * Serializable holder for one server reply: return code, message and payload, all strings, filled
 * by parseResult.
 */
package com.aldavia.ipmatrixplay.xmpp.proxy;

import java.io.Serializable;

/**
 * 数据访问结果
 */
public class DataResult implements Serializable {
	
	 private static final long serialVersionUID = 1L;
	
	/** 返回码 0：成功，其它值代表异常 */
	public String Ret = "0";
	/** 结果提示 */
	public String Msg = "0";
	/** 业务数据 */
	public String Data;
	
}
