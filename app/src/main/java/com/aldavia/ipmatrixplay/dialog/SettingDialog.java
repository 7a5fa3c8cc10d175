/*
 * Edits box settings kept in the Config singleton through five spinners and two text fields.
 * layout runs three steps in order: initView finds the widgets, registers this dialog as the
 * spinner listener and loads the text fields from Config; initData gives each spinner items from a
 * string array resource; selection restores each saved position. Each spinner choice and each text
 * edit is written straight back to Config, and two spinner choices also show or hide an extra
 * input row. When the dialog is dismissed, the registered OnSettingListener is told to update.
 */
package com.aldavia.ipmatrixplay.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.aldavia.ipmatrixplay.R;
import com.aldavia.ipmatrixplay.tool.Config;
import com.aldavia.ipmatrixplay.tool.TextWatcherHelper;

/**设置对话框
 */

public class SettingDialog extends BaseDialog implements AdapterView.OnItemSelectedListener{

    /**
     * All five spinners share this dialog as their listener, and onItemSelected tells them apart
     * by view id.
     */
    private Spinner name, work_mode, frame_rate, delayed, retransmission_mode;

    /**
     * Supplied by the caller and used for resources, row inflation and every Config lookup.
     */
    private Context context;

    private View view;

    /**
     * Extra rows: the address row shows only for retransmission mode position 2, and the custom
     * name row only for name position 4.
     */
    private LinearLayout layout_address, layout_name_custom;
    private EditText ip4, box_name;

    public SettingDialog(Context context) {
        this.context = context;
    }

    @Override
    public View layout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated against container without attaching it, so the root's layout params still
        // apply.
        view = inflater.inflate(R.layout.setting_dialog, container, false);
        initView();
        // Must run before selection, because a spinner has no items to select until its adapter is
        // set.
        initData();
        // Each restored position reaches onItemSelected, so the extra rows end up shown or hidden
        // to match the saved choices.
        selection();
        return view;
    }

    public void initView() {
        name = (Spinner) view.findViewById(R.id.boxname);
        name.setOnItemSelectedListener(this);
        work_mode = (Spinner) view.findViewById(R.id.work_mode);
        work_mode.setOnItemSelectedListener(this);
        frame_rate = (Spinner) view.findViewById(R.id.frame_rate);
        frame_rate.setOnItemSelectedListener(this);
        delayed = (Spinner) view.findViewById(R.id.delayed);
        delayed.setOnItemSelectedListener(this);
        retransmission_mode = (Spinner) view.findViewById(R.id.retransmission_mode);
        retransmission_mode.setOnItemSelectedListener(this);

        layout_address = (LinearLayout) view.findViewById(R.id.address_layout);
        layout_name_custom = (LinearLayout) view.findViewById(R.id.name_custom_layout);

        ip4 = (EditText) view.findViewById(R.id.ip4);
        // The text is loaded before the watcher is attached, so filling in the saved address does
        // not write it back to Config.
        ip4.setText(Config.getSingle(context).getRetransmissionAddress());
        ip4.addTextChangedListener(new TextWatcherHelper() {
            @Override
            public void afterTextChanged(Editable arg0) {
                Config.getSingle(context).setBoxRetransmissionAddress(arg0.toString());
            }
        });
        box_name = (EditText) view.findViewById(R.id.update_name);
        box_name.setText(Config.getSingle(context).getBoxName());
        box_name.addTextChangedListener(new TextWatcherHelper() {
            @Override
            public void afterTextChanged(Editable arg0) {
                Config.getSingle(context).setBoxName(arg0.toString());
            }
        });
    }

    /**
     * Spinner positions map directly to indexes in each string array, and Config stores those
     * indexes rather than the item text.
     */
    public void initData() {
        String[] name_list = context.getResources().getStringArray(R.array.box_name);
        name.setAdapter(new SpinnerAdapter(name_list));

        String[] work = context.getResources().getStringArray(R.array.box_work_mode);
        work_mode.setAdapter(new SpinnerAdapter(work));

        String[] frame_rate_list = context.getResources().getStringArray(R.array.box_frame_rate);
        frame_rate.setAdapter(new SpinnerAdapter(frame_rate_list));

        String[] delayed_list = context.getResources().getStringArray(R.array.box_delayed);
        delayed.setAdapter(new SpinnerAdapter(delayed_list));

        String[] retransmission_mode_list = context.getResources().getStringArray(R.array.box_retransmission_mode);
        retransmission_mode.setAdapter(new SpinnerAdapter(retransmission_mode_list));
    }

    private void selection() {
        name.setSelection(Config.getSingle(context).getNamePosition(), true);
        work_mode.setSelection(Config.getSingle(context).getModel(), true);
        frame_rate.setSelection(Config.getSingle(context).getFrameStatePosition(), true);
        delayed.setSelection(Config.getSingle(context).getDelayedPosition(), true);
        retransmission_mode.setSelection(Config.getSingle(context).getRetransmissionModePosition(), true);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Each branch stores the raw position index. For example, picking the third frame rate
        // saves 2.
        switch (parent.getId()) {
            case R.id.boxname:
                // Position 4 shows the custom name row and saves the typed text as the box name.
                // For example, picking index 4 with "Hall" typed stores "Hall".
                if(position == 4){
                    layout_name_custom.setVisibility(View.VISIBLE);
                    Config.getSingle(context).setBoxName(box_name.getText().toString());
                }else{
                    layout_name_custom.setVisibility(View.GONE);
                }
                // Saved for every choice, including 4, so selection can restore it next time.
                Config.getSingle(context).setNamePosition(position);
                break;
            case R.id.work_mode:
                Config.getSingle(context).setModel(position);
                break;
            case R.id.frame_rate:
                Config.getSingle(context).setFrameStatePosition(position);
                break;
            case R.id.delayed:
                Config.getSingle(context).setDelayedPosition(position);
                break;
            case R.id.retransmission_mode:
                // Only position 2 shows the address field. Any other mode hides it, but the
                // address already stored in Config is left unchanged.
                if (position == 2) {
                    layout_address.setVisibility(View.VISIBLE);
                }else{
                    layout_address.setVisibility(View.GONE);
                }
                Config.getSingle(context).setRetransmissionModePosition(position);
                break;
        }
    }

    /**
     * Nothing is stored when the selection clears.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * A non-static inner class, so getView can use the dialog's context to inflate rows.
     */
    class SpinnerAdapter extends BaseAdapter {
        private String[] array;

        public SpinnerAdapter(String[] array) {
            this.array = array;
        }

        @Override
        public int getCount() {
            return array.length;
        }

        @Override
        public Object getItem(int position) {
            return array[position];
        }

        @Override
        public long getItemId(int position) {
            // The item id is just the position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row is inflated only when no recycled view is offered; a reused view only has its
            // text replaced.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.spinner_item, null);
            }
            TextView text = (TextView) convertView.findViewById(R.id.item_text);
            text.setText(array[position]);
            return convertView;
        }
    }

    private OnSettingListener listener;

    public void setSettingListener(OnSettingListener listener) {
        this.listener = listener;
    }
    /**
     * Runs on every dismissal of the dialog. Every edit has already been written to Config by this
     * point, so the listener can read the new values.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        listener.update();
    }

    /**
     * Callback run once the settings dialog closes.
     */
    public interface OnSettingListener {
        public void update();
    }
}
