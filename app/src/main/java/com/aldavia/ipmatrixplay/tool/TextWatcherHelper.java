package com.aldavia.ipmatrixplay.tool;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * A TextWatcher whose methods do nothing, so that callers override only the ones they need.
 */
public class TextWatcherHelper implements TextWatcher {
	/**
	 * count characters from start are about to be replaced by after new ones.
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
