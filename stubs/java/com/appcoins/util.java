// Stand-in for the AppCoins SDK (com.appcoins), written from the app's calls. Proof-of-attention
// (the wallet rewarding the app's use) is not rebuilt: starting it does nothing.
package com.appcoins;

import android.app.Activity;
import android.app.Application;

public class util {

    public static void startPOA(Application application, Activity activity) {
    }
}
