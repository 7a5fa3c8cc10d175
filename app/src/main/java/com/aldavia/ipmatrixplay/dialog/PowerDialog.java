/*
 * Shows a three-button power dialog and turns a press into a device request. Shutdown starts the
 * system's shutdown activity, restart goes through PowerManager.reboot, and standby calls
 * PowerManager's hidden goToSleep by reflection. A failure is only logged, and the dialog closes
 * after every press.
 */
package com.aldavia.ipmatrixplay.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.aldavia.ipmatrixplay.R;
import com.aldavia.ipmatrixplay.tool.DebugLog;

/**电源对话框：关机、重启、待机
 */
public class PowerDialog extends BaseDialog implements View.OnClickListener {
    /** Android's request to shut the device down, answered by the system (hidden in Intent). */
    private static final String ACTION_REQUEST_SHUTDOWN = "com.android.internal.intent.action.REQUEST_SHUTDOWN";
    /**
     * Passed as false so the shutdown goes ahead without asking the user again.
     */
    private static final String EXTRA_KEY_CONFIRM = "android.intent.extra.KEY_CONFIRM";

    private Context context;

    public PowerDialog(Context context) {
        this.context = context;
    }

    @Override
    public View layout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.power_dialog, null);
        // All three buttons share this dialog as their listener, and onClick tells them apart by
        // view ID.
        view.findViewById(R.id.shutdown).setOnClickListener(this);
        view.findViewById(R.id.restart).setOnClickListener(this);
        view.findViewById(R.id.wait).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        try {
            switch (v.getId()) {
                case R.id.shutdown:
                    Intent intent = new Intent(ACTION_REQUEST_SHUTDOWN);
                    intent.putExtra(EXTRA_KEY_CONFIRM, false);
                    // Needed because context need not be an Activity, and starting an activity
                    // from any other context without a new task throws.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    break;
                case R.id.restart:
                    // A null reason asks for a plain reboot.
                    pm.reboot(null);
                    break;
                case R.id.wait:
                    // goToSleep is hidden from apps; a system app reaches it by name.
                    PowerManager.class.getMethod("goToSleep", long.class)
                            .invoke(pm, SystemClock.uptimeMillis());
                    break;
            }
        } catch (Exception e) {
            // A reflection error or a refused permission from any branch ends up here, so a failed
            // press is only logged.
            DebugLog.showLog(this, "power request failed: " + e);
        }
        // Runs after success, after failure and for an unknown ID alike, so every press closes the
        // dialog.
        dismiss();
    }
}
