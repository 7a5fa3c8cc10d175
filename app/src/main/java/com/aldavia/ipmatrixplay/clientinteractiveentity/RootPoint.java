/*
 * Top-level node holding one Request, which is null until set, under the root name in TAG.
 */
package com.aldavia.ipmatrixplay.clientinteractiveentity;

public class RootPoint {
	/**
	 * 数据节点
	 */
	public static final String TAG="xtxk.ipz.android";
	private Request mRequest=null;

	public Request getmRequest() {
		return mRequest;
	}

	public void setmRequest(Request mRequest) {
		this.mRequest = mRequest;
	}
}
