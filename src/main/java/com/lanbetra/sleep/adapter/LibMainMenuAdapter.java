/*
 * Shows plain strings as menu rows. TusBaseAdapter inflates lib_main_menu_item through newView,
 * and dataFillView writes each string into the row's text view, which it finds with
 * ViewHolder.get.
 */
package com.lanbetra.sleep.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lanbetra.sleep.R;

public class LibMainMenuAdapter extends TusBaseAdapter<String>{

    public LibMainMenuAdapter(Context context) {
        super(context);
    }

    @Override
    protected View newView() {
        return getLayoutInflater().inflate(R.layout.lib_main_menu_item,null);
    }

    @Override
    protected void dataFillView(View conView, String data) {
        TextView textView = ViewHolder.get(conView, R.id.lib_main_menu_item_tv);
        textView.setText(data);
    }
}
