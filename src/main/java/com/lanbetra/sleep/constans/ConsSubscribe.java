/*
 * Subscription check results, plus default durations in seconds (3600 per hour): a year is
 * 31,536,000 and a 30-day month is 2,592,000.
 */
package com.lanbetra.sleep.constans;

public class ConsSubscribe {
    // *************************************************注意不要修改***************************************************************//
    public static final int STATE_OK = 0;
    public static final int STATE_NOT_SUBSCRIBE = 1; //没有订阅
    public static final int STATE_NOT_MAX_DOWNLOAD = 2;
    public static final int STATE_NOT_LOGIN = 3; //没有登录

    public static final long DEFAULT_YEAR_DURATION = 3600L * 24 * 365;
    public static final long DEFAULT_MONTH_DURATION = 3600L * 24 * 30;
    /**
     * Three days is 259,200 seconds; the L suffix keeps the product in long arithmetic.
     */
    public static final long DEFAULT_OUT_OF_DATE = 3600L * 24 * 3; //过期提前提醒天数

}
