/*
 * Carries an integer status code, a message and an untyped payload from an operation to its
 * caller; the code starts at RETURN_OK and the message empty, so an untouched instance reports
 * success.
 */
package com.lanbetra.sleep.bean;

import com.lanbetra.sleep.MyApp;
import com.lanbetra.sleep.R;

public class ReturnValue {
	public final static int RETURN_OK = 0;
	public final static int RETURN_PARAM_ERROR = -1;
	public final static int RETURN_NULL_ERROR = -2;
	public final static int RETURN_DEFAULT_ERROR = -3;
	protected int mErrorCode = RETURN_OK;
	protected String mErrorMsg = "";

	protected Object mData;

	public void setErrorCode(int errorCode) {
		mErrorCode = errorCode;
	}

	public int getErrorCode() {
		return mErrorCode;
	}

	/**
	 * The cast is unchecked, so a payload of the wrong type fails with ClassCastException where
	 * the caller assigns it, not inside this method.
	 */
	@SuppressWarnings("unchecked")
	public <T> T getResult() {
		return mData != null ? (T) mData : null;
	}

	public void setResult(Object result) {
		this.mData = result;
	}

	public void setToPramaError() {
		mErrorCode = RETURN_PARAM_ERROR;
		mErrorMsg = MyApp.getInstance().getString(R.string.param_error);
	}

	/**
	 * Only the code changes; any message set earlier is kept.
	 */
	public void setToDefaultError() {
		mErrorCode = RETURN_DEFAULT_ERROR;
	}

	public void setResultNullError() {
		mErrorCode = RETURN_NULL_ERROR;
		mErrorMsg = MyApp.getInstance().getString(R.string.null_error);
	}

	public String getErrorMsg() {
		return mErrorMsg;
	}

	public void setErrorMsg(String mErrorMsg) {
		this.mErrorMsg = mErrorMsg;
	}

	public boolean isSuccess() {
		return mErrorCode == RETURN_OK;
	}

	/**
	 * Also true for a successful result whose payload was never set.
	 */
	public boolean isResultNull() {
		return mErrorCode == RETURN_NULL_ERROR || mData == null;
	}

}
