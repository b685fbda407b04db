/*
 * Shows the track that the background player service (reached through TusPlayer.sService) has
 * loaded: its name, its text, its image, the play/pause state, a countdown line and the playback
 * progress. onCreateView binds the views and listeners, and onStart and onResume then pull the
 * track name and control state from the service. The public refreshTimerNow reads position,
 * duration and countdown state to update the time labels and seekbar. The play/pause checkbox
 * sends play or pause to the service, the stop button switches MainActivity to its right tab, and
 * the timer button opens PlayCountDownSetActivity.
 */
package com.lanbetra.sleep.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lanbetra.sleep.R;
import com.lanbetra.sleep.activity.MainActivity;
import com.lanbetra.sleep.activity.PlayCountDownSetActivity;
import com.lanbetra.sleep.constans.ConsCommon;
import com.lanbetra.sleep.log.FormatLog;
import com.lanbetra.sleep.log.LogUtil;
import com.lanbetra.sleep.player.PlayTimer;
import com.lanbetra.sleep.player.TusPlayer;
import com.lanbetra.sleep.view.fragment.base.TusBaseFragment;

import java.util.Arrays;
import java.util.List;

/**
 * Desc:播放页
 * <p>
 */

public class PlayFragment extends TusBaseFragment {

    private static final String TAG = "PlayFragment";

    private TextView mTrackBsTv;

    private ImageView mTrackImage;

    private TextView mTrackNameTv;

    private CheckBox mPlayAndPauseBtn;

    private SeekBar mSeekbar;

    private TextView mTrackPositionTv;

    private TextView mTrackNowTimeTv;

    private TextView mCurrentTimeTv;

    private Button playStop;

    private Button setCount;

    private long mDuration;

    /**
     * Read in step with ConsCommon.INIT_TRACK_ID by setTrackDetail: the track id at position i
     * shows the drawable at position i, so both orders must match.
     */
    private int[] trackImage = new int[]{R.drawable.calm_down,
            R.drawable.quick_sleep, R.drawable.short_nap, R.drawable.counting_sheep, R.drawable.deep_sleep, R
            .drawable.white_noise, R.drawable.anxiety_aid, R.drawable.inner_balance, R.drawable.hgh_sleep};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each view is looked up once here and kept in a field; onStart, onResume and
        // refreshTimerNow use these fields, so they depend on this having run first.
        View fragmentView = inflater.inflate(R.layout.fragment_player, null);
        mTrackNameTv = tusFindViewById(fragmentView, R.id.play_track_name);
        mTrackBsTv = tusFindViewById(fragmentView, R.id.play_track_bs);
        mTrackImage = tusFindViewById(fragmentView, R.id.play_icon);
        mSeekbar = tusFindViewById(fragmentView, R.id.play_seekbar);
        mPlayAndPauseBtn = tusFindViewById(fragmentView, R.id.play_cb);
        mTrackNowTimeTv = tusFindViewById(fragmentView, R.id.play_now_time);
        mTrackPositionTv = tusFindViewById(fragmentView, R.id.play_position_tv);
        mCurrentTimeTv = tusFindViewById(fragmentView, R.id.main_tracktime_tv);
        playStop = tusFindViewById(fragmentView, R.id.play_stop);
        setCount = tusFindViewById(fragmentView, R.id.play_timer);

        // Both user taps and the programmatic setChecked in updatePlayControlUi reach
        // doPauseResume through this listener.
        mPlayAndPauseBtn.setOnCheckedChangeListener(checkedChangeListener);
        mSeekbar.setEnabled(false);// 禁止拖动暂停/播放
        // Both buttons share one listener, which dispatches on the clicked view's id.
        playStop.setOnClickListener(listener);
        setCount.setOnClickListener(listener);

        return fragmentView;
    }

    @Override
    public void onStart() {
        super.onStart();
        updatePlayTrackName();
        updatePlayControlUi();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Running the refresh again on resume resyncs the name and controls each time the page
        // comes back to the foreground.
        updatePlayTrackName();
        updatePlayControlUi();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
    /***************************** 响应用户操作 **********************/
    /**
     * 停止播放or继续播放
     *
     * @param isChecked
     */
    private void doPauseResume(boolean isChecked) {
        // If no service is bound, nothing is sent and the checkbox simply keeps its new state;
        // only RemoteException is caught here.
        try {
            if (TusPlayer.sService != null) {
                if (isChecked) {
                    TusPlayer.sService.play();
                } else {
                    TusPlayer.sService.pause();
                }
            }
        } catch (RemoteException e) {
            FormatLog.logMethodException(e, TAG, "doPauseResume");
        }
    }

    /**
     * 下一首
     */
    private void doNext() {
        try {
            if (TusPlayer.sService != null) {
                TusPlayer.sService.next();
            }
        } catch (Exception e) {
            FormatLog.logMethodException(e, TAG, "doNext");
        }
    }

    /**
     * 停止播放或选择曲目
     */
    private void doStop() {
        ((MainActivity) getActivity()).selectTab(MainActivity.TAB_RIGHT);
    }

    /**
     * 前一首
     */
    private void doPrev() {
        try {
            if (TusPlayer.sService != null) {
                TusPlayer.sService.prev();
            }
        } catch (Exception e) {
            FormatLog.logMethodException(e, TAG, "doPrev");
        }
    }
    /***************************** UI刷新 **********************/

    /**
     * 更新曲目名称
     */
    public void updatePlayTrackName() {
        try {
            // A non-empty track id is the test for a loaded track; without one the name is hidden,
            // and INVISIBLE keeps its space in the layout.
            if (TusPlayer.sService != null && !TextUtils.isEmpty(TusPlayer.sService.getTrackId())) {
                mTrackNameTv.setVisibility(View.VISIBLE);
                mTrackNameTv.setText(TusPlayer.sService.getTrackName());
                mTrackBsTv.setText(TusPlayer.sService.getTrackBs());
            } else {
                LogUtil.e(TAG, "=== 后台播放服务为null ===");
                // The null check lets this branch run safely before onCreateView has bound the
                // view.
                if (mTrackNameTv != null) mTrackNameTv.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            FormatLog.logMethodException(e, TAG, "updatePlayTrackName");
        }
    }

    public void updatePlayControlUi() {
        // 播放控制按钮
        try {
            if (TusPlayer.sService != null && !TextUtils.isEmpty(TusPlayer.sService.getTrackId())) {
                boolean isPlaying = TusPlayer.sService.isPlaying();
                // setChecked fires checkedChangeListener only when the state actually changes, and
                // that in turn sends play or pause to the service to match the state it just
                // reported.
                mPlayAndPauseBtn.setChecked(isPlaying);

                TusPlayer.sService.getQueue();
                // The image is chosen from the same track id that gated this branch.
                setTrackDetail(TusPlayer.sService.getTrackId());
            }
        } catch (Exception e) {
            FormatLog.logMethodException(e, TAG, "updatePlayTrackName");
        }
    }

    public void setTrackDetail(String trackId) {
        List<String> trackIds = Arrays.asList(ConsCommon.INIT_TRACK_ID);
        // indexOf returns -1 for an id not in the list, and the guard below then leaves the
        // current image unchanged.
        int index = trackIds.indexOf(trackId);
        if (index >= 0) {
            int resource = trackImage[index];
            if (mTrackImage != null) {
                mTrackImage.setImageResource(resource);
            }
        }
    }

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.play_stop:
                    doStop();
                    break;
                case R.id.play_timer:
                    getActivity().startActivity(new Intent(getActivity(), PlayCountDownSetActivity.class));
                    break;
                default:
                    break;
            }
        }
    };

    CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            doPauseResume(isChecked);
        }
    };

    public long refreshTimerNow() {
        if (TusPlayer.sService != null) {
            try {
                // The countdown text is worked out first, and then the progress; one exception
                // from the service ends both and is only logged.
                boolean countIsOn = TusPlayer.sService.countDownIsOn();
                long timerPos = TusPlayer.sService.getCountDownPosition();
                long pos = TusPlayer.sService.position();
                long duration = TusPlayer.sService.duration();
                // The remaining time is duration minus position, for example 120000 - 30000 =
                // 90000, which is shown as 90 after the division by 1000.
                long realTime = duration - pos;
                if (countIsOn) {
                    mCurrentTimeTv.setVisibility(View.VISIBLE);
                    // A positive countdown position shows the live countdown; otherwise the last
                    // value set in PlayTimer is shown, and the line is hidden when that is zero or
                    // less.
                    if (timerPos > 0) {
                        mCurrentTimeTv.setText(getString(R.string.timer)
                                + TusPlayer.makeTimeString(getActivity(), timerPos / 1000));
                    } else {
                        long lastSettingCountDown = PlayTimer.getTime();
                        if (lastSettingCountDown <= 0) {
                            mCurrentTimeTv.setVisibility(View.INVISIBLE);
                        } else {
                            mCurrentTimeTv.setText(getString(R.string.timer)
                                    + TusPlayer.makeTimeString(getActivity(), lastSettingCountDown / 1000));
                        }
                    }
                } else {
                    mCurrentTimeTv.setVisibility(View.INVISIBLE);
                }

                // A zero duration would break the percentage below, so the progress views are left
                // untouched until the duration is positive.
                if (pos >= 0 && duration > 0) {
                    mTrackPositionTv.setText(TusPlayer.makeTimeString(getActivity(), realTime / 1000));
                    mTrackNowTimeTv.setText(TusPlayer.makeTimeString(getActivity(), pos / 1000));
                    // The multiplication happens in long before the division, giving a whole
                    // percent: pos 30000 and duration 120000 give 100*30000/120000 = 25.
                    int progress = (int) (100 * pos / duration);
                    LogUtil.d(TAG, "=== 播放进度 %s ===", progress);
                    mSeekbar.setProgress(progress);
                    //未播放不显示进度
                    if (TusPlayer.sService.isPlaying()) {
                        // The times are always written, but they are only visible while the
                        // service reports that it is playing.
                        mTrackPositionTv.setVisibility(View.VISIBLE);
                        mTrackNowTimeTv.setVisibility(View.VISIBLE);
                    } else {
                        mTrackPositionTv.setVisibility(View.INVISIBLE);
                        mTrackNowTimeTv.setVisibility(View.INVISIBLE);
                    }
                }
            } catch (Exception e) {

                FormatLog.logMethodException(e, TAG, "refreshTimerNow");
            }
        }
        // Returns 500 in every case, whether the service is bound or not and whether a call threw
        // or not.
        return 500;
    }
}
