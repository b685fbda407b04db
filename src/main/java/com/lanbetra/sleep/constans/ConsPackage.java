/*
 * Package-wide constants plus three lookups that pick an image path, a price and a currency symbol
 * from the string LanguageUtil.getCurrentLanguage(true) returns. Each lookup calls it afresh and
 * compares it against fixed codes ("zh_TW", "zh_HK", "default", "ja_JP"), so the result follows
 * the language at call time. The returned string must be non-null, because equals is invoked on
 * it.
 */
package com.lanbetra.sleep.constans;

import com.lanbetra.sleep.util.LanguageUtil;

public class ConsPackage {
    public static final String ALL_PACKAGE_ID = "all";
    public static final String PACKAGE_ICON = "assets://product_superpackage.png";
    public static final String PACKAGE_SPLIT = "|";
    public static final String ALL_PACKAGE_GPID = "package_all";
    public static final String PACKAGE_UNKNOWN = "?";
    /**
     * The five image constants hold the same path, so getImageUri returns that path whichever
     * branch is taken.
     */
    private static final String ALL_IMG_URI_EN = "assets://store_superpackage_icon.png";
    private static final String ALL_IMG_URI_CN = "assets://store_superpackage_icon.png";
    private static final String ALL_IMG_URI_HK = "assets://store_superpackage_icon.png";
    private static final String ALL_IMG_URI_JP = "assets://store_superpackage_icon.png";
    private static final String ALL_IMG_URI_KO = "assets://store_superpackage_icon.png";
    /**
     * Every regional price is 499.99, so getPrice yields 499.99 for all languages at present.
     */
    private static final float PRICE_EN = 499.99f;
    private static final float PRICE_CN = 499.99f;
    private static final float PRICE_TW = 499.99f;
    private static final float PRICE_HK = 499.99f;
    private static final float PRICE_JP = 499.99f;
    private static final float PRICE_KO = 499.99f;
    private static final String USD_CHAR = "$";
    private static final String TWD_CHAR = "NT$";
    private static final String HKD_CHAR = "HK$";
    private static final String CNY_CHAR = "￥";
    private static final String JPY_CHAR = "¥";
    private static final String KER_CHAR = "₩";


    /**
     * Unmatched languages keep the ALL_IMG_URI_EN default, and of the four checked codes only
     * zh_HK selects a different constant.
     */
    public static String getImageUri(){
        String lan = LanguageUtil.getCurrentLanguage(true);
        String default_uri = ALL_IMG_URI_EN;
        if(lan.equals("zh_TW")){
            default_uri = ALL_IMG_URI_EN;
        }else if(lan.equals("zh_HK")){
            default_uri = ALL_IMG_URI_HK;
        }else if(lan.equals("default")){
            default_uri = ALL_IMG_URI_EN;
        }else if(lan.equals("ja_JP")){
            default_uri = ALL_IMG_URI_EN;
        }
        return default_uri;
    }


    /**
     * Languages other than the four checked fall back to PRICE_EN.
     */
    public static float getPrice(){
        String lan = LanguageUtil.getCurrentLanguage(true);
        float default_price = PRICE_EN;
        if(lan.equals("zh_TW")){
            default_price = PRICE_TW;
        }else if(lan.equals("zh_HK")){
            default_price = PRICE_HK;
        }else if(lan.equals("default")){
            default_price = PRICE_EN;
        }else if(lan.equals("ja_JP")){
            default_price = PRICE_JP;
        }
        return default_price;
    }

    /**
     * Unlike the other two lookups, the final else returns the won sign. Every language outside
     * the four listed codes, for instance "zh_CN", therefore gets KER_CHAR rather than the USD
     * default.
     */
    public static String getPriceUnit(){
        String lan = LanguageUtil.getCurrentLanguage(true);
        String default_price_unit = USD_CHAR;
        if(lan.equals("zh_TW")){
            default_price_unit = TWD_CHAR;
        }else if(lan.equals("zh_HK")){
            default_price_unit = HKD_CHAR;
        }else if(lan.equals("default")){
            default_price_unit = USD_CHAR;
        }else if(lan.equals("ja_JP")){
            default_price_unit = JPY_CHAR;
        }else{
            default_price_unit = KER_CHAR;
        }
        return default_price_unit;
    }

}
