package com.lanbetra.sleep.player;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * The connection TusPlayer binds with: it keeps TusPlayer.sService in step with the binding and
 * hands each event on to the caller's callback, if any.
 */
public class ServiceBinder implements ServiceConnection {
	private ServiceConnection mCallback;

	public ServiceBinder(ServiceConnection callback) {
		mCallback = callback;
	}

	@Override
	public void onServiceConnected(ComponentName className, IBinder service) {
		// Set first: callbacks such as MainActivity read sService at once.
		TusPlayer.sService = TusMediaPlaybackService.Stub.asInterface(service);
		if (mCallback != null) {
			mCallback.onServiceConnected(className, service);
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName className) {
		if (mCallback != null) {
			mCallback.onServiceDisconnected(className);
		}
		TusPlayer.sService = null;
	}
}
