/*
 * Takes a context and a promotion message, but the empty constructor stores neither, so both
 * fields keep their default null.
 */
package com.lanbetra.sleep.view.dialog;

import android.content.Context;

import com.lanbetra.sleep.bean.Msg;

public class PromotionDialog {
	@SuppressWarnings("unused")
	private Msg mPromotionMsg;
	@SuppressWarnings("unused")
	private Context mContext;

	public PromotionDialog(Context context,Msg promotionMsg) {
	}
	
}
