/*
 * Robolectric tests of the settings screen. On open it shows an unchecked isEnabled checkbox and a
 * banner ad, and starts LockScreenService. Clicking the first row flips isEnabled and shows a
 * toast. Back opens a rate dialog whose two buttons open web pages, and back only finishes the
 * activity once no dialog is left open.
 */
package com.pelnemex.catzipper.lockscreen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ahsoftsolution.puppy.zipper.screenlock.R;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	/**
	 * JUnit makes a new instance for each test, so each test gets its own freshly set-up activity.
	 */
	private LockScreenPreference settings = Robolectric.buildActivity(LockScreenPreference.class).setup().get();

	@Test
	public void opensWithCheckboxAndAdAndStartsService() {
		assertFalse(((CheckBoxPreference) settings.findPreference("isEnabled")).isChecked());
		assertTrue(((LinearLayout) settings.findViewById(R.id.adlayout)).getChildAt(0) instanceof AdView);
		assertEquals(LockScreenService.class.getName(),
				shadowOf(settings).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void tickingSavesTheLockAndToasts() {
		// Row 0 is the isEnabled checkbox; a click toggles it and saves the value.
		settings.getListView().performItemClick(null, 0, 0);
		assertEquals("Lock Service is Started", ShadowToast.getTextOfLatestToast());
		assertTrue(PreferenceManager.getDefaultSharedPreferences(settings).getBoolean("isEnabled", false));
		settings.getListView().performItemClick(null, 0, 0);
		assertEquals("Lock Service is Disable", ShadowToast.getTextOfLatestToast());
		// Each read uses the opposite default, so a missing key would fail the check as well.
		assertFalse(PreferenceManager.getDefaultSharedPreferences(settings).getBoolean("isEnabled", true));
	}

	@Test
	public void backShowsRateDialogUntilItIsDismissed() {
		settings.onBackPressed();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Bloodthirsty.ttf", shadowOf(((TextView) dialog.findViewById(R.id.tvHeading)).getTypeface())
				.getFontDescription().getFamilyName());
		assertOpens(dialog, R.id.btnRateUs, "https://play.google.com/store/apps/details?id=com.example.lockscreen");
		assertOpens(dialog, R.id.btnMoreApps, "https://play.google.com/store/apps/developer?id=ExampleDeveloper");

		settings.onBackPressed();
		// A second back while the dialog is open builds another dialog instead of finishing.
		assertNotSame(dialog, ShadowDialog.getLatestDialog());
		assertFalse(settings.isFinishing());
		ShadowDialog.getLatestDialog().dismiss();
		// Idling lets the dismissal finish before back is tried again.
		shadowOf(Looper.getMainLooper()).idle();
		settings.onBackPressed();
		assertTrue(settings.isFinishing());
	}

	/**
	 * Clicks the button and expects a VIEW intent whose data is exactly the given address.
	 */
	private void assertOpens(Dialog dialog, int button, String url) {
		((Button) dialog.findViewById(button)).performClick();
		Intent opened = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals(url, opened.getDataString());
	}
}
