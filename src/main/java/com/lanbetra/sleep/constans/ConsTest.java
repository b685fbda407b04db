/*
 * Debug and test switches, all set to false. As compile-time constants they are inlined into each
 * class that reads them, so flipping one requires recompiling those classes.
 */
package com.lanbetra.sleep.constans;

public class ConsTest {

    /* 功能相关 */
    public static final boolean TEST_SUBSCRIBE_PAY = false;

    /* 调试打印日志 */
    public static final boolean TEST_DEBUG = false;

    public static final boolean TEST_EXPIRES = false;

    public static final boolean TEST_PLAY_LIST = false;

    public static final boolean TEST_PROMOTION = false;

    public static final int TEST_VERISON = 66;

    //支付功能测试标记
    public static final boolean TEST_BUY = false;


    public static final boolean TEST_GIFT_DIALOG = false;

    public static final boolean TEST_SIGN_UP_TEST = false;

    //alipay修改价格
    public static final boolean TEST_ALIPAY_PRICE = false;

    public static final boolean TEST_BUY_VIP_PACKAGE_BTN = false;

    public static final boolean TEST_FACEBOOK = false;
}
