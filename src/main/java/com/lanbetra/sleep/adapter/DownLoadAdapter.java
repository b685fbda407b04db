/*
 * Lists every download task held by the DownLoadCenter singleton, drawing each one into an
 * item_downloading row through a DownLoadViewHolder stored in the row's tag. getCount reloads the
 * task list from the center on each call, and getItem and getView read the list it cached, so
 * getCount has to run before them, as ListView does. When a task has an active handler, getView
 * passes the row's holder to the handler's request callback as a weak reference, so the callback
 * can reach the holder without keeping it alive.
 */
package com.lanbetra.sleep.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanbetra.sleep.R;
import com.lanbetra.sleep.bean.DownLoadInfo;
import com.lanbetra.sleep.download.DownLoadCallBack;
import com.lanbetra.sleep.download.DownLoadCenter;
import com.lanbetra.sleep.download.DownLoadService;
import com.lanbetra.sleep.download.DownLoadViewHolder;
import com.lanbetra.sleep.log.LogUtil;
import com.lanbetra.sleep.view.RoundProgressBar;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

public class DownLoadAdapter extends BaseAdapter{
	private static final String TAG = "DownLoadAdapter";
	
    private LayoutInflater mInflater;
    private List<DownLoadInfo> downLoadInfos = null;
    
    /**
     * Given to every newly built holder; both callbacks do nothing.
     */
    DownLoadViewHolder.OnDownLoadListener mDownLoadListener = new DownLoadViewHolder.OnDownLoadListener() {
		
		@Override
		public void onDownLoadSuccess(String message) {
		}
		
		@Override
		public void onDownLoadFailure(String message) {
		}
	};

    public DownLoadAdapter(Activity context){

        this.mInflater = LayoutInflater.from(context);

    }

    @Override
    public int getCount() {
		// The list is fetched here rather than through a setter, so calling notifyDataSetChanged
		// is enough to pick up tasks added to or removed from the center.
		downLoadInfos = DownLoadCenter.getInstance().getDownLoadInfoAll();
		if (downLoadInfos != null){
			LogUtil.d(TAG, "=== 下载任务列表重绘完成  : %s===", downLoadInfos.size());
			return downLoadInfos.size();
		} else
			return 0;
    }

    @Override
    public Object getItem(int position) {
        return downLoadInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	
    	DownLoadViewHolder holder;

        DownLoadInfo downLoadInfo = this.downLoadInfos.get(position);
        
        if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_downloading, null);
			
			// A new row gets a holder built around this task, which then paints all of its views
			// once. A reused row instead switches its existing holder to the current task through
			// update.
			holder = new DownLoadViewHolder(downLoadInfo);
			holder.setOnDownLoadListener(mDownLoadListener);
			
			holder.linearLayout = ((LinearLayout) convertView.findViewById(R.id.background));
			holder.loadingBar = (RoundProgressBar) convertView.findViewById(R.id.download_progressbar);
			holder.downloadStatus = (Button) convertView.findViewById(R.id.download_start_btn);
			holder.downloadlock = (Button) convertView.findViewById(R.id.download_lock_btn);
			holder.trackName =  (TextView) convertView.findViewById(R.id.download_track_tv);
			holder.trackBs =  (TextView) convertView.findViewById(R.id.download_track_bs);
			
			convertView.setTag(holder);
			
			holder.refreshAll();
		} else {
			holder = (DownLoadViewHolder) convertView.getTag();
			holder.update(downLoadInfo);
		}
		
		// The lock button is hidden for gifted or purchased tasks and shown for all others.
		if (downLoadInfo.isGift() || downLoadInfo.isPurchase()) {
			holder.downloadlock.setVisibility(View.GONE);
		} else {
			holder.downloadlock.setVisibility(View.VISIBLE);
		}
		
		holder.trackName.setText(downLoadInfo.get_id());
		holder.trackBs.setText("Brain State: "+downLoadInfo.getBs());
		
		// Only a type of exactly "new" gets the distinct background; a null type falls to the
		// default one.
		if("new".equals(downLoadInfo.getType())){
			holder.linearLayout.setBackgroundResource(R.drawable.download_background_new);
		}else {
			holder.linearLayout.setBackgroundResource(R.drawable.download_background);
		}
		
		if(downLoadInfo.getHandler() != null){
			
			RequestCallBack<File> cb = downLoadInfo.getHandler().getRequestCallBack();
			// Only a ManagerCallBack from DownLoadService gets a default DownLoadCallBack
			// attached, and only when it has none yet; other callback types are left as they are.
			if (cb instanceof DownLoadService.ManagerCallBack) {
				DownLoadService.ManagerCallBack managerCallBack = (DownLoadService.ManagerCallBack)cb;
				if (managerCallBack.getBaseCallBack() == null) {
					managerCallBack.setBaseCallBack(new DownLoadCallBack());
				}
			}
			
			// The tag is set again on every bind, so a reused row's holder is re-linked to the
			// task it now shows. The weak reference lets the holder be collected once nothing else
			// holds it.
			cb.setUserTag(new WeakReference<DownLoadViewHolder>(holder));
			
		}
		
        return convertView;
       
    }
}
