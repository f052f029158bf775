/*
 * Renders the current time and date into a new bitmap. Two throwaway TextViews let
 * TimeAndDateSetter format the strings, which are then drawn centred on a canvas whose size and
 * text positions are all given in dp.
 */
package com.pelnemex.catzipper.lockscreen;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.TextView;

/**
 * Draws the current time large, with the date under it, in white over a dark shadow.
 */
public class LargeClockPainter {
	public Bitmap draw(Context context) {
		TextView tvTime = new TextView(context);
		TextView tvDate = new TextView(context);
		new TimeAndDateSetter(tvTime, tvDate).setTimeAndDate();

		float dp = context.getResources().getDisplayMetrics().density;
		// The bitmap is 240x120 dp; at density 2.0 that is 480x240 px, and every coordinate below
		// scales by the same factor.
		Bitmap clockface = Bitmap.createBitmap((int) (240 * dp), (int) (120 * dp), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(clockface);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.WHITE);
		paint.setShadowLayer(4 * dp, 0, 0, Color.BLACK);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(72 * dp);
		canvas.drawText(tvTime.getText().toString(), 120 * dp, 78 * dp, paint);
		paint.setTextSize(24 * dp);
		canvas.drawText(tvDate.getText().toString(), 120 * dp, 110 * dp, paint);
		return clockface;
	}
}
