/*
 * Turns an order reply into an order id and an optional price; a reply without an id yields null.
 */
package com.lanbetra.sleep.bean;

import com.lanbetra.sleep.log.FormatLog;

import org.json.JSONObject;

public class ServerOrderInfo {
	public static final String JSON_KEY_ID = "order_id";
	public static final String JSON_KEY_ALIPAY_PRICE = "aliypay_price";
	public String aliPayPrice;
	public String orderId;
	
	public static ServerOrderInfo createByJson(JSONObject jsonObject){
		ServerOrderInfo orderInfo = new ServerOrderInfo();
		try {
			if(jsonObject.has(JSON_KEY_ALIPAY_PRICE)){
				orderInfo.aliPayPrice = jsonObject.getString(JSON_KEY_ALIPAY_PRICE);
			}
			// getString throws when the id key is missing, and the catch then returns null instead
			// of a half-filled object.
			orderInfo.orderId = jsonObject.getString(JSON_KEY_ID);
		} catch (Exception e) {
			FormatLog.logMethodException(e, "ServerOrderInfo", "createByJson");
			orderInfo = null;
		} 
		return orderInfo;
	}
	
	/**
	 * False when the price key was absent (null) or held an empty string.
	 */
	public boolean hasAlipayPrice(){
		return aliPayPrice != null && aliPayPrice.length() != 0;
	}
}
