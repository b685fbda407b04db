/*
 * Routes orders to a payment channel and turns each channel's outcome into a PayResultEvent posted
 * on the app's EventBus. bind and unBind set up and release the Google Play helper, and
 * handleActivityResult forwards activity results to it. processTusPurchase picks the channel from
 * the order. For Google Play, GooglePayFinishedListener receives GooglePlayClient's result code,
 * starts the purchased track's download on success and maps failure codes to error or cancel
 * events with user messages.
 */
package com.lanbetra.sleep.pay;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.lanbetra.sleep.MyApp;
import com.lanbetra.sleep.R;
import com.lanbetra.sleep.bean.ModelReturn;
import com.lanbetra.sleep.bean.Order;
import com.lanbetra.sleep.event.PayResultEvent;
import com.lanbetra.sleep.event.base.EventBus;
import com.lanbetra.sleep.log.LogUtil;
import com.lanbetra.sleep.model.DownloadMgr;

public class PayCenter {

    public static final String TAG = "PayCenter";
    private static PayCenter mInstance;

    private PayCenter() {
    }


    /**
     * synchronized lazy creation keeps a single instance.
     */
    public static synchronized PayCenter getInstance() {
        if (mInstance == null) {
            mInstance = new PayCenter();
        }
        return mInstance;
    }

    /**
     * Must run before a Google purchase, since GooglePlayClient rejects purchases with 1009 until
     * setup succeeds; owned purchases are not restored here.
     */
    public void bind(Context context) {
        GooglePlayClient.getInstance().setUpGoogleInAppPurchaseHelper(context, false);
    }


    public void unBind() {
        GooglePlayClient.getInstance().releseGoogleInAppPurchaseHelper();
    }

    /**
     * Pass the activity's onActivityResult arguments here so the Google purchase callback can
     * fire.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        GooglePlayClient.getInstance().handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * Channel 1 sends the order to GooglePlayClient; channel values other than 0, 1 and 2 do
     * nothing.
     */
    public void processTusPurchase(Order order) {
        LogUtil.d(TAG, "=== 支付中心收到一笔订单，准备进行结算  ===");
        switch (order.getChannel()) {
            case 0:
                doAlipay();
                break;
            case 1:
                doGooglePay(order);
                break;
            case 2:
                doTusPay();
                break;
            default:
                break;
        }
    }

    private void doTusPay() {
    }

    private void doGooglePay(Order order) {
        // A fresh listener is given for each purchase, and GooglePlayClient keeps only the latest
        // one.
        GooglePlayClient.getInstance().puechaseByGooglePlay(order, new GooglePayFinishedListener());
    }

    private void doAlipay() {
    }



     /**
      * Records the order for download on a background thread, then posts an OK event on the main
      * thread; the returned ModelReturn is not checked, so the event is always OK.
      */
     public  void saveOrderAndAuthorize(final Order order) {
        new AsyncTask<Void, Void, ModelReturn>() {
            @Override
            protected ModelReturn doInBackground(Void... params) {
                DownloadMgr.getInstance().Order2Download(order);
                return new ModelReturn();
            }

            @Override
            protected void onPostExecute(ModelReturn result) {
                super.onPostExecute(result);
                PayResultEvent payResultEvent = new PayResultEvent();
                payResultEvent.setOk();
                EventBus.getDefault().post(payResultEvent);
            }
        }.execute();
    }



     /**
      * Marks a successful order as paid and saves it; code 2 posts an error, code 3 a cancel with
      * a message, and any other code posts the event with no status set.
      */
     private class PaypalPayFinishedListener implements OnClientPayFinishedListener{
        @Override
        public void onClientPayFinished(Order order, ClientPayResult clientPayResult) {
            if(clientPayResult.isSuccess()){
                order.setToPaySuccess();
                saveOrderAndAuthorize(order);
            }else {
                PayResultEvent payResultEvent=new PayResultEvent();
                switch (clientPayResult.getResponse()){
                    case 2:
                        payResultEvent.setError();
                        order.setToPayError();
                        break;
                    case 3:
                        payResultEvent.setCanceled();
                        order.setToUserCancel();
                        payResultEvent.setMsg(MyApp.getInstance().getString(R.string.user_cancel_pay));
                        break;
                    default:
                }
                EventBus.getDefault().post(payResultEvent);
            }
        }
    }


    private class GooglePayFinishedListener implements OnClientPayFinishedListener {
        @Override
        public void onClientPayFinished(Order order, ClientPayResult clientPayResult) {
            PayResultEvent payResultEvent=new PayResultEvent();
            if (clientPayResult.isSuccess()) {
                //到此保证支付成功，去执行下载
                if(order!=null){
                    String trackId =order.getOrder_name();
                    LogUtil.d(TAG,"=== OrderName:%s ===",trackId);
                    DownloadMgr.getInstance().PurchaseDownload(trackId);
                }
                payResultEvent.setOk();
            } else{

                // Codes 2, 1008, 1009 and 1010 become errors with different messages, and 3
                // becomes a cancel; other codes leave the event without a status.
                switch (clientPayResult.getResponse()){
                    case 2:
                        payResultEvent.setError();
                        payResultEvent.setMsg(clientPayResult.getMsg());
                        order.setToPayError();
                        break;
                    // Code 1010 is what GooglePlayClient sends for a null order, so the order is
                    // checked before it is marked.
                    case 1010:
                        payResultEvent.setError();
                        // 订单为空时也会走到这里
                        if (order != null) {
                            order.setToPayError();
                        }
                        payResultEvent.setMsg(MyApp.getInstance().getString(R.string.error_net));
                        break;
                    case 1008:
                        payResultEvent.setError();
                        order.setToPayError();
                        payResultEvent.setMsg(MyApp.getInstance().getString(R.string.error_net));
                        break;
                    case 3:
                        payResultEvent.setCanceled();
                        order.setToUserCancel();
                        payResultEvent.setMsg(MyApp.getInstance().getString(R.string.user_cancel_pay));
                        break;
                    case 1009:
                        payResultEvent.setError();
                        order.setToPayError();
                        payResultEvent.setMsg(MyApp.getInstance().getString(R.string.billing_not_supported_message));
                        break;
                    default:
                }
            }

            // Posted on every path, including unmatched codes, so subscribers always hear back
            // once per result.
            EventBus.getDefault().post(payResultEvent);
        }
    }
}
