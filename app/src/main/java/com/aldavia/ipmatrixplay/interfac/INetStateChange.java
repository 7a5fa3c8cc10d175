/*
 * Callback for code that reacts to a network state change.
 */
package com.aldavia.ipmatrixplay.interfac;

/**
 * 状态改变接口
 */
public interface INetStateChange {

	public void onNetStateChange();
}
