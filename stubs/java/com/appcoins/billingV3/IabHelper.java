// Stand-in for the AppCoins billing SDK (com.appcoins.billingV3), written from the app's calls.
// Billing is not rebuilt and this stand-in answers unpaid: setup succeeds, the inventory holds no
// purchase, and a purchase flow ends with a failed IabResult, unless an activity on this device
// answers the wallet's purchase intent (none does here; under Robolectric only a test can
// register one). Only then is the intent started for result, and handleActivityResult reads the
// purchase (response code, purchase JSON, signature) from the result the wallet sends back.
// Signatures are not verified: there is no wallet key here.
package com.appcoins.billingV3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.appcoins.sdk.billing.helpers.WalletUtils;

import org.json.JSONException;

public class IabHelper {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    public static final int IABHELPER_BAD_RESPONSE = -1002;
    public static final int IABHELPER_USER_CANCELLED = -1005;
    public static final int IABHELPER_UNKNOWN_PURCHASE_RESPONSE = -1006;
    public static final int IABHELPER_MISSING_TOKEN = -1007;
    public static final int IABHELPER_UNKNOWN_ERROR = -1008;

    /** The wallet's purchase intent, sent to WalletUtils.WALLET_PACKAGE. */
    public static final String ACTION_BUY = "com.appcoins.wallet.action.BUY";
    public static final String EXTRA_SKU = "SKU";
    public static final String EXTRA_ITEM_TYPE = "ITEM_TYPE";
    public static final String EXTRA_DEVELOPER_PAYLOAD = "DEVELOPER_PAYLOAD";
    /** What the wallet puts in its result intent. */
    public static final String RESPONSE_CODE = "RESPONSE_CODE";
    public static final String RESPONSE_INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    public static final String RESPONSE_INAPP_SIGNATURE = "INAPP_DATA_SIGNATURE";

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public boolean mDisposed = false;
    private boolean mSetupDone = false;
    private final Context mContext;
    private int mRequestCode;
    private String mPurchasingItemType;
    private OnIabPurchaseFinishedListener mPurchaseListener;

    public IabHelper(Context ctx, String base64PublicKey) {
        mContext = ctx;
    }

    public void enableDebugLogging(boolean enable) {
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        checkNotDisposed();
        mSetupDone = true;
        if (listener != null) {
            listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
        }
    }

    public boolean subscriptionsSupported() {
        return mSetupDone;
    }

    public void dispose() {
        mSetupDone = false;
        mDisposed = true;
        mPurchaseListener = null;
    }

    public void flagEndAsync() {
    }

    /**
     * The activity this helper was made with, or null when it was made with another context.
     */
    public Activity getActivity() {
        return mContext instanceof Activity ? (Activity) mContext : null;
    }

    public void launchPurchaseFlow(Activity act, String sku, String itemType, int requestCode,
                                   OnIabPurchaseFinishedListener listener, String extraData) {
        checkSetupDone();
        Intent buy = new Intent(ACTION_BUY);
        buy.setPackage(WalletUtils.WALLET_PACKAGE);
        buy.putExtra(EXTRA_SKU, sku);
        buy.putExtra(EXTRA_ITEM_TYPE, itemType);
        buy.putExtra(EXTRA_DEVELOPER_PAYLOAD, extraData);
        if (act == null || act.getPackageManager().resolveActivity(buy, 0) == null) {
            if (listener != null) {
                listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                        "Billing unavailable: no AppCoins wallet is installed."), null);
            }
            return;
        }
        mRequestCode = requestCode;
        mPurchasingItemType = itemType;
        mPurchaseListener = listener;
        act.startActivityForResult(buy, requestCode);
    }

    /**
     * Reads the wallet's answer to a purchase this helper started. Returns false when the result
     * is not for that purchase.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (mPurchaseListener == null || requestCode != mRequestCode) {
            return false;
        }
        OnIabPurchaseFinishedListener listener = mPurchaseListener;
        mPurchaseListener = null;
        if (data == null) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Null data in IAB result"), null);
            return true;
        }
        int responseCode = data.getIntExtra(RESPONSE_CODE, BILLING_RESPONSE_RESULT_OK);
        if (resultCode == Activity.RESULT_OK && responseCode == BILLING_RESPONSE_RESULT_OK) {
            String purchaseData = data.getStringExtra(RESPONSE_INAPP_PURCHASE_DATA);
            String signature = data.getStringExtra(RESPONSE_INAPP_SIGNATURE);
            if (purchaseData == null || signature == null || signature.length() == 0) {
                listener.onIabPurchaseFinished(new IabResult(IABHELPER_UNKNOWN_ERROR,
                        "IAB returned null purchaseData or dataSignature"), null);
                return true;
            }
            Purchase purchase;
            try {
                purchase = new Purchase(mPurchasingItemType, purchaseData, signature);
            } catch (JSONException e) {
                listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data."), null);
                return true;
            }
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
        } else if (resultCode == Activity.RESULT_OK) {
            listener.onIabPurchaseFinished(new IabResult(responseCode, "Problem purchasing item."), null);
        } else if (resultCode == Activity.RESULT_CANCELED) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, "User canceled."), null);
        } else {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_UNKNOWN_PURCHASE_RESPONSE,
                    "Unknown purchase response."), null);
        }
        return true;
    }

    /**
     * Owned purchases: the inventory holds none.
     */
    public void queryInventoryAsync(boolean querySkuDetails, QueryInventoryFinishedListener listener) {
        checkSetupDone();
        listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."),
                new Inventory());
    }

    /**
     * The wallet keeps no purchases here, so there is nothing to give back; a purchase without a
     * token is refused.
     */
    public void consume(Purchase purchase) {
        checkSetupDone();
        String token = purchase.getToken();
        if (token == null || token.length() == 0) {
            throw new IllegalStateException("PurchaseInfo is missing token for sku: " + purchase.getSku());
        }
    }

    private void checkNotDisposed() {
        if (mDisposed) {
            throw new IllegalStateException("IabHelper was disposed of, so it cannot be used.");
        }
    }

    private void checkSetupDone() {
        checkNotDisposed();
        if (!mSetupDone) {
            throw new IllegalStateException("IAB helper is not set up.");
        }
    }
}
