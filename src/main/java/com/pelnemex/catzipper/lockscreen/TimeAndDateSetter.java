/*
 * Writes the current time as a zero-padded 24-hour HH:MM string into one TextView, and the
 * weekday, day of month and short month name into another, for example 07:05 and Mon, 3 Feb;
 * setTimeAndDate does nothing if either view is null.
 */
package com.pelnemex.catzipper.lockscreen;

import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

public class TimeAndDateSetter {
	private String[] months = { "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul",
			"Aug", "Sep", "Oct", "Nov", "Dec" };
	private String[] days = { "Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat" };
	private TextView tvTime;

	private TextView tvDate;

	public TimeAndDateSetter(TextView timeTextView, TextView dateTextView) {
		tvTime = timeTextView;
		tvDate = dateTextView;
	}

	public void setTimeAndDate() {
		if (tvTime == null || tvDate == null) return;

		// get date and time
		Calendar c = Calendar.getInstance(Locale.getDefault());
		int hour24 = c.get(Calendar.HOUR_OF_DAY);
		int minute = c.get(Calendar.MINUTE);
		// DAY_OF_WEEK runs from 1 for Sunday to 7, hence the minus one, while MONTH is already
		// zero-based.
		String w = days[c.get(Calendar.DAY_OF_WEEK) - 1];
		int d = c.get(Calendar.DAY_OF_MONTH);
		String m = months[c.get(Calendar.MONTH)];

		String clock_hour = "";
		if (hour24 < 10) {
			clock_hour += "0";
		}
		clock_hour += Integer.toString(hour24) + ":";
		String clock_minute = "";
		if (minute < 10) {
			clock_minute += "0";
		}
		clock_minute += Integer.toString(minute);

		// set time and date
		tvTime.setText(clock_hour + clock_minute);
		tvDate.setText(w + ", " + d + " " + m);
	}
}
