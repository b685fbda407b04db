// Stand-in for the AppCoins billing SDK (com.appcoins.billingV3), written from the app's calls.
// The purchases the wallet reports as owned. This stand-in's inventory holds none.
package com.appcoins.billingV3;

import java.util.ArrayList;
import java.util.List;

public class Inventory {
    private final List<Purchase> mPurchases = new ArrayList<Purchase>();

    public List<Purchase> getAllPurchases() {
        return new ArrayList<Purchase>(mPurchases);
    }
}
