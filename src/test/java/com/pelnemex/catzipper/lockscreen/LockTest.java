/*
 * Robolectric tests of the lock flow: screen-off launching the lock only when isEnabled is set,
 * the overlay window and its ticking clock, the zipper drag that unlocks, call handling that
 * closes and relaunches the lock, and the time and date text. The main looper is idled by hand so
 * that queued broadcasts reach their receivers before anything is asserted.
 */
package com.pelnemex.catzipper.lockscreen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ahsoftsolution.puppy.zipper.screenlock.R;

import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class LockTest {
	private Application app = RuntimeEnvironment.getApplication();

	@Test
	public void screenOffShowsLockOnlyWhenEnabled() {
		// The service has to be created first, because its onCreate registers the screen-off
		// receiver.
		Robolectric.buildService(LockScreenService.class).create().startCommand(0, 1);
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		shadowOf(Looper.getMainLooper()).idle();
		// Fresh preferences have no isEnabled, and the receiver's default is false, so nothing is
		// launched.
		assertNull(shadowOf(app).getNextStartedActivity());

		// commit() writes synchronously, so the next broadcast already reads true.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("isEnabled", true).commit();
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		shadowOf(Looper.getMainLooper()).idle();
		Intent lock = shadowOf(app).getNextStartedActivity();
		assertEquals(ZipperLockActivity.class.getName(), lock.getComponent().getClassName());
		// The start comes from a service context, which has no task of its own, so it needs
		// FLAG_ACTIVITY_NEW_TASK.
		assertTrue((lock.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	@Test
	public void overlayShowsClockRepaintedOnTickAndGoesOnDestroy() {
		ActivityController<ZipperLockActivity> controller = Robolectric.buildActivity(ZipperLockActivity.class).setup();
		// The clock and zipper live in a window added through the window manager, so they are
		// looked up there.
		View overlay = overlay();
		ImageView clock = overlay.findViewById(R.id.ivClock);
		Drawable first = clock.getDrawable();
		assertNotNull(first);
		app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
		shadowOf(Looper.getMainLooper()).idle();
		// Each tick paints a new bitmap, so object identity is enough to show that a repaint
		// happened.
		assertNotSame(first, clock.getDrawable());

		controller.pause().stop().destroy();
		// Destroying the activity must remove the overlay window, or overlay() would still return
		// it.
		assertNull(overlay());
	}

	@Test
	public void dragDownTheMiddleUnlocks() {
		ZipperLockActivity lock = Robolectric.buildActivity(ZipperLockActivity.class).setup().get();
		View zipper = overlay().findViewById(R.id.zipImageView);
		// For a 300 px wide view, middle is 150; bottom stays one pixel inside so the final point
		// still lands on the view.
		int middle = zipper.getWidth() / 2, bottom = zipper.getHeight() - 1;

		// released early: back to the first frame, still locked
		drag(zipper, middle, 1, middle, zipper.getHeight() / 2);
		assertEquals(R.drawable.unzip_1, shadowOf(zipper.getBackground()).getCreatedFromResId());
		assertFalse(lock.isFinishing());
		// started outside the middle band: nothing
		drag(zipper, 1, 1, middle, bottom);
		assertFalse(lock.isFinishing());
		// back is ignored
		lock.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		lock.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(lock.isFinishing());

		// The full drag from the top edge to bottom reaches the last frame and finishes the
		// activity.
		drag(zipper, middle, 1, middle, bottom);
		assertEquals(R.drawable.unzip_9, shadowOf(zipper.getBackground()).getCreatedFromResId());
		assertTrue(lock.isFinishing());
	}

	@Test
	public void callClosesLockAndIdleReopensIt() {
		ActivityController<ZipperLockActivity> lock = Robolectric.buildActivity(ZipperLockActivity.class).setup();
		TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
		// Ringing alone finishes the lock, before any lifecycle step is driven.
		assertTrue(lock.get().isFinishing());
		lock.pause().stop().destroy();
		// The idle state arrives only after this lock is destroyed, yet a new lock is still
		// started.
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
		assertEquals(ZipperLockActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		// neither the relaunched lock's predecessor nor an unlocked lock answers the next call
		Robolectric.buildActivity(ZipperLockActivity.class).setup().pause().stop().destroy();
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
		// No start means nothing left over from the earlier locks reacted to this call.
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void writesTwentyFourHourTimeAndShortDate() {
		TextView time = new TextView(app), date = new TextView(app);
		new TimeAndDateSetter(time, date).setTimeAndDate();
		Calendar now = Calendar.getInstance();
		// %02d pads both fields, so 9:05 is expected as 09:05, and HOUR_OF_DAY gives the 24-hour
		// value.
		assertEquals(String.format("%02d:%02d", now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE)), time.getText());
		// The English locale fixes the day and month names; on the 7th of March on a Wednesday
		// this expects "Wed, 7 Mar", with the day unpadded.
		assertEquals(String.format(Locale.ENGLISH, "%ta, %d %tb", now, now.get(Calendar.DAY_OF_MONTH), now), date.getText());
	}

	/**
	 * Returns the first root view in the window manager that contains the zipper view, or null
	 * once none does.
	 */
	private static View overlay() {
		for (View window : ((ShadowWindowManagerImpl) Shadow.extract(
				RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE))).getViews()) {
			if (window.findViewById(R.id.zipImageView) != null) {
				return window;
			}
		}
		return null;
	}

	private static void drag(View view, int x, int y, int toX, int toY) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// The first move jumps x straight to toX, then y advances in tenths; from 1 to 599 the
		// steps land at 60, 120 and so on up to 599.
		for (int step = 1; step <= 10; step++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, toX, y + (toY - y) * step / 10, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, toX, toY, 0));
	}
}
