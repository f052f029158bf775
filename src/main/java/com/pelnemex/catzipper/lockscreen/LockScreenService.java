package com.pelnemex.catzipper.lockscreen;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.preference.PreferenceManager;

/**
 * While it runs, shows the lock screen each time the screen goes off, if "isEnabled" is on.
 */
public class LockScreenService extends Service {
	private BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Read on every screen-off, so toggling it needs no service restart; a missing key
			// counts as off.
			if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("isEnabled", false)) {
				Intent lock = new Intent(context, ZipperLockActivity.class);
				// Needed because the activity is started from the service's context.
				lock.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(lock);
			}
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		// ACTION_SCREEN_OFF only reaches receivers registered in code
		registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
	}

	@Override
	public void onDestroy() {
		// Undoes the registration in onCreate; without it the receiver would leak.
		unregisterReceiver(screenOffReceiver);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
