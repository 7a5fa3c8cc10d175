/*
 * Shows a list in a dialog. The caller passes in the title text and a ready adapter. layout
 * inflates the view, then init binds the adapter to the list and the text to the title.
 */
package com.aldavia.ipmatrixplay.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldavia.ipmatrixplay.R;
import com.aldavia.ipmatrixplay.adapter.ClientsAdapter;

/**客户端列表
 */

public class ClientListDialog extends BaseDialog {

    private String Name;

    private ClientsAdapter adapter;

    public ClientListDialog(String Name, ClientsAdapter adapter) {
        this.Name = Name;
        this.adapter = adapter;
    }

    private View view;

    @Override
    public View layout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so layout params on the XML root are not applied.
        this.view = inflater.inflate(R.layout.client_list_dialog, null);
        this.init();
        return view;
    }

    /**
     * Runs from layout after inflation, because every lookup reads the view field that layout has
     * just set.
     */
    public void init() {
        ListView listView = (ListView) view.findViewById(R.id.list_view);
        TextView name = (TextView) view.findViewById(R.id.box_name1);
        RelativeLayout title_layout = (RelativeLayout) view.findViewById(R.id.title_layout);
        listView.setAdapter(adapter);
        name.setText(Name);

    }
}
