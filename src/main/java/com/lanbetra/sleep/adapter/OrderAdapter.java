/*
 * Shows a list of orders as track_list_item rows, each row with a name and an icon. Each order is
 * a map from string keys to strings. updata replaces the list and triggers a redraw. getView reads
 * the name stored under ORDER_KEY_NAME and loads the icon URI stored under ORDER_KEY_ICON.
 */
package com.lanbetra.sleep.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanbetra.sleep.R;
import com.lanbetra.sleep.util.ImageLoadUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;

public class OrderAdapter extends BaseAdapter {

    private static final String TAG = "OrderAdapter";

    private LayoutInflater mInflater;
    /**
     * These are the keys getView reads, so callers fill their order maps under these names.
     */
    public static final String ORDER_KEY_ICON = "icon";
    public static final String ORDER_KEY_NAME = "name";
    private List<HashMap<String, String>> orderMaps;

    public OrderAdapter(final Context context){
        mInflater = LayoutInflater.from(context);
    }

    /**
     * 外部进行刷新数据
     * @param orderMaps
     */
    public void updata(final List<HashMap<String, String>> orderMaps){
         this.orderMaps = orderMaps;
        // Keeps the caller's list itself, not a copy, and redraws right away.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return orderMaps != null ? orderMaps.size() : 0;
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
        if (convertView == null) {
            // A row is inflated only when the list offers none to reuse; ViewHolder.get works the
            // same on a reused row.
            convertView = mInflater.inflate(R.layout.track_list_item, null);
        }

        TextView textView = ViewHolder.get(convertView, R.id.track_name);
        ImageView imageView = ViewHolder.get(convertView,R.id.track_icon);
        textView.setText(orderMaps.get(position).get(ORDER_KEY_NAME));
        ImageLoader.getInstance().displayImage(orderMaps.get(position).get(ORDER_KEY_ICON), imageView, ImageLoadUtil.getDisplayImageOptions(R.drawable.playlist_empty));
        return convertView;
    }

}
