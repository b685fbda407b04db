/*
 * Turns an error code into text for the user in two steps. getHintText returns early on success;
 * otherwise getHintRes picks a string resource, which is resolved through the application instance
 * in its current locale. The no-network and network-exception codes share one message. Any code
 * not listed, including a new server code, falls back to the unknown-error text instead of
 * failing.
 */
package com.lanbetra.sleep.http;

import com.lanbetra.sleep.MyApp;
import com.lanbetra.sleep.R;
import com.lanbetra.sleep.bean.HttpReturnValue;

/**
 * The text shown for an HttpReturnValue error code: the app's own negative codes, and the
 * positive error_code values the server answers a bad request with (1001.. a missing value,
 * 1101.. an invalid one, 1201.. an account or token refusal).
 */
public class ErrorCodeToHintText {

	public static String getHintText(int errorCode) {
		// Success has no hint. Returning here keeps RETURN_OK from reaching the default case and
		// showing the unknown-error text.
		if (errorCode == HttpReturnValue.RETURN_OK) {
			return "";
		}
		return MyApp.getInstance().getString(getHintRes(errorCode));
	}

	private static int getHintRes(int errorCode) {
		// The HttpReturnValue codes must be compile-time constants distinct from one another and
		// from the numbers below, or this switch does not compile. For example, 1105 selects
		// invalid_username_or_password, while 1120 matches no case and selects unknow_error.
		switch (errorCode) {
		case HttpReturnValue.RETURN_PARAM_ERROR: return R.string.param_error;
		case HttpReturnValue.RETURN_ERROR_NO_NETWORK: return R.string.error_net;
		case HttpReturnValue.RETURN_ERROR_NET_WORK_EXCEPTION: return R.string.error_net;
		case HttpReturnValue.RETURN_ERROR_AUTH_EXCEPTION: return R.string.auth_error;

		case 1001: return R.string.require_token;
		case 1002: return R.string.require_user_name;
		case 1003: return R.string.require_user_pass;
		case 1004: return R.string.require_password_org;
		case 1005: return R.string.require_password_new;
		case 1006: return R.string.require_reg_device_id;
		case 1007: return R.string.require_content;
		case 1008: return R.string.require_dollar_id;

		case 1101: return R.string.invalid_request_oauth;
		case 1102: return R.string.invalid_client;
		case 1103: return R.string.invalid_token;
		case 1104: return R.string.invalid_username;
		case 1105: return R.string.invalid_username_or_password;
		case 1106: return R.string.invalid_nickname;
		case 1107: return R.string.invalid_age;
		case 1108: return R.string.invalid_sex;
		case 1109: return R.string.invalid_device_id;
		case 1110: return R.string.invalid_platform;
		case 1111: return R.string.invalid_reg_platform;
		case 1112: return R.string.invalid_appname;
		case 1113: return R.string.invalid_language;
		case 1114: return R.string.invalid_type;
		case 1115: return R.string.invalid_value;
		case 1116: return R.string.invalid_product;
		case 1117: return R.string.invalid_orders_id;
		case 1118: return R.string.invalid_brainwaves;
		case 1119: return R.string.invalid_sucat_name;

		case 1201: return R.string.refresh_token_is_invalid;
		case 1202: return R.string.unsupported_grant_type;
		case 1203: return R.string.user_name_existed;
		case 1204: return R.string.device_id_existed;
		case 1205: return R.string.password_org_wrong;
		case 1206: return R.string.max_online_devices;

		default: return R.string.unknow_error;
		}
	}
}
