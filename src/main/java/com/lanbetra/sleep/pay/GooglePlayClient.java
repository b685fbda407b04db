/*
 * Wraps an IabHelper billing helper to set up in-app billing, start one-product purchases and
 * recover products the device already owns. setUpGoogleInAppPurchaseHelper must finish first: its
 * asynchronous callback sets isSupportGoogleInAppPurchase, which gates every purchase.
 * puechaseByGooglePlay stores the order and listener in shared fields, launches the purchase flow,
 * and the helper later reports through mIabPurchaseFinishedListener once handleActivityResult
 * forwards the activity result. Each outcome is turned into a ClientPayResult code and handed to
 * the caller's OnClientPayFinishedListener together with the stored order. resumeGooglePlayBills
 * queries owned purchases and hands their product ids to a background task that looks up tracks
 * and queues downloads.
 */
package com.lanbetra.sleep.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.appcoins.billingV3.IabHelper;
import com.appcoins.billingV3.IabResult;
import com.appcoins.billingV3.Inventory;
import com.appcoins.billingV3.Purchase;
import com.lanbetra.sleep.bean.Order;
import com.lanbetra.sleep.bean.Track;
import com.lanbetra.sleep.log.LogUtil;
import com.lanbetra.sleep.model.DownloadMgr;
import com.lanbetra.sleep.model.ProductAndTrackMgr;

import java.util.ArrayList;
import java.util.List;

/**
 * 谷歌内购客户端
 */
public class GooglePlayClient {
    /**
     * Passed to launchPurchaseFlow; the activity must forward results carrying this code through
     * handleActivityResult for the purchase callback to fire.
     */
    public static final int  GOOGLE_IN_APP_PURCHASE_REQUEST_CODE = 1001;
    public static final String TAG = "GooglePlayClient";
    /**
     * Lazily created by getInstance, so one instance holds the helper, the support flag and the
     * current order for the whole app.
     */
    private static GooglePlayClient mInstance;
    /**
     * Stays false until the setup callback succeeds; while false, purchases end at once with code
     * 1009 and release skips dispose.
     */
    private boolean isSupportGoogleInAppPurchase;
    /**
     * Overwritten by every puechaseByGooglePlay call, so only the latest caller receives the
     * asynchronous purchase result.
     */
    private OnClientPayFinishedListener mClientPayFinishedListener;
    private IabHelper mIabHelper;

    public static final String BASE64_ENCODEd_PUBLIC_KEY ="YOUR_BASE64_ENCODED_PUBLIC_KEY";
    /**
     * Passed to enableDebugLogging, so helper debug logging is off while this is false.
     */
    public static final boolean TEST=false;
    /**
     * The order of the latest purchase request; the purchase callback reports this order, not one
     * tied to the Purchase it receives.
     */
    private Order mCurrentProcessOrder;
    private GooglePlayClient() {
    }

    /**
     * synchronized so that two threads making the first call cannot each build an instance.
     */
    public static synchronized GooglePlayClient getInstance() {
        if (mInstance == null) {
            mInstance = new GooglePlayClient();
        }
        return mInstance;
    }


    /**
     * Maps the helper's result to codes: null result gives 1008, response -1005 or 1 gives 3,
     * success gives 0, any other failure gives 2 with the helper's message.
     */
    private IabHelper.OnIabPurchaseFinishedListener mIabPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        @Override
        public void onIabPurchaseFinished(IabResult result, Purchase info) {
            LogUtil.i(TAG, "=== 支付(google play)完成 ===");
            ClientPayResult clientPayResult = new ClientPayResult();
            // A null result cannot be inspected, so it is reported as the same generic failure
            // code used when launching throws.
            if (result == null) {
                clientPayResult.setResponse(1008);
                if (mClientPayFinishedListener != null) {
                    mClientPayFinishedListener.onClientPayFinished(mCurrentProcessOrder, clientPayResult);
                }
                LogUtil.e(TAG, "=== 支付失败,result is null ===");
                return;
            } else if ((result.getResponse() == -1005) || (result.getResponse() == 1)) {
                // 用户取消了支付
                clientPayResult.setResponse(3);
                if (mClientPayFinishedListener != null) {
                    mClientPayFinishedListener.onClientPayFinished(mCurrentProcessOrder, clientPayResult);
                }
            } else if (result.isSuccess()) {
                //支付成功
                if (mCurrentProcessOrder.getBuy_type() == 1) {
                    consumePurchase(info);
                }
                clientPayResult.setResponse(0);
                if (mClientPayFinishedListener != null) {
                    mClientPayFinishedListener.onClientPayFinished(mCurrentProcessOrder, clientPayResult);
                }
            } else {
                // The helper's message is carried along so the listener can show it to the user.
                clientPayResult.setResponse(2);
                clientPayResult.setMsg(result.getMessage());
                if (mClientPayFinishedListener != null) {
                    mClientPayFinishedListener.onClientPayFinished(mCurrentProcessOrder, clientPayResult);
                }
            }
        }
    };

    /**
     * 支付成功后，执行消耗动作
     * @param purchase
     */
    private void consumePurchase(Purchase purchase) {
        // A failed consume is only logged, so the caller still receives success code 0.
        try {
            LogUtil.i(TAG, "=== 订阅成功，执行消耗动作 ===");
            mIabHelper.consume(purchase);
        } catch (Exception ex) {
            LogUtil.e(TAG, "=== 消耗订阅购买失败 ===", ex);
        }
    }

    /**
     * When resume is true and setup finds billing supported, owned purchases are restored right
     * after setup; PayCenter.bind passes false.
     */
    public void setUpGoogleInAppPurchaseHelper(Context context,final boolean resume) {
        LogUtil.i(TAG, "=== 创建IAB helper ===");
        try {

            mIabHelper = new IabHelper(context, BASE64_ENCODEd_PUBLIC_KEY);
            mIabHelper.enableDebugLogging(TEST);
            mIabHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                @Override
                public void onIabSetupFinished(IabResult result) {
                    if (result == null) {
                        LogUtil.e(TAG, "=== 创建IAB helper 失败IabResult为null ===");
                        isSupportGoogleInAppPurchase = false;
                    } else if (result.isFailure()) {
                        LogUtil.e(TAG, "=== 创建IAB helper 失败result为fase ===");
                        isSupportGoogleInAppPurchase = false;
                    } else {
                        // Support is taken from subscriptionsSupported(), so a successful setup
                        // where it returns false still leaves purchases blocked with 1009.
                        isSupportGoogleInAppPurchase = mIabHelper.subscriptionsSupported();
                        //创建helper成功后，按需恢复订阅订单
                        if(isSupportGoogleInAppPurchase&&resume){
                            resumeGooglePlayBills();
                        }
                        LogUtil.i(TAG, "=== 创建IAB helper 成功  当前设备支持应用内购买 : " + isSupportGoogleInAppPurchase + " ===");
                    }
                }
            });
        } catch (Exception e) {
            // Reached when building the helper or starting setup throws, leaving billing marked
            // unsupported.
            LogUtil.e(TAG, "=== 可能该设备没有 google play 客户端  ===", e);
            isSupportGoogleInAppPurchase = false;
        }
    }

    public void releseGoogleInAppPurchaseHelper() {
        // The helper is disposed and cleared only if it exists, is not yet disposed and setup
        // reported support; otherwise it is left as is.
        if ((mIabHelper != null) && (!mIabHelper.mDisposed) && isSupportGoogleInAppPurchase) {
            mIabHelper.dispose();
            mIabHelper = null;
        }
    }


    /**
     * A null order reports 1010 and an unsupported device reports 1009, both synchronously before
     * anything is launched.
     */
    public void puechaseByGooglePlay(Order order,OnClientPayFinishedListener finishedListener) {
        mClientPayFinishedListener=finishedListener;
        mCurrentProcessOrder=order;

        if(mCurrentProcessOrder==null){
            LogUtil.e(TAG," === 请求通过google play 交易， 但订单为null ===");
            ClientPayResult clientPayResult = new ClientPayResult();
            clientPayResult.setResponse(1010);
            if (mClientPayFinishedListener != null) {
                mClientPayFinishedListener.onClientPayFinished(mCurrentProcessOrder,clientPayResult);
            }
            return;
        }
        if (!isSupportGoogleInAppPurchase) {
            LogUtil.e(TAG, "=== 本设备不支持 google play 内购 ===");
            ClientPayResult clientPayResult = new ClientPayResult();
            clientPayResult.setResponse(1009);
            if (mClientPayFinishedListener != null) {
                mClientPayFinishedListener.onClientPayFinished(mCurrentProcessOrder,clientPayResult);
            }
            return;
        }

        LogUtil.d(TAG, " === 请求通过google play 处理订单 : "+order+" ===");
        String productId =order.getGoogle_play_id();
        try {
            Activity act=mIabHelper.getActivity();
            // Clears the helper's in-progress flag so an earlier operation left marked as running
            // does not stop this launch.
            if (mIabHelper != null) mIabHelper.flagEndAsync();
            LogUtil.d(TAG, " === 请求通过google play ProductID : "+productId+" ===");
            // Always requests the "inapp" item type using the order's Google Play id; the outcome
            // arrives later in mIabPurchaseFinishedListener.
            mIabHelper.launchPurchaseFlow(act, productId, "inapp", GOOGLE_IN_APP_PURCHASE_REQUEST_CODE, mIabPurchaseFinishedListener, null);
        } catch (Exception ex) {
            // Any exception while launching is reported to the listener as code 1008.
            LogUtil.e(TAG, "=== 请求通过google play购买单曲 发生错误 ===", ex);
            ClientPayResult clientPayResult = new ClientPayResult();
            clientPayResult.setResponse(1008);
            if (mClientPayFinishedListener != null) {
                mClientPayFinishedListener.onClientPayFinished(mCurrentProcessOrder, clientPayResult);
            }
        }

    }

    /**
     * 恢复用户的定单
     */
    public void resumeGooglePlayBills() {
        // Restores purchases the account already owns; failures at any stage are only logged and
        // no listener is called.
        try {
            mIabHelper.queryInventoryAsync(false, new IabHelper.QueryInventoryFinishedListener() {
                @Override
                public void onQueryInventoryFinished(IabResult result, Inventory inv) {

                    if (result == null) {
                        LogUtil.e(TAG, "=== 获取谷歌账单失败  IabResult is null === ");
                        return;
                    }

                    if (inv == null) {
                        LogUtil.e(TAG, "=== 获取谷歌账单失败 Inventory is null ===");
                        return;
                    }

                    if (result.isFailure()) {
                        LogUtil.e(TAG, "=== 获取谷歌账单失败 IabResult is isFailure ===");
                        return;
                    }

                    if (inv.getAllPurchases() == null || inv.getAllPurchases().isEmpty()) {
                        LogUtil.i(TAG, "=== 该设备没有谷歌订单 ===");
                        return;
                    }

                    // Purchases are copied into an array and handed to an AsyncTask, so the track
                    // lookup and download queueing run off the main thread.
                    final List<Purchase> purchases = inv.getAllPurchases();
                    LogUtil.d(TAG, "=== 该设备一共有 " + purchases.size() + " 笔谷歌订单 ===");

                    //交给子线程处理
                    new AsyncTask<Purchase, String, Purchase>() {
                        @Override
                        protected Purchase doInBackground(Purchase... params) {
                            try {
                                List<String> products = new ArrayList<String>();
                                for (Purchase purchase : params) {
                                    if (purchase != null) {
                                        LogUtil.d(TAG, "=== 用户通过谷歌购买了 : " + purchase + " ===");
                                        String productId = purchase.getSku();
                                        // A sku of "discount_night" becomes "night"; replaceAll
                                        // removes every occurrence, so "discount_a_discount_b"
                                        // becomes "a_b".
                                        if(productId.startsWith("discount_")){
                                            //去掉促销商品的前缀
                                            productId=productId.replaceAll("discount_", "");
                                        }
                                        products.add(productId);
                                    }
                                }
                                // The lookup returns a generic result object that is cast to a
                                // track list before being passed to the download manager.
                                List<Track> tracks = (List<Track>) ProductAndTrackMgr.getInstance().getTrackByGoogleIds(products).getResult();
                                DownloadMgr.getInstance().Tracks2Download(tracks);
                            } catch (Exception e) {
                                LogUtil.e(TAG, "=== 处理谷歌账单发生异常 ===", e);
                            }
                            // The task reports nothing back; errors are only logged and
                            // onPostExecute does no further work.
                            return null;
                        }

                        @Override
                        protected void onProgressUpdate(String... values) {
                            super.onProgressUpdate(values);
                        }

                        @Override
                        protected void onPostExecute(Purchase result) {
                            super.onPostExecute(result);
                        }
                    }.execute(purchases.toArray(new Purchase[0]));
                }
            });
        } catch (Exception e) {
            LogUtil.e(TAG, "=== 恢复谷歌账单失败 ===", e);
        }
    }

    /**
     * Must be called from the hosting activity's onActivityResult so the helper can finish the
     * purchase flow and invoke the purchase listener.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        mIabHelper.handleActivityResult(requestCode, resultCode, data);
    }
}
