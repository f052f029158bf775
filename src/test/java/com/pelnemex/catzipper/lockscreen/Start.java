/*
 * Each step finds its target from what the step before asked Android for: the launch intent, the
 * next started service, then the next started activity. Class.forName turns those component names
 * back into classes, so no screen is named here. main runs the single test through JUnit, prints
 * any failure traces and exits with 0 or 1. Native graphics mode is what gives the saved PNGs real
 * pixels.
 */
package com.pelnemex.catzipper.lockscreen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ahsoftsolution.puppy.zipper.screenlock.R;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * Starts the app under Robolectric as Android would: the manifest's launcher activity, the service
 * it asks for, one screen-off broadcast and the activity the service asks for. The user ticks
 * "isEnabled" on the way. Prints each screen and saves it as target/NAME.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(Start.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The launcher activity is cast to PreferenceActivity so that its list can be clicked.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		PreferenceActivity settings = (PreferenceActivity) Robolectric
				.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
				.setup().get();
		show("settings", settings.getWindow().getDecorView());
		// Ticking the first row sets the preference that the screen-off receiver reads.
		settings.getListView().performItemClick(null, 0, 0);
		System.out.println("ticked isEnabled, toast: " + ShadowToast.getTextOfLatestToast());

		// Robolectric only records the service start, so the service is built and started by hand
		// next.
		Intent service = shadowOf(app).getNextStartedService();
		System.out.println("started service: " + service.getComponent().getClassName());
		Robolectric.buildService(Class.forName(service.getComponent().getClassName()).asSubclass(Service.class), service)
				.create().startCommand(0, 1);
		// The broadcast is sent after create(), because the receiver is registered there; idling
		// then delivers it.
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		shadowOf(Looper.getMainLooper()).idle();

		Intent lock = shadowOf(app).getNextStartedActivity();
		System.out.println("screen off started: " + lock.getComponent().getClassName());
		Robolectric.buildActivity(Class.forName(lock.getComponent().getClassName()).asSubclass(Activity.class), lock)
				.setup();
		// The lock draws in its own window, so every window holding the zipper view is shown.
		for (View window : ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
			if (window.findViewById(R.id.zipImageView) != null) {
				show("lock", window);
			}
		}
	}

	private static void show(String name, View root) throws Exception {
		System.out.println("== " + name + " screen (target/" + name + ".png)");
		print(root, "  ");
		// Uses the root's laid-out size; a zero width or height would make createBitmap throw.
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		// The target directory must already exist, or opening the stream fails.
		try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
			// PNG is lossless, so the quality value of 100 has no effect.
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	private static void print(View view, String indent) {
		// Invisible and gone views are skipped along with their whole subtrees.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		String line = view.getClass().getSimpleName();
		if (view.getId() != View.NO_ID) {
			// Prints the id's entry name, such as zipImageView, instead of its number.
			line += " " + view.getResources().getResourceEntryName(view.getId());
		}
		if (view instanceof TextView) {
			line += " \"" + ((TextView) view).getText() + "\"";
		}
		if (view instanceof android.widget.Checkable) {
			line += ((android.widget.Checkable) view).isChecked() ? " [x]" : " [ ]";
		}
		if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
			// This is the drawable's own size; a clock bitmap at density 2.0 prints as 480x240
			// even when the view showing it is smaller.
			line += " image " + ((ImageView) view).getDrawable().getIntrinsicWidth() + "x"
					+ ((ImageView) view).getDrawable().getIntrinsicHeight();
		}
		// Each line ends with the view's laid-out width and height.
		System.out.println(indent + line + " " + view.getWidth() + "x" + view.getHeight());
		if (view instanceof ViewGroup) {
			// Children are printed one level deeper, indented by two more spaces.
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
