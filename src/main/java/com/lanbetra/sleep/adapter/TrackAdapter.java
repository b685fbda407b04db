/*
 * Lists tracks in either an edit layout with a selection icon or a plain layout, chosen by mode.
 * Selection is kept in two parallel places: a set of row positions that drives the icon state, and
 * a list of the selected Track objects that getSelectedItems returns. A tap toggles both through
 * setSelectItem, which then redraws only the affected row; that redraw, and the tap itself, work
 * only when the ListView was passed to the three-argument constructor.
 */
package com.lanbetra.sleep.adapter;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanbetra.sleep.R;
import com.lanbetra.sleep.bean.Track;
import com.lanbetra.sleep.util.ImageLoadUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class TrackAdapter extends TusBaseAdapter<Track> {
	
	public static final int EDIT_MODE = 1;
	public static final int ADD_MODE = 2;
	
	HashSet<Integer> mselectItem;
	
	List<Track> mselectItemList;
	
	private int mShowMode = EDIT_MODE;
	
	List<String> mEnbleItems;
	
	ListView mListView;
	
	public TrackAdapter(Context context,int mode) {
		super(context);
		this.mShowMode = mode;
		mselectItem = new HashSet<Integer>();
		mselectItemList = new ArrayList<Track>();
		mListView = null;
	}

	public TrackAdapter(Context context,int mode,ListView listview) {
		super(context);
		this.mShowMode = mode;
		mselectItem = new HashSet<Integer>();
		mselectItemList = new ArrayList<Track>();
		mListView = listview;
	}

	@Override
	protected View newView() {
		// Any mode other than EDIT_MODE gets the plain track layout.
		return mShowMode == EDIT_MODE ? getLayoutInflater().inflate(R.layout.track_list_edit_item, null) : getLayoutInflater().inflate(R.layout.track_list_item, null);
	}

	/**
	 * Left empty, because rows are filled in the overload that also receives the position, which
	 * the selection state needs.
	 */
	@Override
	protected void dataFillView(View conView, Track data) {
		
	}
	
	@Override
	protected void dataFillView(View conView, final Track data, final int position) {
		ImageView icon = ViewHolder.get(conView, R.id.track_icon);
    	TextView name = ViewHolder.get(conView, R.id.track_name);
    	
    	ImageLoader.getInstance().displayImage(data.getImagePath(), icon, ImageLoadUtil.getDisplayImageOptions(R.drawable.playlist_empty)
    			);
    	name.setText(data.getName());
    	
    	if (mShowMode == EDIT_MODE) {
    		ImageView selectIcon = ViewHolder.get(conView, R.id.track_select_icon);
        	selectIcon.setVisibility(View.VISIBLE);
        	// The icon's selected state comes from the position set, so a recycled row is drawn
        	// correctly for its new position.
        	if (mselectItem.contains(position)) {
        		selectIcon.setSelected(true);
    		} else {
    			selectIcon.setSelected(false);
    		}
        	selectIcon.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Without a ListView, a tap on the icon does nothing.
					if(mListView != null)
						TrackAdapter.this.setSelectItem(position);
				}
			});
    	}
	}
	
	public void setSelectItem(int position) {
		if (mselectItem.contains(position)) {
			mselectItem.remove(position);
			// Removes the first equal Track from the list, keeping it in step with the position
			// set.
			mselectItemList.remove(getData().get(position));
		} else {
			mselectItem.add(position);
			mselectItemList.add(getData().get(position));
		}
		Track track = getData().get(position);
		// The row is found again by track id and redrawn, so the rest of the list is not rebuilt.
		updateSingleRow(track.get_id());
	}
	
	/**
	 * Redraws only the visible row of the given track.
	 * @param id
	 */
	private void updateSingleRow(String id) {
		if(mListView == null){
			return;
		}
		int start = mListView.getFirstVisiblePosition();
		int last = mListView.getLastVisiblePosition();
		// Scans only the visible positions; if the track is off screen nothing is redrawn, and
		// getView picks up its state later.
		for (int i = start; i <= last; i++) {
			Track track = (Track) mListView.getItemAtPosition(i);
			if (id.equals(track.get_id())) {
				View v = mListView.getChildAt(i-start);
				// The current child is passed as the recycled view, so that row is filled again
				// with the new selection state.
				getView(i,v,mListView);
				break;
			}
		}
	}
	
	public List<Track> getSelectedItems() {
		return mselectItemList;
	}
	
	public void selectAll() {
		for (int i=0; i<getData().size(); i++) {
			// skip rows that are already selected so the list holds no duplicates
			if (mselectItem.add(i)) {
				mselectItemList.add(getData().get(i));
			}
		}
		notifyDataSetChanged();
	}
	
	public void unSelectAll() {
		// Both the set and the list are cleared together, so getSelectedItems becomes empty and
		// every icon is drawn unselected after the redraw.
		mselectItem.clear();
		mselectItemList.clear();
		notifyDataSetChanged();
	}
}
