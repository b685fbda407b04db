/*
 * Shows a panel dialog that previews a track, either as download status and progress or, once the
 * preview file is local, as playback with a seek bar. startPrew chooses between the two views and
 * queues a download through DownLoadCenter when needed. It also hooks a DialogDownLoadCallBack
 * into the download's callback, which reaches the view cache through a weak reference and redraws
 * it on each event. When a download reaches state 5, the cache switches to playback, which pauses
 * the main player service if it is playing. Dismissing the dialog by any route runs close, which
 * releases the player, stops the progress timer and resumes the main player.
 */
package com.lanbetra.sleep.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lanbetra.sleep.R;
import com.lanbetra.sleep.bean.DownLoadInfo;
import com.lanbetra.sleep.bean.Track;
import com.lanbetra.sleep.download.DownLoadCenter;
import com.lanbetra.sleep.download.DownLoadManager;
import com.lanbetra.sleep.download.DownLoadService;
import com.lanbetra.sleep.player.MusicMediaPlayer;
import com.lanbetra.sleep.player.TusPlayer;
import com.lanbetra.sleep.util.StringUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 弹出框，用来显示试听
 * 
 */
public class TrackPrewDialog {
	/** 播放状态枚举类型 */
	enum PlayState {
		stop, start, pause
	}

	// 弹出框
	private Dialog mDialog;
	// 上下文
	private Context mContext;
	// 缓存的界面
	private DialogViewCache mDialogViewCache;

	private DownLoadCenter mDownLoadCenter;
	private Track mTrack;
	/** 试听播放器 */
	private MusicMediaPlayer mPlayer;
	/**
	 * Read by the timer thread and changed by the completion listener and close; start means the
	 * preview player is running.
	 */
	private PlayState mPlayState = PlayState.stop;

	
	/**
	 * Playback position in milliseconds, set from the player, from the seek bar and by the timer's
	 * one-second steps.
	 */
	private int mCurrentPostion;

	/**
	 * Duration in milliseconds from the player; it is the seek bar maximum and is used to compute
	 * the remaining time.
	 */
	private int mTotal;

	/** 用来刷新播放进度的定时器 */
	Timer mRefreshUiTimer;

	TimerTask mTimerTask;

	/** 是否正在显示播放界面 */
	private boolean isShowPlayView;

	/**
	 * 初始化Dialog
	 * 
	 * @param context
	 */
	public TrackPrewDialog(Context context) {
		mContext = context;
		mDialog = new Dialog(mContext, android.R.style.Theme_Panel);
		// 点击返回键可以取消
		mDialog.setCancelable(true);
		View view = LayoutInflater.from(context).inflate(R.layout.track_prew, null);
		mDialog.setContentView(view);
		// 载入相关的缓冲
		mDialogViewCache = new DialogViewCache(view);
		mDownLoadCenter = DownLoadCenter.getInstance();
		// The close button, the back key and dismissDialog all end in dismissal, so each of them
		// releases resources through this listener.
		mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				close();
			}
		});
	}

	/**
	 * @param track
	 *            要试听的曲目
	 */
	public void startPrew(Track track) {
		if(track==null){
			LogUtils.e("=== oh! 你传入了空的曲目 ===");
			return ;
		}
		mTrack = track;
		// 先获取DownLoadInfo
		// 如果没有下载任务,代表从未下载,首先提交下载任务
		// 等待下载结束,或者进入播放UI
		DownLoadInfo downLoadInfo = mTrack.getPrewDownload();
		// A null info means no preview download exists yet, so one is created from the track and
		// queued; the download view stays until the callback reports state 5.
		if (downLoadInfo == null) {
			// 从未下载
			//首先显示下载界面
			mDialogViewCache.showDownLoadUi();
			// 提交下载
			downLoadInfo = DownLoadManager.createPrewDownloadInfo(mTrack);
			// 添加一个 prew 下载状态
			mDownLoadCenter.addDownLoadItem(downLoadInfo);
		} else {
			// 已经下载，状态 5 为下载完成
			if (downLoadInfo.getState() == HttpHandler.State.SUCCESS.value()) {
				//直接开始播放
				doPlayPrewMusic();
				// A finished download plays at once and skips the callback wiring below, unless it
				// could not play and is downloaded again.
				if (mPlayState == PlayState.start) {
					mDialog.show();
					return;
				}
				downLoadInfo = mDialogViewCache.downLoadInfo;
			} else {
				//正在下载，添加进下载队列
				if (downLoadInfo.getHandler() == null) {
					// An info without a handler has no running request, so it is queued again; one
					// that already has a handler is left as it is.
					mDownLoadCenter.addDownLoadItem(downLoadInfo);
				}
			}
		}
		// 设置下载相关
		mDialogViewCache.downLoadInfo = downLoadInfo;

		// Without a handler no callback can be wired, so the dialog shows the state the info
		// already holds and gets no further updates from here.
		HttpHandler<File> handler = downLoadInfo.getHandler();
		if (handler != null) {
			RequestCallBack<File> callBack = handler.getRequestCallBack();
			if (callBack instanceof DownLoadService.ManagerCallBack) {
				DownLoadService.ManagerCallBack requestCallBack = (DownLoadService.ManagerCallBack) callBack;
				// An existing base callback is kept, so a second startPrew on the same download
				// does not replace it; the userTag set next points it at the current view cache.
				if(requestCallBack.getBaseCallBack()==null){
					requestCallBack.setBaseCallBack(new DialogDownLoadCallBack());
				}
			}
			// A weak reference lets the view cache be collected once the dialog is gone, in which
			// case refreshDialog finds null and returns.
			callBack.setUserTag(new WeakReference<DialogViewCache>(mDialogViewCache));
		}
		mDialog.show();
		// Called after show because refreshDownLoadUi does nothing while the dialog is hidden.
		mDialogViewCache.refreshDownLoadUi();
	}

	/**
	 * 执行播放试听音乐操作,在弹出框中播放
	 */
	private void doPlayPrewMusic() {
		//切换界面UI
		mDialogViewCache.showPlayUi();
		// 初始化Player，加载本地资源
		mPlayer = new MusicMediaPlayer(mTrack.getPrewID());
		// 播放资源
		boolean result = mPlayer.decryptPlay(mContext);
		// If decryptPlay returns false, the code falls through to the download view and a new
		// download, and mPlayState is left unchanged.
		if (result) {
			//挂起主界面播放器
			try {
				// The main player is paused only if it is playing, and the flag records this so
				// that it is resumed later only in that case.
				if(TusPlayer.sService != null && TusPlayer.sService.isPlaying()){
					TusPlayer.sService.pause();
					mBackPlayIsInterrupt = true;
					Toast.makeText(mContext,R.string.switch_preview,Toast.LENGTH_SHORT).show();
				}
			} catch (RemoteException e) {
				LogUtils.e("=== 远程操控播放器失败 ===");
			}
			
			mPlayState = PlayState.start;
			mCurrentPostion = mPlayer.getMediaPlayer().getCurrentPosition();
			mTotal = mPlayer.getMediaPlayer().getDuration();
			mDialogViewCache.currentTv.setText(StringUtil
					.getDisplayTime(mCurrentPostion));
			// The label starts as the full duration, and onProgressChanged later rewrites it as
			// the time left; for example, mTotal 180000 at position 60000 shows minus the display
			// of 120000.
			mDialogViewCache.totlaTv.setText("-" + StringUtil.getDisplayTime(mTotal));
			mDialogViewCache.playSeekBar.setEnabled(true);
			mDialogViewCache.playSeekBar.setMax(mTotal);
			mDialogViewCache.playSeekBar.setProgress(mCurrentPostion);
			mDialogViewCache.playSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
				}
				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
				}
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,
						boolean fromUser) {
					// Only user drags seek the player; progress set by the timer arrives with
					// fromUser false and only updates the labels.
					if (fromUser) {
						mPlayer.getMediaPlayer().seekTo(progress);
					}
					mCurrentPostion = progress;
					mDialogViewCache.currentTv.setText(StringUtil.getDisplayTime(mCurrentPostion));
					mDialogViewCache.totlaTv.setText("-"+StringUtil.getDisplayTime(mTotal-mCurrentPostion));
				}
			});
			// 添加播放复原控制
			mPlayer.getMediaPlayer().setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					mPlayState = PlayState.stop;
					// 恢复状态及进度条
					mDialogViewCache.totlaTv.setText("--:--");
					mDialogViewCache.currentTv.setText(StringUtil.getDisplayTime(0L));
					mDialogViewCache.playSeekBar.setProgress(0);
					mDialogViewCache.playSeekBar.setEnabled(false);
					// 取消循环更新UI的timer
					safeStopTimer();
					// 恢复播放器 ，如果被中断过
					if (mBackPlayIsInterrupt &&  TusPlayer.sService != null) {
						try {
							TusPlayer.sService.play();
							Toast.makeText(mContext,R.string.switch_main,Toast.LENGTH_SHORT).show();
							mBackPlayIsInterrupt = false;
						} catch (RemoteException e) {
							LogUtils.e("=== 恢复播放失败 ===");
						}
					}
				}
			});

			// 重建timer task 刷新进度条
			mRefreshUiTimer = new Timer();
			// Runs on the timer's own thread and estimates the position by adding 1000 ms per tick
			// instead of asking the player. With mTotal 30000, the 30th tick reaches 30000, clamps
			// there and sets the state to stop, which ends further updates while the timer itself
			// runs until cancelled.
			mTimerTask = new TimerTask() {
				@Override
				public void run() {
					if (mPlayState == PlayState.start) {
						mCurrentPostion = mCurrentPostion + 1000;
						if (mCurrentPostion >= mTotal) {
							// 播放结束
							mCurrentPostion = mTotal;
							mPlayState = PlayState.stop;
						}
						// 在UI线程更新播放进度条
						mDialogViewCache.playSeekBar.post(new Runnable() {
							@Override
							public void run() {
								mDialogViewCache.playSeekBar.setProgress(mCurrentPostion);
							}
						});

					}
				}
			};
			// The first tick comes after one second and then one every second, matching the 1000
			// ms step above.
			mRefreshUiTimer.schedule(mTimerTask, 1000, 1000);
		} else {
			//失败的话显示下载界面
			mDialogViewCache.showDownLoadUi();
			// 播放失败 触发下载
			doDownLoadMusic();
		}

	}

	/**
	 * 下载音乐 ，这里使用之前已经添加到下载列表的内容，如果没有，就创建
	 */
	private void doDownLoadMusic() {
		// 下载包含在track中的downloads列表
		DownLoadInfo info = mTrack.getDownLoadInfo();
		if (info == null) {
			// 创建
			info = DownLoadManager.createPrewDownloadInfo(mTrack);
		}
		// 创建完成后添加到下载列表中
		mDialogViewCache.downLoadInfo = info;
		mDownLoadCenter.addDownLoadItem(info);
	}

	// 被中断的后台播放
	private boolean mBackPlayIsInterrupt;

	/**
	 * 安全关闭timer
	 */
	private void safeStopTimer() {
		try {
			if (mRefreshUiTimer != null) {
				mRefreshUiTimer.cancel();
				mRefreshUiTimer = null;
			}
		} catch (Exception e) {
			LogUtils.e("=== 停止timer失败 ===", e);
		}
	}

	/**
	 * 关闭弹出框，关闭时会释放startPrew占用的资源
	 */
	public void dismissDialog() {
		// The context is cast to Activity, so this requires a dialog built with an Activity;
		// nothing happens while the activity is finishing or once the dialog is hidden.
		if (mContext != null && !((Activity)mContext).isFinishing() && mDialog != null
				&& mDialog.isShowing() ) {
			LogUtils.d("=== 外部主动关闭试听弹框 ===");
			mDialog.dismiss();
		}
	}
	
	/**
	 * 关闭弹出框释放相关资源
	 */
	private void close() {
		LogUtils.d("=== 关闭试听播放，释放资源 ===");
		// The player is reset and released whether or not it is still playing.
		if (mPlayer != null) {
			mPlayer.getMediaPlayer().reset();
			mPlayer.releasePlayer();
			mPlayState = PlayState.stop;
		}
		// Also runs when no player was created, because safeStopTimer accepts a null timer.
		safeStopTimer();
		//恢复播放
		if(mBackPlayIsInterrupt && TusPlayer.sService != null){
			try {
				TusPlayer.sService.play();
				Toast.makeText(mContext,R.string.switch_main,Toast.LENGTH_SHORT).show();
				mBackPlayIsInterrupt = false;
			} catch (RemoteException e) {
				LogUtils.e("=== 恢复播放失败 ===");
			}
		}
	}

	/**
	 * 缓存弹出框中的view
	 * 
	 */
	private class DialogViewCache {
		/** 状态 */
		public TextView statusTv;
		/** 提供重新播放的按钮 */
		public Button rePlayButton;

		/** 提供关闭功能的按钮 */
		public Button closeButton;
		/** 进度条 */
		public ProgressBar loadingBar;
		/** 播放条 */
		public SeekBar playSeekBar;
		/** 下载中界面 */
		public View downLoadView;

		/** 播放中界面 */
		public View playView;
		/** 当前播放时间 */
		public TextView currentTv;
		/** 总播放时间 */
		public TextView totlaTv;

		/**
		 * The download this dialog follows; set by startPrew and doDownLoadMusic and read by
		 * refreshDownLoadUi.
		 */
		public DownLoadInfo downLoadInfo;

		public DialogViewCache(View contentView) {
			// 缓存相关的view
			statusTv = (TextView) contentView.findViewById(R.id.track_prew_dialog_title_tv);
			loadingBar = (ProgressBar) contentView.findViewById(R.id.track_prew_dialog_down_load_pb);
			playSeekBar = (SeekBar) contentView.findViewById(R.id.track_prew_dialog_play_sb);
			rePlayButton = (Button) contentView.findViewById(R.id.track_prew_dialog_replay_bt);
			closeButton = (Button) contentView.findViewById(R.id.track_prew_dialog_close_bt);
			downLoadView = contentView.findViewById(R.id.track_prew_dialog_down_load_view);
			playView = contentView.findViewById(R.id.track_prew_dialog_play_view);
			currentTv = (TextView) contentView.findViewById(R.id.track_prew_dialog_play_current_tv);
			totlaTv = (TextView) contentView.findViewById(R.id.track_prew_dialog_play_total_tv);
			// 监听 replay 事件
			rePlayButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Replay works only from the play view, because resetPlayUi uses the player
					// created there.
					if (isShowPlayView) {
						resetPlayUi();
					} else {
						LogUtils.e("=== 下载中，请不要点击重放按钮 ===");
					}
				}
			});
			// 监听 close 事件
			closeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mDialog.isShowing()) {
						mDialog.dismiss();
					}
				}
			});
		}
		/**
		 * 显示播放界面
		 */
		public void showPlayUi(){
			isShowPlayView = true;
			// 显示播放界面
			if (downLoadView.getVisibility() == View.VISIBLE) {
				downLoadView.setVisibility(View.GONE);
			}
			if (playView.getVisibility() == View.GONE) {
				playView.setVisibility(View.VISIBLE);
			}
			statusTv.setText(mTrack.getName());
		}
		
		/**
		 * 显示下载UI
		 */
		public void showDownLoadUi() {
			isShowPlayView = false;
			if (playView.getVisibility() == View.VISIBLE) {
				playView.setVisibility(View.GONE);
			}
			if (downLoadView.getVisibility() == View.GONE) {
				downLoadView.setVisibility(View.VISIBLE);
			}
		}

		/**
		 * 重置播放界面
		 */
		public void resetPlayUi() {
			safeStopTimer();
			// The old player is released before doPlayPrewMusic builds a new player, new listeners
			// and a new timer.
			mPlayer.releasePlayer();
			doPlayPrewMusic();
		}

		/**
		 * DownLoad UI 刷新
		 */
		public void refreshDownLoadUi() {
			if(downLoadInfo != null){
				int state = downLoadInfo.getState();
				// 更新ui
				if (mDialog != null && mDialog.isShowing()) {
					// The cases are download states, and only 5 does more than set text: it
					// matches the success value checked in startPrew and returns early, so the
					// progress bar is left alone once playback starts.
					switch (state) {
					case 0:
						// 等待下载
						statusTv.setText(R.string.wait);
						break;
					case 2:
						// 正在下载
						statusTv.setText(R.string.downloading);
						break;
					case 3:
						// 下载失败，显示错误信息
						String errorMessage = downLoadInfo.getErrorMessage();
						statusTv.setText(errorMessage);
						break;
					case 4:
						// 取消状态
						statusTv.setText(R.string.wait);
						LogUtils.e("=== 预览模式取消状态 ===");
						break;
					case 5:
						// 下载完成，开始播放
						autoPlay();
						return;
					default:
						break;
					}
					// 显示下载进度
					if (downLoadInfo.getFileSize() == 0) {
						loadingBar.setProgress(0);
					} else {
						// The multiply is done in long so that large files do not overflow; for
						// example, 512000 of 2048000 bytes gives 51200000 / 2048000 = 25 percent.
						int progess = (int) (downLoadInfo.getBreakPoint() * 100L / downLoadInfo.getFileSize());
						loadingBar.setProgress(progess);
					}
				}else{
					LogUtils.w("=== dialog is dismiss ===");
				}
			}
		}

		/**
		 * 自动播放
		 */
		public void autoPlay() {
			doPlayPrewMusic();
		}
	}

	/**
	 * Installed as the base callback of a download's ManagerCallBack; start, progress, success,
	 * failure and cancel all do nothing but redraw the view cache found in userTag.
	 */
	private class DialogDownLoadCallBack extends RequestCallBack<File> {
		@Override
		public void onSuccess(ResponseInfo<File> responseInfo) {
			refreshDialog();
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			refreshDialog();
		}

		@Override
		public void onLoading(long total, long current, boolean isUploading) {
			super.onLoading(total, current, isUploading);
			refreshDialog();
		}
		
		@Override
		public void onCancelled() {
			super.onCancelled();
			refreshDialog();
		}
		
		@Override
		public void onStart() {
			super.onStart();
			refreshDialog();
		}
		
		/**
		 * 刷新dialog 界面
		 */
		private void refreshDialog() {
			// userTag is inherited from RequestCallBack and holds the WeakReference set in
			// startPrew; without it there is no view to redraw.
			if (userTag == null) {
				LogUtils.e("=== 你没有设置 userTag ===");
				return;
			}
			@SuppressWarnings("unchecked")
			DialogViewCache dialogViewCache = ((WeakReference<DialogViewCache>) userTag).get();
			if (dialogViewCache == null) {
				LogUtils.e("=== view cache 为空  ===");
				return;
			}

			dialogViewCache.refreshDownLoadUi();
		}
	}
}
