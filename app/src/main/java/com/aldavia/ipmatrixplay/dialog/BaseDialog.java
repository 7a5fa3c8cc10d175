/*
 * Base for the app's dialog fragments: before the subclass builds its view, it removes the dialog
 * title bar and makes the window background transparent, so each subclass layout draws its own
 * frame.
 */
package com.aldavia.ipmatrixplay.dialog;

import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**基础对话框
 */

public abstract class BaseDialog extends DialogFragment {
    public abstract View layout(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        // Called inside onCreateView, before the view is returned, because Android only accepts
        // window feature requests before content is set.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return layout(inflater, container, savedInstanceState);
    }

}
