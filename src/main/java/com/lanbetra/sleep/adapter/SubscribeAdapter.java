/*
 * Shows subscription plans, sorted by SubscribeMgr, as a single-choice list in which one checkbox
 * is ticked per row. selectPosition records the choice: getView draws the tick from it,
 * updateSelectView moves it by flipping only the visible checkboxes, and getSelectItem returns the
 * plan it points to.
 */
package com.lanbetra.sleep.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.lanbetra.sleep.R;
import com.lanbetra.sleep.bean.Subscribe;
import com.lanbetra.sleep.log.LogUtil;
import com.lanbetra.sleep.model.SubscribeMgr;

import java.util.List;

public class SubscribeAdapter extends BaseAdapter {

	private List<Subscribe> subscribes;
	private LayoutInflater mInflater;
	/**
	 * Starts at 0, so the first plan is selected by default; with an empty list, getSelectItem's
	 * get(0) throws IndexOutOfBoundsException.
	 */
	private int selectPosition = 0;
	private static final String TAG = "SubscribeAdapter";

	public SubscribeAdapter(Context context) {
		this.mInflater = LayoutInflater.from(context);
	}
	
	public void setData(List<Subscribe> subscribes){
		// No redraw is requested here, so the caller must call notifyDataSetChanged to show the
		// new plans.
		this.subscribes = SubscribeMgr.getInstance().sortSubscribeList(subscribes);
	}
	
	public Subscribe getSelectItem(){
		return subscribes == null ? null:subscribes.get(selectPosition);
	}
	
	@Override
	public int getCount() {
		return subscribes != null ? subscribes.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Items and ids are not exposed; callers read the chosen plan through getSelectItem.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		ViewHolder holder = null;
		// Child views are looked up once per inflated row and kept in its tag, so recycled rows
		// skip the findViewById calls.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_subscribe, null);
			holder = new ViewHolder();
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.subscribe_checkbox);
			holder.type = (TextView) convertView.findViewById(R.id.subscribe_type);
			holder.time = (TextView) convertView.findViewById(R.id.subscribe_time);
			holder.price = (TextView) convertView.findViewById(R.id.subscribe_price1);
			holder.price_old = (TextView) convertView.findViewById(R.id.subscribe_price2);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.time.setText(subscribes.get(position).getDisplay_duration());
		// A plan counts as discounted when its price is above its discount value; for example,
		// price 30 and discount 20 shows the discount text and the struck old price, while 20 and
		// 20 shows only the regular price.
		if(subscribes.get(position).getPrice() > subscribes.get(position).getDisCount()){
			holder.price.setText(subscribes.get(position).getDisplay_discount());
			holder.price_old.setText(subscribes.get(position).getDisplayPrice());
			holder.price_old.setVisibility(View.VISIBLE);
		}else{
			holder.price.setText(subscribes.get(position).getDisplayPrice());
			holder.price_old.setVisibility(View.GONE);
		}
		holder.type.setText(subscribes.get(position).getDes());
		if (selectPosition == position) {
			holder.checkBox.setChecked(true);
		} else {
			holder.checkBox.setChecked(false);
		}
		return convertView;
	}
	
	public void updateSelectView(ListView listview,int nowPosition){
		
		// getChildAt takes an index among the visible children, so each adapter position is offset
		// by the first visible position; rows that are off screen return null and are skipped.
		int firstPosition = listview.getFirstVisiblePosition();
		
		LogUtil.d(TAG,"nowPosition:%s,lastView:%s,selectView:%s",nowPosition,selectPosition-firstPosition,nowPosition - firstPosition);
		
		View lastView = listview.getChildAt(selectPosition-firstPosition);
		if (lastView != null) {
			((CheckBox)lastView.findViewById(R.id.subscribe_checkbox)).setChecked(false);
		}
		View selectView = listview.getChildAt(nowPosition-firstPosition);
		// Updated even when the new row is off screen, so getView ticks it correctly once it
		// scrolls into view.
		selectPosition = nowPosition;
		if (selectView != null) {
			((CheckBox)selectView.findViewById(R.id.subscribe_checkbox)).setChecked(true);
		} 
	}
	

	class ViewHolder {
		CheckBox checkBox;
		TextView type;
		TextView time;
		TextView price;
		TextView price_old;
	}
}
