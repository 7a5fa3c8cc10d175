/*
 * Callbacks to step forward or back and to read or set an integer state.
 */
package com.aldavia.ipmatrixplay.interfac;

public interface IfragmentCallback {
	void completeGuide(boolean next, boolean previous);
	void next();
	boolean previous();
	void setCurrentState(int state);
	int getCurrentState();
}
