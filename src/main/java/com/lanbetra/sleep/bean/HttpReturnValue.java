/*
 * Extends ReturnValue with negative error codes for network, parsing, authentication and server
 * failures, each stored into mErrorCode by its own setTo method, and resolves a user hint text
 * from the current error code on demand.
 */
package com.lanbetra.sleep.bean;

import com.lanbetra.sleep.http.ErrorCodeToHintText;

public class HttpReturnValue extends ReturnValue {

	public static final int RETURN_ERROR_NO_NETWORK = -2;
	public static final int RETURN_ERROR_NET_WORK_EXCEPTION = -3;
	public static final int RETURN_ERROR_PASER_ERROR = -4;
	public static final int RETURN_ERROR_AUTH_EXCEPTION = -5;
	public static final int RETURN_ERROR_SERVER_ERROR = -6;

	public void setToNoNetWork() {
		mErrorCode = RETURN_ERROR_NO_NETWORK;
	}

	public void setToNetWorkException() {
		mErrorCode = RETURN_ERROR_NET_WORK_EXCEPTION;
	}

	public void setToAuthException() {
		mErrorCode = RETURN_ERROR_AUTH_EXCEPTION;
	}

	public void setToPaserError() {
		mErrorCode = RETURN_ERROR_PASER_ERROR;
	}

	public void setToServerError() {
		mErrorCode = RETURN_ERROR_SERVER_ERROR;
	}

	public String hintText = null;

	/**
	 * The hint is looked up only once: the first call caches the text for mErrorCode, so a later
	 * change of error code keeps the old hint unless setHintText(null) clears the cache first.
	 */
	public String getHintText() {
		if (hintText == null) {
			hintText = ErrorCodeToHintText.getHintText(mErrorCode);
		}
		return hintText;
	}

	public void setHintText(String hintText) {
		this.hintText = hintText;
	}

}
