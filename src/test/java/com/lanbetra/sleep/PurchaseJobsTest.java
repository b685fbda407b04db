package com.lanbetra.sleep;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.Button;
import android.widget.TextView;

import com.appcoins.billingV3.IabHelper;
import com.lanbetra.sleep.activity.MainActivity;
import com.lanbetra.sleep.activity.TrackPurchaseActivity;
import com.lanbetra.sleep.activity.WelcomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 8 and 9: a locked track's detail screen, and buying through a server order. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseJobsTest {

    @Before
    public void setUp() {
        ShadowLog.stream = System.out;
        Host.start(Host.server());
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        Host.settle();
        Host.launchStarted(MainActivity.class);
        Host.settle();
    }

    @Test
    public void detailScreen() {
        Intent intent = new Intent(MyApp.getInstance(), TrackPurchaseActivity.class).putExtra("track_id", "Counting Sheep");
        TrackPurchaseActivity detail = Robolectric.buildActivity(TrackPurchaseActivity.class, intent).setup().get();
        Host.settle(() -> ((Button) detail.findViewById(R.id.buy)).getText().toString().startsWith("$"));
        System.out.println("NAME " + ((TextView) detail.findViewById(R.id.track_name)).getText());
        System.out.println("LEN " + ((TextView) detail.findViewById(R.id.track_length)).getText());
        System.out.println("BUY " + ((Button) detail.findViewById(R.id.buy)).getText());
        System.out.println("TEXT " + ((TextView) detail.findViewById(R.id.track_text)).getText());
        detail.findViewById(R.id.buy).performClick();
        Host.settle(() -> ShadowToast.getTextOfLatestToast() != null);
        System.out.println("TOAST " + ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void serverOrder() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        com.lanbetra.sleep.pay.PayLauncher.launcher(home, 2, "counting_sheep");
        com.lanbetra.sleep.activity.TusPurchaseActivity buy = Host.launchStarted(com.lanbetra.sleep.activity.TusPurchaseActivity.class);
        buy.onWindowFocusChanged(true);
        Host.settle(() -> { android.widget.PopupWindow p = shadowOf(MyApp.getInstance()).getLatestPopupWindow(); return p != null && p.getContentView().findViewById(R.id.purchase_order_id) != null && p.isShowing(); });
        android.widget.PopupWindow pop = shadowOf(MyApp.getInstance()).getLatestPopupWindow();
        System.out.println("POP " + pop);
        System.out.println("ORDER " + ((TextView) pop.getContentView().findViewById(R.id.purchase_order_id)).getText());
        System.out.println("NAME " + ((TextView) pop.getContentView().findViewById(R.id.purchase_name)).getText());
        System.out.println("PRICE " + ((TextView) pop.getContentView().findViewById(R.id.purchase_price)).getText());
        System.out.println("STATE " + ((TextView) pop.getContentView().findViewById(R.id.purchase_order_state)).getText());
        // wallet
        IntentFilter f = new IntentFilter(IabHelper.ACTION_BUY);
        ComponentName wallet = new ComponentName("com.appcoins.wallet", "com.appcoins.wallet.Buy");
        shadowOf(MyApp.getInstance().getPackageManager()).addActivityIfNotPresent(wallet);
        shadowOf(MyApp.getInstance().getPackageManager()).addIntentFilterForActivity(wallet, f);
        pop.getContentView().findViewById(R.id.purchase_check_pop_btn1).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult r = shadowOf(buy).getNextStartedActivityForResult();
        System.out.println("RESULT " + r);
        Intent data = new Intent().putExtra(IabHelper.RESPONSE_CODE, 0)
                .putExtra(IabHelper.RESPONSE_INAPP_PURCHASE_DATA, "{\"productId\":\"counting_sheep\",\"purchaseToken\":\"tok1\"}")
                .putExtra(IabHelper.RESPONSE_INAPP_SIGNATURE, "sig");
        shadowOf(buy).receiveResult(r.intent, Activity.RESULT_OK, data);
        Host.settle(() -> shadowOf(MyApp.getInstance()).getLatestAlertDialog() != null);
        System.out.println("DIALOG " + shadowOf(MyApp.getInstance()).getLatestAlertDialog().getMessage());
        System.out.println("STATE " + ((TextView) pop.getContentView().findViewById(R.id.purchase_order_state)).getText());
        System.out.println("AUTH " + com.lanbetra.sleep.model.AuthorizeMgr.getInstance().trackIsAutorized("Counting Sheep", false).getResult());
        Host.settle(() -> { System.out.println("AUTH " + com.lanbetra.sleep.model.AuthorizeMgr.getInstance().trackIsAutorized("Counting Sheep", false).getResult()); return false;});
    }
}
