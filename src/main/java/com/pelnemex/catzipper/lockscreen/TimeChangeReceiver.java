/*
 * On every broadcast it receives, repaints the given ImageView with a new LargeClockPainter
 * bitmap; it checks no action, so its registration decides what triggers it.
 */
package com.pelnemex.catzipper.lockscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

/**
 * Repaints the lock screen's clock on each time tick.
 */
public class TimeChangeReceiver extends BroadcastReceiver {
	private ImageView ivClock;

	public TimeChangeReceiver(ImageView clockView) {
		ivClock = clockView;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		ivClock.setImageBitmap(new LargeClockPainter().draw(context));
	}
}
