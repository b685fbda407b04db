/*
 * Robolectric tests of buying: a locked track's detail screen, and the TusPurchaseActivity flows
 * PayLauncher starts, checked against AuthorizeMgr grants, local DAOs and the orders the server
 * records. setUp starts Host on a server serving the data folder, then opens the home screen.
 * Until a test calls installWallet, billing answers with the UNPAID message; after it, billing
 * sends its buy intent and walletAnswers feeds back a result. open, confirmPopup and tapPay walk
 * the purchase screen's confirm popup, and serverOrder and serverGet read straight from the server
 * over HTTP. Every screen open builds is kept, so a later open can destroy those that have
 * finished.
 */
package com.lanbetra.sleep;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.appcoins.billingV3.IabHelper;
import com.appcoins.sdk.billing.helpers.WalletUtils;
import com.lanbetra.sleep.activity.MainActivity;
import com.lanbetra.sleep.activity.TrackPurchaseActivity;
import com.lanbetra.sleep.activity.TusPurchaseActivity;
import com.lanbetra.sleep.adapter.SubscribeAdapter;
import com.lanbetra.sleep.bean.Order;
import com.lanbetra.sleep.constans.ConsUrl;
import com.lanbetra.sleep.db.dao.DownLoadInfoDao;
import com.lanbetra.sleep.db.dao.OrderDao;
import com.lanbetra.sleep.model.AuthorizeMgr;
import com.lanbetra.sleep.model.SubscribeMgr;
import com.lanbetra.sleep.pay.PayLauncher;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 8 and 9: a locked track's detail screen, and buying through a server order. Billing's
 * stand-in answers unpaid; only these tests make a purchase paid, by installing a wallet that
 * answers the purchase intent. Each test buys its own items on a server stand-in of this class
 * alone, so that its orders reach no other test's start.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseJobsTest {

    /**
     * Compared exactly with the toast and dialog text shown when billing finds no wallet.
     */
    private static final String UNPAID = "Billing unavailable: no AppCoins wallet is installed.";

    /**
     * Port of this test's server, which serverGet queries directly to read recorded orders and
     * subscriptions.
     */
    private int port;
    private MainActivity home;
    /**
     * Every purchase screen open has built, so later calls can destroy the ones that have
     * finished.
     */
    private final List<ActivityController<TusPurchaseActivity>> screens = new ArrayList<>();

    @Before
    public void setUp() {
        // Host.server is given the absolute path of the data folder and returns the port it serves
        // on.
        port = Host.server(new File("stubs/server/data").getAbsolutePath());
        Host.start(port);
        home = Host.startHome();
    }

    @Test
    public void lockedTrackDetailGoesToBillingWhichAnswersUnpaid() {
        // detail returns only once the length label is filled, which means the track's data has
        // loaded.
        TrackPurchaseActivity detail = detail("Anxiety Aid");
        assertEquals("Anxiety Aid", text(detail.findViewById(R.id.track_name)));
        assertEquals("Length : 40:00", text(detail.findViewById(R.id.track_length)));
        assertEquals("$ 0.99", text(detail.findViewById(R.id.buy)));
        assertEquals(home.getString(R.string.track_text_7), text(detail.findViewById(R.id.track_text)));

        // Without a wallet, the buy tap gives the UNPAID toast, the track stays unpurchased and
        // the price label is unchanged.
        detail.findViewById(R.id.buy).performClick();
        assertEquals(UNPAID, ShadowToast.getTextOfLatestToast());
        assertFalse(new DownLoadInfoDao().queryById("Anxiety Aid").isPurchase());
        assertEquals("$ 0.99", text(detail.findViewById(R.id.buy)));

        installWallet();
        detail.findViewById(R.id.buy).performClick();
        // A paid answer for anxiety_aid gives the pay_complete toast; a freshly opened detail
        // screen then shows the repeat-purchase label.
        walletAnswers(detail, Activity.RESULT_OK, "anxiety_aid");
        assertEquals(home.getString(R.string.pay_complete), ShadowToast.getTextOfLatestToast());
        assertEquals(home.getString(R.string.repeat_purchase_track_bt),
                text(detail("Anxiety Aid").findViewById(R.id.buy)));
    }

    @Test
    public void trackBoughtThroughAServerOrderIsUploadedGrantedAndDownloaded() throws Exception {
        // The pay types these tests pass are 1 for a subscription, 2 for a track, 3 for a
        // subcategory package and 4 for a custom package, going by what each test buys and the
        // order types it checks.
        TusPurchaseActivity unpaidScreen = open(2, "hgh_sleep");
        PopupWindow pop = confirmPopup();
        assertEquals("HGH Sleep", text(pop, R.id.purchase_name));
        assertEquals("$0.99", text(pop, R.id.purchase_price));
        assertEquals(home.getString(R.string.non_payment), text(pop, R.id.purchase_order_state));
        // Without a wallet, pay gives an alert with UNPAID; no grant and no server order follow,
        // and its OK button closes the screen.
        tapPay(pop);
        AlertDialog unpaid = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(UNPAID, shadowOf(unpaid).getMessage());
        assertFalse(granted("HGH Sleep"));
        assertNull(serverOrder("HGH Sleep"));
        unpaid.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Host.settle with a condition returns whether the condition came to hold.
        assertTrue(Host.settle(unpaidScreen::isFinishing));

        installWallet();
        // a track with no download row yet, from the server's catalogue
        TusPurchaseActivity buy = open(2, "lucid_dream");
        pop = confirmPopup();
        // The order id shown in the popup must come back as the server order's order_id, proving
        // the upload carried it.
        String orderId = text(pop, R.id.purchase_order_id);
        tapPay(pop);
        walletAnswers(buy, Activity.RESULT_OK, "lucid_dream");
        // Waits until a newer alert has replaced the unpaid one.
        assertTrue(Host.settle(() -> ShadowAlertDialog.getLatestAlertDialog() != unpaid));
        assertEquals(home.getString(R.string.pay_success_dialog_msg),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertEquals(orderId, serverOrder("Lucid Dream").getString("order_id"));
        assertTrue(granted("Lucid Dream"));
        // Waits for the granted track's download to reach state 5.
        assertTrue(Host.settle(() -> new DownLoadInfoDao().queryById("Lucid Dream").getState() == 5));
        assertTrue(new DownLoadInfoDao().queryById("Lucid Dream").isPurchase());
    }

    /** A product (at its promotion price), a package and a subscription: each its own order. */
    @Test
    public void productPackageAndSubscriptionAreBoughtAndGranted() throws Exception {
        installWallet();
        TusPurchaseActivity buy = open(3, "nature_sounds_subcat_package");
        PopupWindow pop = confirmPopup();
        // The product shows its promotion price, $1.74.
        assertEquals("$1.74", text(pop, R.id.purchase_price));
        tapPay(pop);
        walletAnswers(buy, Activity.RESULT_OK, "nature_sounds_subcat_package");
        assertTrue(Host.settle(buy::isFinishing));
        assertEquals("subcat_package", serverOrder("Nature Sounds").getString("type"));
        assertTrue(granted("Ocean Waves") && granted("Rain Forest"));

        buy = open(4, "night_pack");
        pop = confirmPopup();
        tapPay(pop);
        walletAnswers(buy, Activity.RESULT_OK, "night_pack");
        assertTrue(Host.settle(buy::isFinishing));
        assertEquals("custom_package", serverOrder("night_pack").getString("type"));
        assertTrue(granted("Counting Sheep") && granted("Deep Sleep") && granted("White Noise"));

        // The plans list shows a plan's discounted price next to its old one.
        SubscribeAdapter plans = new SubscribeAdapter(buy);
        plans.setData(SubscribeMgr.getInstance().getSubscribesFromDB());
        View plan = plans.getView(0, null, new ListView(buy));
        assertEquals("$23.99 $29.99", text(plan.findViewById(R.id.subscribe_price1))
                + " " + text(plan.findViewById(R.id.subscribe_price2)));

        buy = open(1, "sleep_monthly");
        pop = confirmPopup();
        assertEquals("Monthly", text(pop, R.id.purchase_name));
        // For a subscription the popup shows the price without a currency sign.
        assertEquals("3.99", text(pop, R.id.purchase_price));
        tapPay(pop);
        walletAnswers(buy, Activity.RESULT_OK, "sleep_monthly");
        assertTrue(Host.settle(buy::isFinishing));
        // After the purchase, the server's subscription for user tus is the monthly plan.
        assertEquals("monthly", new JSONObject(serverGet("/subscription/user/main?username=tus&platform=android"))
                .getString("subscription_id"));
    }

    /** Cancelled in the wallet, or on the confirm popup: the message, nothing paid or granted. */
    @Test
    public void cancelledPurchaseEndsWithItsMessageAndGrantsNothing() throws Exception {
        installWallet();
        TusPurchaseActivity buy = open(2, "inner_balance");
        PopupWindow pop = confirmPopup();
        tapPay(pop);
        // A cancelled answer carries no purchase data or signature, since sku is null.
        walletAnswers(buy, Activity.RESULT_CANCELED, null);
        assertEquals(home.getString(R.string.user_cancel_pay),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertEquals(home.getString(R.string.pay_canceled), text(pop, R.id.purchase_order_state));
        assertFalse(granted("Inner Balance"));
        assertNull(serverOrder("Inner Balance"));

        buy = open(2, "inner_balance");
        // The popup's second button cancels before paying: the screen finishes at once with the
        // user_cancel_pay toast.
        confirmPopup().getContentView().findViewById(R.id.purchase_check_pop_btn2).performClick();
        assertTrue(buy.isFinishing());
        assertEquals(home.getString(R.string.user_cancel_pay), ShadowToast.getTextOfLatestToast());
    }

    /**
     * No order id from the server: the message, and the screen closes. Paid but not uploaded: the
     * error, "contact us", and the paid order is kept for the retry and granted.
     */
    @Test
    public void serverFailuresStopTheOrderOrKeepThePaidOneForRetry() throws Exception {
        installWallet();
        String api = ConsUrl.API;
        // Pointing the API at a closed port makes order creation fail, so the screen closes with
        // pay_error_retry_later.
        ConsUrl.API = deadAddress();
        TusPurchaseActivity buy = open(2, "lucid_dream");
        assertTrue(Host.settle(buy::isFinishing));
        assertEquals(home.getString(R.string.pay_error_retry_later), ShadowToast.getTextOfLatestToast());

        ConsUrl.API = api;
        buy = open(2, "lucid_dream");
        PopupWindow pop = confirmPopup();
        // This time the API goes dead only after the popup holds an order id, so the payment
        // succeeds but its upload fails.
        ConsUrl.API = deadAddress();
        tapPay(pop);
        walletAnswers(buy, Activity.RESULT_OK, "lucid_dream");
        String uploadError = home.getString(R.string.upload_error);
        assertTrue(Host.settle(() -> uploadError.equals(text(pop, R.id.purchase_order_state))));
        assertEquals(home.getString(R.string.pay_contact_us), text(pop, R.id.purchase_check_pop_btn1));
        // After a failed upload, the first button reads "contact us" and the second is hidden.
        assertEquals(View.GONE, pop.getContentView().findViewById(R.id.purchase_check_pop_btn2).getVisibility());
        // "Contact us" mails the order with the app's and the device's info.
        pop.getContentView().findViewById(R.id.purchase_check_pop_btn1).performClick();
        // The started intent wraps the mail in EXTRA_INTENT; its text includes a "MODEL" key from
        // the device info.
        Intent mail = shadowOf(MyApp.getInstance()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("\"MODEL\""));
        boolean kept = false;
        // The paid order must be among the orders queued for retry.
        for (Order order : new OrderDao().queryRetryOrders()) {
            kept |= order.getOrder_name().equals("Lucid Dream");
        }
        assertTrue(kept);
        assertTrue(granted("Lucid Dream"));
    }

    // ---- the user's and the wallet's part ----

    private TrackPurchaseActivity detail(String trackId) {
        // The detail screen reads the track's id from the "track_id" extra.
        Intent intent = new Intent(home, TrackPurchaseActivity.class).putExtra("track_id", trackId);
        TrackPurchaseActivity detail = Robolectric.buildActivity(TrackPurchaseActivity.class, intent).setup().get();
        assertTrue(Host.settle(() -> text(detail.findViewById(R.id.track_length)).startsWith("Length")));
        return detail;
    }

    /**
     * PayLauncher's screen as the app opens it; its window gains focus, as on a device. A screen
     * that finished before is destroyed first, as Android does.
     */
    private TusPurchaseActivity open(int payType, String payId) {
        // Finished screens are destroyed before the next launch so they do not linger as live
        // activities.
        for (ActivityController<TusPurchaseActivity> screen : screens) {
            if (screen.get().isFinishing() && !screen.get().isDestroyed()) {
                screen.pause().stop().destroy();
            }
        }
        PayLauncher.launcher(home, payType, payId);
        Intent started = shadowOf(MyApp.getInstance()).getNextStartedActivity();
        assertEquals(TusPurchaseActivity.class.getName(), started.getComponent().getClassName());
        // Built from the intent PayLauncher started, so it sees the same pay type and id the app
        // passed.
        ActivityController<TusPurchaseActivity> screen = Robolectric.buildActivity(TusPurchaseActivity.class, started).setup();
        screens.add(screen);
        // Window focus is given here by hand, as the purchase screen would get it on a device.
        screen.get().onWindowFocusChanged(true);
        return screen.get();
    }

    private static PopupWindow confirmPopup() {
        // Waits for a showing popup that holds purchase_order_id, so an older or unrelated popup
        // is not returned.
        assertTrue(Host.settle(() -> {
            PopupWindow pop = shadowOf(MyApp.getInstance()).getLatestPopupWindow();
            return pop != null && pop.isShowing() && pop.getContentView().findViewById(R.id.purchase_order_id) != null;
        }));
        return shadowOf(MyApp.getInstance()).getLatestPopupWindow();
    }

    private static void tapPay(PopupWindow pop) {
        pop.getContentView().findViewById(R.id.purchase_check_pop_btn1).performClick();
    }

    /** A wallet on the device, which only a test installs: it answers billing's purchase intent. */
    private static void installWallet() {
        // The wallet is WALLET_PACKAGE with a ".Buy" activity that answers IabHelper.ACTION_BUY,
        // so billing finds a handler for its purchase intent.
        ComponentName wallet = new ComponentName(WalletUtils.WALLET_PACKAGE, WalletUtils.WALLET_PACKAGE + ".Buy");
        ShadowPackageManager pm = shadowOf(MyApp.getInstance().getPackageManager());
        pm.addActivityIfNotPresent(wallet);
        try {
            pm.addIntentFilterForActivity(wallet, new IntentFilter(IabHelper.ACTION_BUY));
        } catch (Exception e) {
            // addIntentFilterForActivity declares a checked exception, rethrown here unchecked.
            throw new IllegalStateException(e);
        }
    }

    /** The wallet's result for the purchase billing started: paid for sku, or cancelled. */
    private static void walletAnswers(Activity screen, int resultCode, String sku) {
        // Takes the next intent the screen started for a result and requires it to be the buy
        // action.
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(IabHelper.ACTION_BUY, asked.intent.getAction());
        Intent answer = new Intent();
        if (sku != null) {
            // For sku lucid_dream the data is
            // {"productId":"lucid_dream","purchaseToken":"token-lucid_dream"}, with the signature
            // "signed".
            answer.putExtra(IabHelper.RESPONSE_INAPP_PURCHASE_DATA,
                    "{\"productId\":\"" + sku + "\",\"purchaseToken\":\"token-" + sku + "\"}");
            answer.putExtra(IabHelper.RESPONSE_INAPP_SIGNATURE, "signed");
        }
        shadowOf(screen).receiveResult(asked.intent, resultCode, answer);
    }

    // ---- what the app and the server hold ----

    private static boolean granted(String trackId) {
        // The result is unboxed as a Boolean, so a null result would throw.
        return (Boolean) AuthorizeMgr.getInstance().trackIsAutorized(trackId, false).getResult();
    }

    private JSONObject serverOrder(String name) throws Exception {
        // A linear search of the user's orders by name; returns null when none matches.
        JSONArray orders = new JSONArray(serverGet("/brainwaves/orders?username=tus&platform=android"));
        for (int i = 0; i < orders.length(); i++) {
            if (orders.getJSONObject(i).getString("name").equals(name)) {
                return orders.getJSONObject(i);
            }
        }
        return null;
    }

    private String serverGet(String path) throws Exception {
        try (InputStream in = new URL("http://127.0.0.1:" + port + path).openStream()) {
            // The "\A" delimiter makes the whole body one token; an empty body would throw
            // NoSuchElementException.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    private static String deadAddress() throws Exception {
        // Binds a free port and closes it at once, so the address normally refuses connections.
        try (ServerSocket s = new ServerSocket(0)) {
            return "http://127.0.0.1:" + s.getLocalPort();
        }
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * Reads a TextView inside the popup's content view by id.
     */
    private static String text(PopupWindow pop, int id) {
        return text(pop.getContentView().findViewById(id));
    }
}
