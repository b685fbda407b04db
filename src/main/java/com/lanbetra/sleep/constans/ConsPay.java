/*
 * Holds the payment channel and purchase status enums alongside int status codes. Enum ordinals
 * start at 0 (GOOGLE, INIT), so they differ from the int codes here and from the channel codes in
 * ConsOrder.
 */
package com.lanbetra.sleep.constans;

public class ConsPay {


    public enum PayChannel {
        GOOGLE,
        ALIPAY,
        TUSCOIN
    }
    public static final int DEFAULT_PAY_APP = 1;



    public static final int PURCHASE_STATUS_INIT = 1;
    public static final int PURCHASE_STATUS_PROCESSING = 2;
    public static final int PURCHASE_STATUS_CANCEL = 3;
    //支付序列状态
    public enum PurchaseStatus {
        INIT, PROCESSING, CANCEL, ERROR, COMPLETE;
    }

}
