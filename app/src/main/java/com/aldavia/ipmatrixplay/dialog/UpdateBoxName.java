/*
 * Edits the box name in a dialog prefilled with a default name from the caller. init fills the
 * field and wires two buttons: one only closes the dialog, and the other stores the name, notifies
 * the registered OnUpdateBoxNameListener and restarts ClientManageService. The listener has to be
 * registered before that second button is used, because the button calls it.
 */
package com.aldavia.ipmatrixplay.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldavia.ipmatrixplay.R;
import com.aldavia.ipmatrixplay.service.ClientManageService;
import com.aldavia.ipmatrixplay.tool.Config;

public class UpdateBoxName extends BaseDialog{
    private TextView appInfo;
    private LinearLayout btn_layout;
    public OnUpdateBoxNameListener listener;
    private CharSequence defaultName;
    private Context context;
    /**
     * defaultName must be non-null, because init reads its length.
     */
    public UpdateBoxName(Context context,CharSequence defaultName) {
        this.context = context;
        this.defaultName = defaultName;
    }
    private View view;
    @Override
public View layout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.update_box_name, null);
        init();
        return view;
        }

    public void init(){
        final EditText boxName = (EditText) view.findViewById(R.id.box_name_update);
        appInfo = (TextView) view.findViewById(R.id.app_info);
        btn_layout = (LinearLayout) view.findViewById(R.id.btn_layout);
        boxName.setText(defaultName);
        // Puts the cursor after the last character. For example, a default of "Box1" places it at
        // index 4.
        boxName.setSelection(defaultName.length());
        Button positive = (Button) view.findViewById(R.id.positive);
        Button negative = (Button) view.findViewById(R.id.negative);

        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Closes without writing anything to Config.
                dismiss();
            }
        });
        negative.setOnClickListener(new View.OnClickListener() {

            // The negative button is the one that saves: it stores the new name, tells the
            // listener, then asks Android to restart the running service.
            @Override
            public void onClick(View arg0) {
                Config.getSingle(context).setBoxName(boxName.getText().toString());
                dismiss();
                listener.update();
                // Stopping and then starting the same explicit Intent restarts the service after
                // the new name is already stored.
                Intent service = new Intent(context, ClientManageService.class);
                context.stopService(service);
                context.startService(service);
                dismiss();
            }
        });
    }

    /**
     * Registers the callback that the saving button calls after the name is stored.
     */
    public void setOnUpdateBoxNameListener(OnUpdateBoxNameListener listener){
        this.listener = listener;
    }

    public interface OnUpdateBoxNameListener{
        public void update();
    }

}
