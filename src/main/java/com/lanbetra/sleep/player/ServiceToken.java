package com.lanbetra.sleep.player;

import android.content.ContextWrapper;

/**
 * Handed out by TusPlayer.bindToService; TusPlayer.unbindFromService finds the binding by the
 * wrapped context.
 */
public class ServiceToken {
	ContextWrapper mWrappedContext;

	ServiceToken(ContextWrapper context) {
		mWrappedContext = context;
	}
}
