/*
 * The whole view is one ListView. An anonymous DownLoadAdapter subclass keeps the base adapter's
 * row building and only adds the lock button's listener. The hosting code calls update() whenever
 * the downloads change, and it does nothing until onCreateView has built the adapter.
 */
package com.lanbetra.sleep.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lanbetra.sleep.R;
import com.lanbetra.sleep.activity.TrackPurchaseActivity;
import com.lanbetra.sleep.adapter.DownLoadAdapter;
import com.lanbetra.sleep.bean.DownLoadInfo;
import com.lanbetra.sleep.download.DownLoadViewHolder;
import com.lanbetra.sleep.view.fragment.base.TusBaseFragment;

/**
 * Desc:下载页
 * <p>
 * Lists DownLoadCenter's tracks through DownLoadAdapter. A locked row's lock button opens the
 * track's purchase screen.
 */

public class MyLibDownloadingFragment extends TusBaseFragment {

    private DownLoadAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the layout's root must itself be a ListView, or the
        // cast fails.
        ListView listView = (ListView) inflater.inflate(R.layout.my_lib, null);
        mAdapter = new DownLoadAdapter(getActivity()) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                // The item is final so the click listener captures this row's own download. Rows
                // are recycled, but a new listener is set on every getView, replacing the old one,
                // so a reused row never opens the track of the row it showed before.
                final DownLoadInfo downLoadInfo = (DownLoadInfo) getItem(position);
                ((DownLoadViewHolder) view.getTag()).downloadlock.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), TrackPurchaseActivity.class);
                        intent.putExtra("track_id", downLoadInfo.get_id());
                        startActivity(intent);
                    }
                });
                return view;
            }
        };
        listView.setAdapter(mAdapter);
        return listView;
    }

    /**
     * Redraws the list, for which the adapter fetches DownLoadCenter's tracks again. Before the
     * view exists there is nothing to redraw.
     */
    public void update() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }
}
