/*
 * Shows a list of string titles in a popup below an anchor view and reports the tapped row to a
 * callback. Items are added with addItem, then display builds the list, its adapter and a new
 * PopupWindow on each call. A row tap passes the row index to the callback and then dismisses the
 * popup.
 */
package com.lanbetra.sleep.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanbetra.sleep.R;
import com.lanbetra.sleep.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class MenuList {

    /**
     * _view is the anchor the popup drops below; _callBack must be non-null, because the row click
     * calls it without a check.
     */
    View _view;
    PopupWindow _pop;
    Activity _activity;
    List<MenuItem> _menuItems;
    OnMenuItemClickListener _callBack;

    public MenuList(View v, Activity context, OnMenuItemClickListener callBack) {
        _view = v;
        _menuItems = new ArrayList<MenuItem>();
        _activity = context;
        _callBack = callBack;
    }

    public void addItem(String title) {
        _menuItems.add(new MenuItem(title));
    }

    public void display() {
        final View contentView = _activity.getLayoutInflater().inflate(
                R.layout.menu_dialog, null);
        ListView listView = (ListView) contentView
                .findViewById(R.id.menu_list);
        BaseAdapter adapter = new BaseAdapter() {

            @Override
            public int getCount() {

                return _menuItems.size();
            }

            @Override
            public Object getItem(int position) {

                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycled rows are reused, so menu_item is inflated only when convertView is
                // null.
                if (convertView == null) {
                    convertView = _activity.getLayoutInflater().inflate(
                            R.layout.menu_item, null);

                }
                TextView contentTv = (TextView) convertView
                        .findViewById(R.id.menu_content_tv);
                contentTv.setText(_menuItems.get(position)._content);
                return convertView;
            }
        };
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                // The row position is passed as both arguments, so itemId always equals position.
                // _pop is assigned below before the popup is shown, so it is set by the time any
                // click arrives.
                _callBack.onMenuItemClick(position, position);
                _pop.dismiss();
            }
        });
        int w = DisplayUtil.dip2px(_activity, 200);
        int padingRigth = DisplayUtil.dip2px(_activity, 10);
        _pop = new PopupWindow(contentView, w,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        _pop.setFocusable(true);
        _pop.setTouchable(true);
        _pop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        _pop.setOutsideTouchable(true);
        // Offsets the popup so its right edge sits padingRigth inside the anchor's right edge. For
        // example, if the anchor is 1080 px wide and dip2px yields 600 and 30, showX is 1080 - 600
        // - 30 = 450.
        int showX = _view.getWidth() - w - padingRigth;
        _pop.showAsDropDown(_view, showX, 0);

    }

    class MenuItem {
        String _content;

        public MenuItem(String content) {
            _content = content;

        }
    }

    public static interface OnMenuItemClickListener {
        public void onMenuItemClick(int position, int itemId);
    }

}
