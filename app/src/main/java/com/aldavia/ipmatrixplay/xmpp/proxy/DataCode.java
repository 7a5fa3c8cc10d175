package com.aldavia.ipmatrixplay.xmpp.proxy;

/**
 * 消息代码
 */
public class DataCode {
	// 接口操作成功
	public static final int NVCS_DATA_SUCCESS = 0;
	// 参数不合法或参数为空
	public static final int NVCS_DATA_ARGUMENT_UNLEGAL = 1;
	// 接口操作连接设备或请求消息超时
	public static final int NVCS_DATA_OPREATION_TIMEOUT = 2;
	// 连接其它接口失败
	public static final int NVCS_DATA_CONNECT_FAILURE = 3;
	// 同步或异步消息错误
	public static final int NVCS_DATA_SYNCHR_ERROR = 4;
	// 上层接口不提供的接口
	public static final int NVCS_DATA_INVALID_UPPER = 5;
	// 未未诊断的错误
	public static final int NVCS_DATA_UNKNOW_ERROR = 6;
}
