/*
 * A started-only service that keeps one CallHelper running for its lifetime. The helper starts in
 * onCreate and stops in onDestroy, and CallsTest expects calls to go unwatched after destroy.
 */
package com.alrilix.securoadslite;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Runs a CallHelper from the service's start until it is stopped.
 */
public class CallDetectService extends Service {

	private CallHelper callHelper;

	@Override
	public void onCreate() {
		super.onCreate();
		callHelper = new CallHelper(this);
		callHelper.start();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		callHelper.stop();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is refused, so the service can only be started.
		return null;
	}
}
