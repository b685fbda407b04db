/*
 * Starts TusPurchaseActivity from the given context with the payment type and Google Play product
 * id as the "pay_type" and "google_pay_id" extras.
 */
package com.lanbetra.sleep.pay;

import android.content.Context;
import android.content.Intent;

import com.lanbetra.sleep.activity.TusPurchaseActivity;

public class PayLauncher {
    public static final void  launcher(Context context,int payType,String googlePayID){
        Intent intent =new Intent(context, TusPurchaseActivity.class);
        intent.putExtra("pay_type",payType);
        intent.putExtra("google_pay_id",googlePayID);
        context.startActivity(intent);
    }
}
