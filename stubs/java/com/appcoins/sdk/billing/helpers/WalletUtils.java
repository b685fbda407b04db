// Stand-in for the AppCoins billing SDK (com.appcoins), written from the app's calls. Billing is
// not rebuilt. The wallet counts as installed only when its package is on this device (under
// Robolectric, only when a test adds it to the package manager).
package com.appcoins.sdk.billing.helpers;

import android.content.Context;
import android.content.pm.PackageManager;

public class WalletUtils {
    /** The wallet app's package; IabHelper sends its purchase intent there. */
    public static final String WALLET_PACKAGE = "com.appcoins.wallet";

    private static Context sContext;

    public static void setContext(Context context) {
        sContext = context;
    }

    public static boolean hasWalletInstalled() {
        if (sContext == null) {
            return false;
        }
        try {
            sContext.getPackageManager().getPackageInfo(WALLET_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
