/*
 * Runs one in-app purchase from an Intent that carries a store id and a pay type. It looks up the
 * item, asks the server for an order id, shows a confirmation popup, starts payment through
 * PayCenter, then uploads the paid order for confirmation. Each step runs as a chained
 * TusBackgroundTask via postInSingleThread, and each onResult first checks isFinishing so a closed
 * screen is left alone. The lookup step fills name, price, orderble and order, and every later
 * step reads them. updateStateView maps the order's state onto the popup's text, buttons and
 * progress bar, and payment results come back as PayResultEvent through onEvent.
 */
package com.lanbetra.sleep.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.appsflyer.AppsFlyerLib;
import com.lanbetra.sleep.MyApp;
import com.lanbetra.sleep.R;
import com.lanbetra.sleep.activity.base.TusBackgroundTask;
import com.lanbetra.sleep.activity.base.TusBaseActivity;
import com.lanbetra.sleep.bean.ModelReturn;
import com.lanbetra.sleep.bean.Order;
import com.lanbetra.sleep.bean.Product;
import com.lanbetra.sleep.bean.ServerOrderInfo;
import com.lanbetra.sleep.bean.Subscribe;
import com.lanbetra.sleep.bean.Track;
import com.lanbetra.sleep.bean.TusPackage;
import com.lanbetra.sleep.download.DownLoadManager;
import com.lanbetra.sleep.event.BaseEvent;
import com.lanbetra.sleep.event.MySubscribeChangeEvent;
import com.lanbetra.sleep.event.PayResultEvent;
import com.lanbetra.sleep.event.base.EventBus;
import com.lanbetra.sleep.log.LogUtil;
import com.lanbetra.sleep.model.OrderMgr;
import com.lanbetra.sleep.model.DownloadMgr;
import com.lanbetra.sleep.model.ProductAndTrackMgr;
import com.lanbetra.sleep.model.PromotionMgr;
import com.lanbetra.sleep.model.SubscribeMgr;
import com.lanbetra.sleep.model.TusPackageMgr;
import com.lanbetra.sleep.model.UserMgr;
import com.lanbetra.sleep.pay.PayCenter;
import com.lanbetra.sleep.util.DateUtil;
import com.lanbetra.sleep.util.DialogUtil;

public class TusPurchaseActivity extends TusBaseActivity implements View.OnClickListener {

    public static final String ACTION = "com.oubi.tus.purchase";
    public static final String TAG = "TusPurchaseActivity";
    private String name;
    private String price;
    /**
     * The looked-up item in a form OrderMgr can order: a Track, Product, TusPackage or Subscribe
     * depending on mPayType, whose getId becomes the order name.
     */
    private OrderMgr.Orderble orderble;
    private Order order;
    /**
     * Set false in onCreate and true on first window focus, so the lookup and order request start
     * only once per activity instance, not on every regain of focus.
     */
    private boolean mOrderLoaded;
    private Button mPopBtn01, mPopBtn02;
    private TextView mNameTv;
    private TextView mPriceTv;
    private TextView mOrderIdTv;
    private TextView mOrderStateTv;
    private ProgressBar muploadOrderpb;
    /**
     * 1 subscription, 2 track, 3 product, 4 package, as dispatched in showOrderLoadingDialog; any
     * other value makes the lookup return null and the activity finish.
     */
    private int mPayType;
    private String mPayId;
    PopupWindow mPurchaseCheckPop;
    private View mMainView;
    /**
     * 获取订单信息时的提示条窗口
     */
    PopupWindow mLoadingOrderPop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without both required extras there is nothing to buy, so the activity closes at once;
        // PayCenter is bound only for a valid request, before any payment can start.
        boolean result = processIntent();
        if(!result){
            finish();
            LogUtil.e(TAG, "=== 发起支付请求失败，没有必要的支付信息 ===");
        }else{
            PayCenter.getInstance().bind(mContext);
            mOrderLoaded= false;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // PopupWindow.showAtLocation needs the anchor view attached to a window, so the loading
        // popup is shown on first focus rather than in onCreate; the flag stops later focus
        // changes from starting a second order.
        if(hasFocus&&!mOrderLoaded){
             showOrderLoadingDialog();
            mOrderLoaded = true;
        }
    }

    private boolean processIntent(){
        boolean result = false;
        // Both extras must be present; the getIntExtra fallback of 2 (track) only applies if the
        // stored value is not an int.
        if(hasExtra("google_pay_id") && hasExtra("pay_type")){
            mPayId = getIntent().getStringExtra("google_pay_id");
            mPayType = getIntent().getIntExtra("pay_type", 2);
            result = true;
        }
        return result;

    }

    /**
     * 获取订单信息时的提示窗
     */
    private void showOrderLoadingDialog(){
        // Shows the loading bar, then runs the item lookup off the UI thread; its onResult picks
        // name and price and chains a second task that gets the server order id.
        mLoadingOrderPop.showAtLocation(mMainView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        postInSingleThread(new TusBackgroundTask<ModelReturn>(){

            @Override
            public ModelReturn call() {
                ModelReturn modelReturn = null;
                // The pay type picks which manager resolves the store id; an unknown type only
                // logs and returns null, which onResult treats like a missing item and finishes.
                if (mPayType == 2) {
                    modelReturn = ProductAndTrackMgr.getInstance().getTrackByGoogleId(mPayId);
                }else if(mPayType == 3){
                    modelReturn = ProductAndTrackMgr.getInstance().getProductByGoogleId(mPayId);
                }else if(mPayType == 4){
                    modelReturn = TusPackageMgr.getInstance().getPackageByGoogleId(mPayId);
                }else if(mPayType == 1){
                    modelReturn = SubscribeMgr.getInstance().getSubscribeByGoogleId(mPayId);
                }else{
                    LogUtil.d(TAG, "=== 支付类型不匹配:%s ===", mPayType);
                }
                return modelReturn;
            }

            @Override
            public void onResult(ModelReturn t) {
                if(!isFinishing()){
                    if (t != null && t.getResult() != null) {
                        ModelReturn mr;
                        if (mPayType == 2) {
                            Track track = (Track) t.getResult();
                            // A promotion price for the track's category wins when present;
                            // otherwise the display price is turned into text with String.valueOf.
                            mr = PromotionMgr.getInstance().getDiscountPriceByCatId(track.getCat_id(), true);
                            if(mr.getResult() != null){
                                price = (String) mr.getResult();
                            }else{
                                price = String.valueOf(track.getDisplayPrice());
                            }
                            name = track.getName();
                            orderble = track;
                        } else if(mPayType == 3) {
                            Product product = (Product) t.getResult();
                            mr = PromotionMgr.getInstance().getDiscountPriceByCatId(product.getCat_id(), true);
                            if(mr.getResult() != null){
                                price = (String) mr.getResult();
                            }else{
                                price = String.valueOf(product.getDisplayPrice());
                            }
                            name = product.getName();
                            orderble = product;
                        } else if(mPayType == 4) {
                            TusPackage pack = (TusPackage) t.getResult();
                            name = pack.getTitle();
                            // Packages take their price as is, with no promotion lookup.
                            price = String.valueOf(pack.getPrice());
                            orderble = pack;
                        } else if (mPayType == 1){
                            Subscribe subscribe = (Subscribe) t.getResult();
                            name = subscribe.getTitle();
                            // A non-zero discount replaces the base price: discount 0.0 and price
                            // 9.99 shows 9.99, while discount 4.99 shows 4.99.
                            price = String.valueOf(subscribe.getDisCount()!=0.0f?subscribe.getDisCount():subscribe.getPrice());
                            orderble = subscribe;
                        }else{
                            LogUtil.e(TAG, "=== 数据错误，未知交易类型%s ===", mPayType);
                            finish();
                            return;
                        }
                        postInSingleThread(new TusBackgroundTask<ModelReturn>(){

                            @Override
                            public ModelReturn call() {
                                // Subscriptions are ordered by id alone; every other type passes
                                // the whole orderble to requestOrderId.
                                return mPayType == 1?OrderMgr.getInstance().requestSubscribeOrderId(orderble.getId())
                                        :OrderMgr.getInstance().requestOrderId(orderble);
                            }

                            @Override
                            public void onResult(ModelReturn t) {
                                if(!isFinishing()){
                                    if(t != null && t.getResult() != null){
                                        ServerOrderInfo orderInfo = (ServerOrderInfo) t.getResult();
                                        // When the server returns an Alipay price, it overrides
                                        // the local or promotion price, so the popup and the
                                        // order's R_01 show the server amount.
                                        if(orderInfo.hasAlipayPrice()){
                                            LogUtil.d(TAG, "=== 大陆版，获取订单实际价格 ===");
                                            price = orderInfo.aliPayPrice;
                                        }
                                        order = new Order();
                                        // orderId arrives as a string and is parsed as an int,
                                        // e.g. "1024" becomes 1024.
                                        order.setOrder_id(Integer.parseInt(orderInfo.orderId));
                                        order.setOrder_name(orderble.getId());
                                        order.setGoogle_play_id(mPayId);
                                        order.setBuy_type(mPayType);
                                        order.setMyAccount(UserMgr.getInstance().getLoginedUserAccount());
                                        order.setR_01(price);
                                        // The order is fully filled before showReadyPayDialog,
                                        // which reads its id and state for the popup's views.
                                        order.setToReady();

                                        showReadyPayDialog();
                                    }else{
                                        LogUtil.e(TAG, "=== 获取订单号失败 ===");
                                        // If no order id comes back, the purchase ends with a
                                        // retry-later toast and the activity closes.
                                        Toast.makeText(mContext, R.string.pay_error_retry_later, Toast.LENGTH_LONG).show();
                                        finish();
                                    }
                                }
                            }
                        });
                    } else {
                        LogUtil.e(TAG, "=== 数据错误，根据" + mPayId + " , 没有获取到相关产品信息 ===");
                        finish();
                    }
                }
            }
        });
    }

    /**
     * Swaps the loading popup for the confirmation popup. The view fields are looked up here, so
     * updateStateView only touches them after this has run once.
     */
    private void showReadyPayDialog() {
        if(mLoadingOrderPop != null){
            mLoadingOrderPop.dismiss();
        }
        mPopBtn01 = mPurchaseCheckPop.getContentView().findViewById(R.id.purchase_check_pop_btn1);
        mPopBtn02 = mPurchaseCheckPop.getContentView().findViewById(R.id.purchase_check_pop_btn2);
        mNameTv = mPurchaseCheckPop.getContentView().findViewById(R.id.purchase_name);
        mPriceTv = mPurchaseCheckPop.getContentView().findViewById(R.id.purchase_price);
        mOrderIdTv = mPurchaseCheckPop.getContentView().findViewById(R.id.purchase_order_id);
        mOrderStateTv = mPurchaseCheckPop.getContentView().findViewById(R.id.purchase_order_state);
        muploadOrderpb = mPurchaseCheckPop.getContentView().findViewById(R.id.purchase_order_state_pb);
        mNameTv.setText(name);
        mPriceTv.setText(price);
        mOrderIdTv.setText(String.valueOf(order.getOrder_id()));
        // Runs after the views are bound but before the listeners are set and the popup is shown,
        // so the popup opens already showing the order's current state.
        updateStateView();
        mPopBtn01.setOnClickListener(this);
        mPopBtn02.setOnClickListener(this);
        mPurchaseCheckPop.showAtLocation(mMainView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0,0);
    }

    private void updateStateView(){
        // Does nothing until showReadyPayDialog has bound the views and the order exists, so an
        // early PayResultEvent changes nothing on screen.
        if(mOrderIdTv != null && order != null){
            int hintTextResID = R.string.non_payment;
            // Only states 1 and 6 leave the buttons enabled, and 7 is the only state that shows
            // the progress bar; an unlisted state shows the non_payment text without touching the
            // buttons or the bar.
            switch(order.getState()){
                case 1:
                    hintTextResID = R.string.non_payment;
                    setuploadOrderPbToGone();
                    allBtnClickableTrue();
                    break;
                case 2:
                    hintTextResID = R.string.pay_canceled;
                    setuploadOrderPbToGone();
                    allBtnClickableFalse();
                    break;
                case 3:
                    hintTextResID = R.string.paying;
                    setuploadOrderPbToGone();
                    allBtnClickableFalse();
                    break;
                case 4:
                    hintTextResID = R.string.pay_error;
                    setuploadOrderPbToGone();
                    allBtnClickableFalse();
                    break;
                case 5:
                    hintTextResID = R.string.pay_complete;
                    setuploadOrderPbToGone();
                    allBtnClickableFalse();
                    break;
                case 6:
                    hintTextResID = R.string.upload_error;
                    setuploadOrderPbToGone();
                    allBtnClickableTrue();
                    // In state 6 the cancel button is hidden and the first button becomes contact
                    // us; onClick then routes it to doContactUs instead of doPay.
                    btnToContactUs();
                    break;
                case 7:
                    hintTextResID = R.string.pay_order_uploading;
                    setuplaodOrderPbToVisible();
                    allBtnClickableFalse();
                    break;
            }
            mOrderStateTv.setText(hintTextResID);
        }
    }

    private void btnToContactUs(){
        mPopBtn02.setVisibility(View.GONE);
        mPopBtn01.setText(R.string.pay_contact_us);
    }

    private void allBtnClickableFalse(){
        if(mPopBtn01 != null){
            mPopBtn01.setEnabled(false);
        }
        if(mPopBtn02 != null){
            mPopBtn02.setEnabled(false);
        }
    }

    private void allBtnClickableTrue(){
        if(mPopBtn01 != null){
            mPopBtn01.setEnabled(true);
        }
        if(mPopBtn02 != null){
            mPopBtn02.setEnabled(true);
        }
    }

    private void setuploadOrderPbToGone(){
        if(muploadOrderpb != null){
            muploadOrderpb.setVisibility(View.GONE);
        }
    }

    private void setuplaodOrderPbToVisible(){
        muploadOrderpb.setVisibility(View.VISIBLE);
    }

    @Override
    protected int setupContentView() {
        return R.layout.tus_pruchase;
    }

    @Override
    protected void initTitleView() {

    }

    @Override
    protected void initViewAndLinstener() {
        mMainView = tusFindViewById(R.id.tus_purchase_main_view);
        // Both popups get the same bottom-anchored, full-width, semi-transparent black setup that
        // ignores outside touches; they are only built here and are shown later by
        // showOrderLoadingDialog and showReadyPayDialog.
        mPurchaseCheckPop = new PopupWindow(mContext);
        mLoadingOrderPop = new PopupWindow(mContext);
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        mPurchaseCheckPop.setContentView(layoutInflater.inflate(R.layout.purchase_check_pop,null));
        mPurchaseCheckPop.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        mPurchaseCheckPop.setOutsideTouchable(false);
        mPurchaseCheckPop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPurchaseCheckPop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mPurchaseCheckPop.setAnimationStyle(R.style.AnimBottom);
        mLoadingOrderPop.setContentView(layoutInflater.inflate(R.layout.purchase_loading_pop,null));
        mLoadingOrderPop.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        mLoadingOrderPop.setOutsideTouchable(false);
        mLoadingOrderPop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mLoadingOrderPop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mLoadingOrderPop.setAnimationStyle(R.style.AnimBottom);
    }

    @Override
    public void onClick(View v) {
        // The first button's action depends on the order state: 1 pays, and 6 sends the order to
        // support and closes; any other state does nothing.
        if(v == mPopBtn01){
            if(order != null && order.getState() == 1) {
                doPay();
            }
            if(order!= null && order.getState() == 6){
                doContactUs();
                finish();
            }
        }else if(v == mPopBtn02){
            if(mPurchaseCheckPop != null) {
                mPurchaseCheckPop.dismiss();
                finish();
                Toast.makeText(MyApp.getInstance(), R.string.user_cancel_pay, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The popups are dismissed so they do not outlive the activity's window, and PayCenter is
        // unbound to match the bind in onCreate.
        if(mPurchaseCheckPop != null){
            mPurchaseCheckPop.dismiss();
        }
        if(mLoadingOrderPop != null){
            mLoadingOrderPop.dismiss();
        }
        PayCenter.getInstance().unBind();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is forwarded to PayCenter as is; request codes are not filtered
        // here.
        PayCenter.getInstance().handleActivityResult(requestCode, resultCode, data);
    }

    private void doContactUs(){
        // Sends the order's string form to support through UserMgr; onClick calls this only in
        // state 6.
        String msg = order.getOrderString();
        UserMgr.getInstance().sendOrderToTusService(mContext, msg);
    }

    private void doPay() {
        if(order != null) {
            // The new state is set and shown before PayCenter takes over, so the popup reflects
            // the payment in progress.
            order.setToPaying();
            updateStateView();
            PayCenter.getInstance().processTusPurchase(order);
        }
    }

    @Override
    public void onEvent(BaseEvent event) {
        super.onEvent(event);
        if(event instanceof PayResultEvent){
            PayResultEvent payResultEvent = (PayResultEvent) event;
            // The popup is refreshed before branching on the result.
            updateStateView();
            if (payResultEvent.isSuccess()) {

                // 支付成功, 发送联网请求，验证订单
                // 设置订单为上传进行中
                AppsFlyerLib.sendTrackingWithEvent(getApplicationContext(), "purchase", price);
                order.setToUploading();
                // 如果支付成功，设置本地支付时间
                order.setLocalPayTime(DateUtil.getCurrentTimeSeconds());
                // 更新状态显示
                updateStateView();
                // 在子线程中上传订单
                postInSingleThread(new TusBackgroundTask<ModelReturn>() {
                    @Override
                    public ModelReturn call() {
                        // A non-null result that also reports isSuccess counts as a confirmed
                        // upload.
                        return OrderMgr.getInstance().confrimOrder(order);
                    }

                    @Override
                    public void onResult(ModelReturn t) {
                        if(!isFinishing()) {
                            // 获取联网结果的回调
                            if (t != null && t.getResult() != null && t.isSuccess()) {
                                // 上传成功
                                order.setToComplete();
                                updateStateView();
                                // 消失订单确认弹窗
                                if(mPurchaseCheckPop.isShowing()) {
                                    mPurchaseCheckPop.dismiss();
                                }
                                // 刷新数据库中的订阅信息
                                if(mPayType == 1){
                                    EventBus.getDefault().post(new MySubscribeChangeEvent());
                                    // 关闭购买界面
                                    finish();
                                }else if(mPayType == 2){
                                    // For tracks, a success dialog offers two choices: see opens
                                    // MainActivity with CLEAR_TOP, clearing activities above it,
                                    // and cancel only closes this screen.
                                    DialogUtil.DialogRunnable see = new DialogUtil.DialogRunnable() {
                                        @Override
                                        public void call() {
                                            Intent intent_Main=new Intent(mContext, MainActivity.class);
                                            intent_Main.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            startActivity(intent_Main);
                                            finish();
                                        }
                                    };
                                    DialogUtil.DialogRunnable cancel = new DialogUtil.DialogRunnable() {
                                        @Override
                                        public void call() {
                                            finish();
                                        }
                                    };
                                    String googlePlayId = order.getGoogle_play_id();
                                    // The bought track is looked up again by its Google Play id,
                                    // queued for download and its row marked purchased (a track
                                    // with no row yet gets it here) before the success dialog.
                                    ModelReturn trackModelReturn = ProductAndTrackMgr.getInstance().getTrackByGoogleId(googlePlayId);
                                    Track track = (Track) trackModelReturn.getResult();
                                    DownLoadManager.AddDownLoad(null,false,track,0);
                                    DownloadMgr.getInstance().PurchaseDownload(track.get_id());
                                    DialogUtil.showBuySuccessDialog(mContext, see, cancel);
                                }else if(mPayType == 4) {
                                    // Packages, products and any other type just close after a
                                    // confirmed upload.
                                    finish();
                                }else if(mPayType == 3) {
                                    finish();
                                }else{
                                    finish();
                                }
                            }else{
                                // 上传失败, 可提示用户点击重新上传
                                order.setToUploadError();
                                // Showing the upload error turns the first button into contact us,
                                // so the user can still send the paid order to support.
                                updateStateView();
                            }
                        }
                    }
                });
            }else if(payResultEvent.getMsg() != null && payResultEvent.getMsg().trim().length() > 0){
                // A failed payment with a non-blank message shows that message in a dialog and
                // keeps the activity open; a failure without a message closes it.
                DialogUtil.showUnavailableGooglePlayDialog(mContext, payResultEvent.getMsg());
            }else{
                finish();
            }
        }
    }
}
