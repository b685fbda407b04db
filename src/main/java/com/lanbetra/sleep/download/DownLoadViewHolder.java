/*
 * Holds the views for one download row and keeps them in step with a DownLoadInfo's state.
 * refreshDownLoadUi picks the button image and notifies the listener. refreshLoadProgress sets the
 * ring from the breakpoint and file size, and update swaps in new info and redraws both. The click
 * listener reads the same state to choose between stopping, re-adding and playing, through
 * DownLoadCenter and TusPlayer. The public view fields must be assigned before any refresh,
 * because the refresh methods use them without null checks.
 */
package com.lanbetra.sleep.download;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanbetra.sleep.MyApp;
import com.lanbetra.sleep.R;
import com.lanbetra.sleep.bean.DownLoadInfo;
import com.lanbetra.sleep.log.LogUtil;
import com.lanbetra.sleep.player.TusPlayer;
import com.lanbetra.sleep.view.RoundProgressBar;

/**
 * 
 * 功能：刷新Ui，管理每一个Downlaod对应的ViewHolder，响应其点击事件
 * 
 *
 */
public class DownLoadViewHolder{

    
	private static final String TAG = "DownLoadViewHolder";
	
	/**
	 * May be null. The refresh methods then skip the state work and set the progress to 0.
	 */
	public DownLoadInfo downLoadInfo;
	
	public LinearLayout linearLayout;
	
	public RoundProgressBar loadingBar;
	
	public Button downloadStatus;
	
	public TextView trackName;
	
	public TextView trackBs;
	public Button downloadlock;
	/**
	 * Optional. It is notified only for states 3, 4 and 5 while refreshDownLoadUi runs.
	 */
	public OnDownLoadListener mDownLoadListener;

	/**
	 * 
	 * 功能：构造方法
	 * 
	 * @param downloadInfo
	 * @see DownLoadInfo
	 *
	 */
	public DownLoadViewHolder(DownLoadInfo downloadInfo) {
		this.downLoadInfo = downloadInfo;
	}

	/**
	 * 
	 * 功能：OnDownLoadListener
	 * 
	 * @param downLoadListener
	 * @see OnDownLoadListener
	 *
	 */
	public void setOnDownLoadListener(OnDownLoadListener downLoadListener) {
		this.mDownLoadListener = downLoadListener;
	}

	/**
	 * 
	 * 功能：刷新Ui
	 * 
	 * @see OnDownLoadListener#onDownLoadFailure(String)
	 * @see OnDownLoadListener#onDownLoadSuccess(String)
	 * @Description: 刷新Ui界面上的下载相关信息
	 * 
	 */
	public void refreshDownLoadUi(String errorMsg) {
		if (downLoadInfo != null) {
			int state = downLoadInfo.getState();
			LogUtil.d(TAG, "=== 下载状态%s ===", state);
			// States 0, 3 and 4 show the download icon, and 3 and 4 report the stored error
			// message. State 5 shows play. States 1 and 2 show pause. Any other state leaves the
			// view unchanged.
			switch (state) {
			case 0:
				
				downloadStatus.setBackgroundResource(R.drawable.list_download);
				downloadStatus.setOnClickListener(listener);
				break;

			case 1:
				downloadStatus.setBackgroundResource(R.drawable.list_pause);
				downloadStatus.setOnClickListener(listener);
				break;

			case 3:
				
			{
				String msg = downLoadInfo.getErrorMessage();
				downloadStatus.setBackgroundResource(R.drawable.list_download);
				downloadStatus.setOnClickListener(listener);
				// This failure callback fires on every redraw in this state, not only when the
				// state first changes.
				if(mDownLoadListener!=null){
					mDownLoadListener.onDownLoadFailure(msg);
				}
			}

				break;
				
			case 4:
				
			{
				String msg = downLoadInfo.getErrorMessage();
				downloadStatus.setBackgroundResource(R.drawable.list_download);
				downloadStatus.setOnClickListener(listener);
				if(mDownLoadListener!=null){
					mDownLoadListener.onDownLoadFailure(msg);
				}
				
			}

				break;

			case 5:
				
				downloadStatus.setBackgroundResource(R.drawable.download_play);
				// The progress ring is reset to 0 once the task reaches the finished state.
				loadingBar.setProgress(0);
				downloadStatus.setOnClickListener(listener);
				if(mDownLoadListener!=null){
					// Passes the task _id, so the listener can request playback of that track.
					mDownLoadListener.onDownLoadSuccess(downLoadInfo.get_id());
				}
				
				break;
			case 2:
				
				
				downloadStatus.setBackgroundResource(R.drawable.list_pause);
				downloadStatus.setOnClickListener(listener);
				break;
			}
		}
	}

	/**
	 * 
	 * 功能：刷新进度
	 * 
	 */
	public void refreshLoadProgress() {
		// The zero-size check avoids division by zero. Missing info or an unknown size shows 0.
		if (downLoadInfo != null && downLoadInfo.getFileSize() != 0) {
			// Multiplies before dividing so integer math keeps whole percent steps. For example, a
			// breakpoint of 2,500,000 bytes in a 10,000,000-byte file gives 250,000,000 /
			// 10,000,000 = 25.
			int progress = (int) ((downLoadInfo.getBreakPoint() * 100) / downLoadInfo.getFileSize());
			
			loadingBar.setProgress(progress);
		}else{
			loadingBar.setProgress(0);
		}
	}
	
	/**
	 * 
	 * 功能：刷新网速
	 * 
	 * @param speedValue
	 *
	 */
	public void refreshSpeed(long speedValue) {//暂时没有网速显示
	}

	/**
	 * 
	 * 功能：更新下载信息
	 * 
	 * @param downloadInfo
	 *            {@link DownLoadInfo}
	 *
	 */
	public void update(DownLoadInfo downloadInfo) {
		// Lets a recycled row point at another task. The click listener reads this field at click
		// time, so clicks follow the new info.
		this.downLoadInfo = downloadInfo;
		refreshAll();
	}

	/**
	 * 
	 * 功能：更新下载界面
	 * 
	 *
	 */
	public void refreshAll() {
		// Progress runs first and then state. In state 5 the state step resets the ring to 0 after
		// progress has set it.
		refreshLoadProgress();
		refreshDownLoadUi(null);
	}

	/**
	 * 
	 * 功能：下载按钮点击
	 */
	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
		
			// Uses the singleton. If the center does not exist yet, it is built with the
			// application instance.
			DownLoadCenter mDownLoadCenter = DownLoadCenter
					.getInstance(MyApp.getInstance());

			// Unlike the refresh methods, this dereferences downLoadInfo without a null check.
			// States 0 to 2 stop the task, 3 and 4 re-add it, and 5 plays it.
			switch (downLoadInfo.getState()) {
			case 0:
			case 1:
			case 2:
				LogUtil.v(TAG, "=========触发暂停下载=========");
				mDownLoadCenter.stopDownLoadItem(downLoadInfo);
				break;

			case 3:
			case 4:
				// A failed task is handed back to the service for another attempt. It is lost if
				// the service is not bound.
				mDownLoadCenter.addDownLoadItem(downLoadInfo);
				LogUtil.v(TAG, "=========触发重新下载=========");
				break;
				
			case 5:
				//播放音乐
				TusPlayer.requestPlayTrack(MyApp.getInstance(), downLoadInfo.get_id());
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * OnDownLoadListener
	 * 
	 * <p>
	 * ClassName:OnDownLoadListener
	 * </p>
	 * 
	 * <p>
	 * 
	 * 功能：下载监听
	 * 
	 * </p>
	 * 
	 *
	 */
	public interface OnDownLoadListener{
		
		/**
		 * 
		 * 功能：下载失败监听
		 * 
		 * @param msg
		 * 
		 */
		public void onDownLoadFailure(String msg);

		/**
		 * 
		 * 功能：需要播放监听
		 * 
		 * @param _id
		 * 
		 */
		public void onDownLoadSuccess(String _id);
	}


}
