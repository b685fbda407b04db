/*
 * Adds a not-logged-in error state, with its message taken from app resources, and a null-safe
 * success check to ReturnValue.
 */
package com.lanbetra.sleep.bean;

import com.lanbetra.sleep.MyApp;
import com.lanbetra.sleep.R;

public class ModelReturn extends ReturnValue {

	public static final int RETURN_NOT_LOGIN_ERROR = -4;

	/**
	 * True only when rv is non-null, reports success and also carries a non-null result.
	 */
	public static final boolean ModelReturnCheck(ModelReturn rv) {
		return rv != null && rv.isSuccess() && rv.getResult()!=null;
	}

	public final void setToNotLoginError() {
		setErrorCode(RETURN_NOT_LOGIN_ERROR);
		setErrorMsg( MyApp.getInstance().getResources().getString(R.string.not_login_req_login) );
	}

	public final boolean isNotLoginError() {
		return getErrorCode() == RETURN_NOT_LOGIN_ERROR;
	}

}
