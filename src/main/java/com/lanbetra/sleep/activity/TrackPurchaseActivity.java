/*
 * Shows the detail of one track, whose id arrives as the "track_id" intent extra, and starts a
 * purchase for it. A background task loads the track through ProductAndTrackMgr and then fills in
 * the price, length and bit-rate labels. The buy button either warns that the track is already
 * bought or hands an Order to PayCenter. PayCenter is bound in onCreate, unbound in onDestroy, and
 * receives onActivityResult so it can finish the purchase flow. Its outcome comes back as a
 * PayResultEvent, which updates the button and posts a DownloadChangeEvent so other screens
 * refresh.
 */
package com.lanbetra.sleep.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanbetra.sleep.R;
import com.lanbetra.sleep.activity.base.TusBackgroundTask;
import com.lanbetra.sleep.activity.base.TusBaseActivity;
import com.lanbetra.sleep.bean.DownLoadInfo;
import com.lanbetra.sleep.bean.ModelReturn;
import com.lanbetra.sleep.bean.Order;
import com.lanbetra.sleep.bean.Track;
import com.lanbetra.sleep.constans.ConsCommon;
import com.lanbetra.sleep.event.BaseEvent;
import com.lanbetra.sleep.event.DownloadChangeEvent;
import com.lanbetra.sleep.event.PayResultEvent;
import com.lanbetra.sleep.event.base.EventBus;
import com.lanbetra.sleep.log.LogUtil;
import com.lanbetra.sleep.model.ProductAndTrackMgr;
import com.lanbetra.sleep.pay.PayCenter;
import com.lanbetra.sleep.util.DeviceUtil;

import java.util.Arrays;
import java.util.List;

/**
 * 详情
 */
public class TrackPurchaseActivity extends TusBaseActivity {
    private static final String TAG = "TrackPurchaseActivity";
    private View main;
    private TextView track_name;
    private TextView track_length;
    private TextView track_text;
    private TextView track_bs;
    private Button buy;
    private String TrackID;
    private Track track;
    private DownLoadInfo downLoadInfo;
    /**
     * Description texts indexed by the track's position in ConsCommon.INIT_TRACK_ID: position i
     * shows trackDetail[i].
     */
    private int[] trackDetail = { R.string.track_text_1, R.string.track_text_2, R.string.track_text_3, R.string.track_text_4, R.string.track_text_5, R.string.track_text_6,R.string.track_text_7,R.string.track_text_8,R.string.track_text_9};
    private double trackPrice;

    /**
     * A single listener serves both the back icon and the buy button, told apart by view id.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.title_left_iv:
                    finish();
                    break;
                case R.id.buy:
                   doBuy();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The load only starts when the extra is present; without it, TrackID stays null and track
        // and downLoadInfo are never filled.
        if (hasExtra("track_id")) {
            TrackID = getIntent().getStringExtra("track_id");
            postInSingleThread(loadTrack);
        } else {
            LogUtil.d(TAG, "=== 获取不到TrackID===");
        }
        PayCenter.getInstance().bind(mContext);
        // The raw id is shown as the name; nothing in this class replaces it once the track loads.
        track_name.setText(TrackID);
        setTrackDetail();
    }

    TusBackgroundTask<ModelReturn> loadTrack = new TusBackgroundTask<ModelReturn>() {
        @Override
        public ModelReturn call() {
            return ProductAndTrackMgr.getInstance().getTrackById(TrackID);
        }

        @Override
        public void onResult(ModelReturn t) {
            // A missing track leaves the default labels and leaves track and downLoadInfo null.
            if(t==null||t.getResult()==null) {
                LogUtil.d(TAG, "=== 曲目ID不存在: %s", TrackID);
                return;
            }
            track = (Track) t.getResult();
            downLoadInfo = track.getDownLoadInfo();
            trackPrice = track.getPrice();
            // The double is formatted with %s, so a price of 1.99 shows as "$ 1.99".
            buy.setText(String.format("$ %s",trackPrice));
            track_length.setText(String.format("Length : %s",track.getLength()));
            if (downLoadInfo != null) {
                track_bs.setText(downLoadInfo.getBs());
            }
            if (downLoadInfo != null && downLoadInfo.isPurchase()) {
                // The first two initial tracks are labelled free once owned; any other owned track
                // gets the repeat-purchase label instead of a price.
                if (downLoadInfo.get_id().equals(ConsCommon.INIT_TRACK_ID[0]) || downLoadInfo.get_id().equals(ConsCommon.INIT_TRACK_ID[1])) {
                    buy.setText(R.string.free);
                } else {
                    buy.setText(R.string.repeat_purchase_track_bt);
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PayCenter.getInstance().unBind();
    }

    @Override
    protected int setupContentView() {
        return R.layout.activity_track_purchase;
    }

    @Override
    protected void initTitleView() {
        ImageView im = (ImageView) findViewById(R.id.title_left_iv);
        im.setBackgroundResource(R.drawable.detail_back);
        im.setOnClickListener(listener);

        TextView tv = (TextView) findViewById(R.id.title_left_tv);
        tv.setText("Detail");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            findViewById(R.id.title_top_view).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initViewAndLinstener() {
        buy = (Button) tusFindViewById(R.id.buy);
        track_name = (TextView) tusFindViewById(R.id.track_name);
        track_text = (TextView) tusFindViewById(R.id.track_text);
        track_length = (TextView) tusFindViewById(R.id.track_length);
        track_bs = (TextView) tusFindViewById(R.id.track_bs);

        buy.setOnClickListener(listener);

        // On API 19 and later, a positive navigation-bar height sizes the buy_padding view as a
        // square of that height (96 gives 96 × 96) and makes it visible.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int height = DeviceUtil.getNavigationHeight(mContext);
            if (height > 0) {
                View v = tusFindViewById(R.id.buy_padding);
                v.setLayoutParams(new LinearLayout.LayoutParams(height, height));

                v.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setTrackDetail() {
        List<String> strs = Arrays.asList(ConsCommon.INIT_TRACK_ID);
        int index = strs.indexOf(TrackID);
        if (index >= 0) {
            track_text.setText(trackDetail[index]);
        }
    }

    /**
     * 点击购买的逻辑
     */
    private void doBuy() {
        // Reads downLoadInfo, so it depends on loadTrack having completed with a result before the
        // button is pressed.
        if (downLoadInfo.isPurchase()) {
            showLongToast(R.string.repeat_purchase_track);
        } else {
            Order order = new Order();
            order.setOrder_name(TrackID);
            order.setGoogle_play_id(track.getGoogle_pay_id());
            order.setChannel(1);
            // The order is marked as paying before it is handed to PayCenter, with channel 1 and
            // the track's pay id.
            order.setToPaying(); //设置为支付中
            PayCenter.getInstance().processTusPurchase(order);
        }
    }

    @Override
    public void onEvent(BaseEvent event) {
        super.onEvent(event);
        if (event instanceof PayResultEvent) { //支付消息处理
            PayResultEvent payResultEvent = (PayResultEvent) event;
            if (payResultEvent.isSuccess()) { //支付完成
                showShortToast(R.string.pay_complete);
                //发送刷新事件
                EventBus.getDefault().post(new DownloadChangeEvent());
                buy.setText(R.string.repeat_purchase_track_bt);
                // Marking the track as purchased makes a further tap show the repeat-purchase
                // toast instead of starting a new payment.
                downLoadInfo.setPurchase(true); //支付完成
            } else { //其他情况则将支付的消息显示给用户
                showShortToast(payResultEvent.getMsg());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is forwarded so PayCenter can complete a purchase that started in
        // another activity.
        PayCenter.getInstance().handleActivityResult(requestCode, resultCode, data);
    }
}
