/*
 * Lets the user choose a sleep countdown for playback, either from five preset buttons (10, 15,
 * 20, 30, 60 minutes) or from a custom hours-and-minutes picker. It also offers a button that
 * switches a running countdown off or restarts the last one. Presets go through
 * TusPlayer.setPlayTimer, while the custom picker and the on/off button call TusPlayer.sService
 * directly. Every path that changes the timer then returns to MainActivity. PlayTimer holds the
 * shared state: the last chosen time and the index of the last pressed button, which is read back
 * on the next visit to highlight that button and to label the on/off button.
 */
package com.lanbetra.sleep.activity;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Build;
import android.os.RemoteException;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.lanbetra.sleep.R;
import com.lanbetra.sleep.activity.base.TusBaseActivity;
import com.lanbetra.sleep.player.PlayTimer;
import com.lanbetra.sleep.player.TusPlayer;
import com.lanbetra.sleep.util.DialogUtil;

public class PlayCountDownSetActivity extends TusBaseActivity {
    /**
     * Durations in milliseconds; the custom picker builds its value from H1 and M1, and H3 is the
     * threshold above which a confirmation is shown.
     */
    public static final long H1 = 3600 * 1000L;
    public static final long H3 = 3600 * 1000L * 3L;
    public static final long M1 = 60 * 1000L;
    public static final long M10 = 60 * 10 * 1000L;
    public static final long M15 = 60 * 15 * 1000L;
    public static final long M20 = 60 * 20 * 1000L;
    public static final long M30 = 60 * 30 * 1000L;
    public static final long M60 = 60 * 60 * 1000L;

    public static final int BTN_CODE_10 = 1;
    public static final int BTN_CODE_15 = 2;
    public static final int BTN_CODE_20 = 3;
    public static final int BTN_CODE_30 = 4;
    public static final int BTN_CODE_60 = 5;
    public static final int BTN_CODE_C = 6;
    public static final int BTN_CODE_NONE = -1;

    @Override
    protected int setupContentView() {
        return R.layout.settimer_ios;
    }

    @Override
    protected void initTitleView() {
        // 左边按钮
        ImageView backIv = (ImageView) findViewById(R.id.title_left_iv);
        backIv.setBackgroundResource(R.drawable.detail_back);
        backIv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView tvTitle = (TextView) findViewById(R.id.title_left_tv);
        tvTitle.setText(getString(R.string.set_timer_title));

        // The title_top_view is made visible only on API 19 (KitKat) and later; on older versions
        // it keeps the visibility set in the layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View v = findViewById(R.id.title_top_view);
            v.setVisibility(View.VISIBLE);
        }
    }

    //Btn定义
    public int BTN_10_INDEX = 0;
    public int BTN_15_INDEX = 1;
    public int BTN_20_INDEX = 2;
    public int BTN_30_INDEX = 3;
    public int BTN_60_INDEX = 4;
    public int BTN_c_INDEX = 5;
    private Button mOnOffBtn;

    private Button[] btns = new Button[6];
    /**
     * Never read or written in this class.
     */
    int mClickWhithButton = Integer.MAX_VALUE;

    @Override
    protected void initViewAndLinstener() {
        btns[BTN_10_INDEX] = (Button) tusFindViewById(R.id.m_10_btn);
        btns[BTN_15_INDEX] = (Button) tusFindViewById(R.id.m_15_btn);
        btns[BTN_20_INDEX] = (Button) tusFindViewById(R.id.m_20_btn);
        btns[BTN_30_INDEX] = (Button) tusFindViewById(R.id.m_30_btn);
        btns[BTN_60_INDEX] = (Button) tusFindViewById(R.id.m_60_btn);
        mOnOffBtn = (Button) tusFindViewById(R.id.timer_onoff_btn);
        btns[BTN_c_INDEX] = (Button) tusFindViewById(R.id.c_btn);

        // Each preset sets the timer, leaves for MainActivity, and then records its button index
        // so the highlight is restored on the next visit.
        btns[BTN_10_INDEX].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TusPlayer.setPlayTimer(M10);
                gotoMain();
                PlayTimer.setLastSetBtn(BTN_10_INDEX);
            }
        });

        btns[BTN_15_INDEX].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TusPlayer.setPlayTimer(M15);
                gotoMain();
                PlayTimer.setLastSetBtn(BTN_15_INDEX);
            }
        });

        btns[BTN_20_INDEX].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TusPlayer.setPlayTimer(M20);
                gotoMain();
                PlayTimer.setLastSetBtn(BTN_20_INDEX);
            }
        });

        btns[BTN_30_INDEX].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TusPlayer.setPlayTimer(M30);
                gotoMain();
                PlayTimer.setLastSetBtn(BTN_30_INDEX);
            }
        });

        btns[BTN_60_INDEX].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TusPlayer.setPlayTimer(M60);
                gotoMain();
                PlayTimer.setLastSetBtn(BTN_60_INDEX);
            }
        });

        btns[BTN_c_INDEX].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The custom index is recorded before the picker opens, so it stays selected even
                // if the dialog is dismissed without a time being set.
                PlayTimer.setLastSetBtn(BTN_c_INDEX);
                showDurationSettingDialog();
            }
        });

        mOnOffBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A running countdown is switched off; otherwise the last stored PlayTimer time is
                // started again. Any failure, including a remote error, is silently ignored and
                // the screen stays open.
                try {
                    boolean isOn = TusPlayer.sService.countDownIsOn();
                    if (isOn) {
                        TusPlayer.sService.setCountDownOnOff(false);
                    } else {
                        TusPlayer.sService.setCountDown(PlayTimer.getTime());
                    }
                    gotoMain();
                } catch (Exception e) {
                }
            }
        });

        setOnOffBtn();
        setBtnSelect();
    }

    /**
     * Selects only the button whose array position equals the stored last index; if the stored
     * value matches no position, for example -1, every button is left unselected.
     */
    private void setBtnSelect() {
        int index = 0;
        int selectPosition = PlayTimer.getLastSetBtn();

        for (Button btn : btns) {
            btn.setSelected(selectPosition == index);
            ++index;
        }
    }

    /**
     * While a countdown runs, the button shows the "off" text and its visibility is left as it
     * was. Otherwise it shows the "on" text only when a positive time is stored, and is hidden
     * when no time has been set yet.
     */
    public void setOnOffBtn() {
        try {
            boolean isOn = TusPlayer.sService.countDownIsOn();
            if (isOn) {
                mOnOffBtn.setText(R.string.time_off);
            } else {
                long time = PlayTimer.getTime();
                if (time > 0) {
                    mOnOffBtn.setText(R.string.time_on);
                    mOnOffBtn.setVisibility(View.VISIBLE);
                } else {
                    mOnOffBtn.setVisibility(View.INVISIBLE);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP makes an existing MainActivity come to the front, finishing this
     * screen and anything above MainActivity.
     */
    private void gotoMain() {
        Intent intent = new Intent(PlayCountDownSetActivity.this, MainActivity.class);

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        startActivity(intent);
    }

    /**
     * Opens a 24-hour picker that starts at 0:01. A choice of 0:00 does nothing.
     */
    protected void showDurationSettingDialog() {
        TimePickerDialog timePickerDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                if (hourOfDay == 0 && minute == 0) {

                } else {
                    // For example, 1:30 gives 3,600,000 + 30 × 60,000 = 5,400,000 ms. A choice of
                    // 3:01 gives 10,860,000, which is above H3 (10,800,000) and needs
                    // confirmation; exactly 3:00 does not.
                    final long millis = H1 * hourOfDay + M1 * minute;
                    //时间长度大于3个小时时需要先提示
                    if (millis > H3) {
                        //显示提示dialog
                        DialogUtil.showTimeOutOfBoundsDialog(mContext, new DialogUtil.DialogRunnable() {
                            @Override
                            public void call() {
                                try {
                                    TusPlayer.sService.setCountDown(millis);
                                    setOnOffBtn();
                                    gotoMain();
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } else {
                        try {
                            TusPlayer.sService.setCountDown(millis);
                            setOnOffBtn();
                            gotoMain();

                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                }

            }
        }, 0, 1, true);
        timePickerDialog.show();
    }
}
