/*
 * Order constants: numeric state codes, order-kind and pay-channel codes, and the server type
 * strings that getServerTypeByOrderType maps order kinds onto. The code groups overlap numerically
 * (TUSCOIN and SINGLE_TRACK_ORDER are both 2, GOOGLE and SUBSCRIBE_ORDER are both 1), so a value
 * only has meaning within its own group.
 */
package com.lanbetra.sleep.constans;

public class ConsOrder {
    public static final int STATE_COMPLETE = 5;

    public static final int STATE_UPLOADING = 7;
    public static final int STATE_UPLOAD_ERROR = 6;

    public static final int STATE_NON_PAYMENT = 1;
    public static final int STATE_USER_CANCEL = 2;
    public static final int STATE_PAYING = 3;
    public static final int STATE_PAY_ERROR = 4;

    /**
     * 0x100 is 256, well clear of the state codes 1 to 7.
     */
    public static final int STATE_PAY_SUCESS = 0x100;

    public static final int SUBSCRIBE_ORDER = 1;
    public static final int TUSCOIN = 2;

    public static final int ALIPAY = 0;
    public static final int GOOGLE = 1;
    public static final int SINGLE_TRACK_ORDER = 2;
    public static final int SUBCAT_ORDER = 3;
    public static final int PACKAGE_ORDER = 4;
    public static final String SINGLE_TRACK_SERVER_TYPE = "tracks";
    public static final String SUBCAT_TYPE = "subcat_package";
    public static final String SUBCAT_SUFFIX = "_subcat_package";
    public static final String PACKAGE_TYPE = "custom_package";
    public static final String PACKAGE_SUFFIX = "_custom_package";

    public static final int PAYPAL = 3;




    /**
     * Maps kinds 2, 3 and 4 to their server type strings; for example SUBCAT_ORDER (3) gives
     * "subcat_package". Any other value, SUBSCRIBE_ORDER (1) included, falls through the switch
     * and returns null, so callers must handle null.
     */
    public static String getServerTypeByOrderType(int orderType) {
        String type = null;
        switch (orderType){
            case SINGLE_TRACK_ORDER:
                type = SINGLE_TRACK_SERVER_TYPE;
                break;
            case SUBCAT_ORDER:
                type = SUBCAT_TYPE;
                break;
            case PACKAGE_ORDER:
                type = PACKAGE_TYPE;
                break;

        }
        return type;
    }
}
