/*
 * Shows the zipper lock screen as an overlay window added through WindowManager, with a clock
 * image kept current by a TimeChangeReceiver that is registered only while the activity is
 * resumed. A vertical drag that starts on the pull tab steps zipImageView through the IMAGE_UNZIP
 * frames via setImage. Lifting the finger after the last frame finishes the activity, and
 * onDestroy then removes the overlay. PhoneListener closes the lock when a call rings or goes off
 * hook, and starts a fresh lock screen once the line is idle again; closedByCall carries that
 * state across the finish.
 */
package com.pelnemex.catzipper.lockscreen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ahsoftsolution.puppy.zipper.screenlock.R;
import com.google.android.gms.ads.AdView;

public class ZipperLockActivity extends Activity {
	private WindowManager.LayoutParams params;
	private RelativeLayout wrapperView;
	private WindowManager winMan;
	private TimeChangeReceiver receiver; // required to set time on locker
	private ImageView zipImageView;
	private final int IMAGE_UNZIP[] = { R.drawable.unzip_1, R.drawable.unzip_2,
			R.drawable.unzip_3, R.drawable.unzip_4,
			R.drawable.unzip_4, R.drawable.unzip_5, R.drawable.unzip_6,
			R.drawable.unzip_7, R.drawable.unzip_8, R.drawable.unzip_9 };

	RelativeLayout rl;
	private int frameNumber = 0;
	private int mScreenHeight;
	private int mStartWidthRange;
	private int mScreenWidth;
	private int mEndWidthRange;
	private boolean isDownFromStart = false;
	private boolean adsShow = false;
	private PhoneListener phoneListener;
	private LinearLayout adLayout;
	private AdView adview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		params = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
						| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
						| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD,
				PixelFormat.TRANSLUCENT);
		params.flags = WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN;
		winMan = (WindowManager) getApplicationContext().getSystemService(
				Context.WINDOW_SERVICE);
		wrapperView = new RelativeLayout(getBaseContext());

		getWindow().setAttributes(params);

		// the lock screen is shown as an overlay window on top of everything
		View.inflate(this, R.layout.activity_zipper_lock, wrapperView);
		// Adding the layout through WindowManager places it above other windows, and it stays
		// there until onDestroy removes it.
		winMan.addView(wrapperView, params);

		initDigitalClock();
		zipImageView = wrapperView.findViewById(R.id.zipImageView);
	
		
		zipImageView.setBackgroundResource(IMAGE_UNZIP[0]);
		// This handler is never used.
		Handler handler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				zipImageView.setBackgroundResource(IMAGE_UNZIP[msg.arg1]);
				frameNumber = msg.arg1;
				return false;
			}
		});
		zipImageView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				mScreenHeight = zipImageView.getHeight();
				mScreenWidth = zipImageView.getWidth();
				// The pull tab column is the middle fifth of the view: with a width of 500,
				// mStartWidthRange is 200 and mEndWidthRange is 300.
				mStartWidthRange = ((mScreenWidth / 5) * 2);
				mEndWidthRange = ((mScreenWidth / 5) * 3);
				switch (event.getAction()) {

				case MotionEvent.ACTION_DOWN: {

					Log.e("event.getX()",
							event.getX() + "mStartWidthRange"
									+ mStartWidthRange + "mEndWidthRange"
									+ mEndWidthRange);
					// the drag must start on the zipper pull in the top third, middle column
					if ((event.getY() < (mScreenHeight / 3))
							&& (event.getX() > mStartWidthRange)
							&& (event.getX() < mEndWidthRange)) {
						isDownFromStart = true;
					} else {
						isDownFromStart = false;
					}
					break;
				}
				case MotionEvent.ACTION_MOVE: {
					if (isDownFromStart
							&& (event.getX() > mStartWidthRange)
							&& (event.getX() < mEndWidthRange)) {

						// Each frame covers an equal band of the height: with a height of 1000
						// each band is 100 pixels, so a finger at y 950 gives 9 and shows the last
						// frame, while a y below the view gives 10, which setImage ignores.
						int y = (int) (event.getY() / (mScreenHeight / IMAGE_UNZIP.length));
						setImage(y);
					}
					break;
				}
				case MotionEvent.ACTION_UP: {
					// Within this listener frameNumber reaches 10, the array length, only through
					// setImage(9), so the lock opens only when the finger is lifted after the last
					// frame was shown; any other release goes back to the first frame.
					if (frameNumber >= IMAGE_UNZIP.length) {
						frameNumber = 0;
						isDownFromStart = true;
						finish();
					} else {
						frameNumber = 0;
						setImage(0);
					}
					break;
				}
				}
				return true;

			}
		});

		phoneListener = new PhoneListener();
			
		TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		
		manager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);

	}

	/**
	 * Shows frame i and stores i + 1 in frameNumber, so frameNumber counts frames reached rather
	 * than holding the index; values outside 0 to 9 leave both the image and frameNumber
	 * unchanged.
	 */
	private void setImage(int i) {
		switch (i) {
		case 0: {
			zipImageView.setBackgroundResource(IMAGE_UNZIP[0]);
			frameNumber = 1;
			break;
		}
		case 1: {
			zipImageView.setBackgroundResource(IMAGE_UNZIP[1]);
			frameNumber = 2;
			break;
		}
		case 2: {
			zipImageView.setBackgroundResource(IMAGE_UNZIP[2]);
			frameNumber = 3;
			break;

		}
		case 3: {
			zipImageView.setBackgroundResource(IMAGE_UNZIP[3]);
			frameNumber = 4;
			break;
		}
		case 4: {
			zipImageView.setBackgroundResource(IMAGE_UNZIP[4]);
			frameNumber = 5;
			break;
		}
		case 5: {
			zipImageView.setBackgroundResource(IMAGE_UNZIP[5]);
			frameNumber = 6;
			break;
		}
		case 6: {
			zipImageView.setBackgroundResource(IMAGE_UNZIP[6]);
			frameNumber = 7;
			break;
		}
		case 7: {
			zipImageView.setBackgroundResource(IMAGE_UNZIP[7]);
			frameNumber = 8;
			break;
		}
		case 8: {
			zipImageView.setBackgroundResource(IMAGE_UNZIP[8]);
			frameNumber = 9;
			break;
		}
		case 9: {
			zipImageView.setBackgroundResource(IMAGE_UNZIP[9]);
			frameNumber = 10;
			break;
		}
		}
	}

	private void initDigitalClock() {
		ImageView ivClock = wrapperView.findViewById(R.id.ivClock);
		// The clock is drawn once here as a bitmap; later updates are left to the
		// TimeChangeReceiver, which is handed the view and registered in onResume.
		ivClock.setImageBitmap(new LargeClockPainter().draw(this));

		receiver = new TimeChangeReceiver(ivClock);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// ACTION_TIME_TICK is sent once a minute and only to receivers registered in code, so
		// registering here and unregistering in onPause keeps the clock updating only while the
		// activity is resumed.
		registerReceiver(receiver, new IntentFilter(Intent.ACTION_TIME_TICK));
	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(receiver);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false; // back key is ignored on the lock screen
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		try {
			// removeView throws if the overlay is not attached; the catch absorbs that so the rest
			// of the teardown still runs.
			winMan.removeView(wrapperView);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// a lock closed by a call keeps its listener until the call ends, to bring the lock back
		if (!closedByCall) {
			((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneListener,
					PhoneStateListener.LISTEN_NONE);
		}
		super.onDestroy();
	}

	/**
	 * Set by PhoneListener before it finishes the activity, and read in onDestroy and on the next
	 * idle call state, after the activity has already finished.
	 */
	boolean closedByCall = false;

	private class PhoneListener extends PhoneStateListener {

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			switch (state) {
			case TelephonyManager.CALL_STATE_IDLE:{
				// a call just ended: bring the lock screen back
				if (closedByCall) {
					startActivity(new Intent(getBaseContext(), ZipperLockActivity.class));
					closedByCall = false;
					// the new lock screen listens for itself
					((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(this,
							PhoneStateListener.LISTEN_NONE);
				}
				break;
			}
			case TelephonyManager.CALL_STATE_RINGING: {
				closedByCall = true;
				finish();
				break;
			}
			case TelephonyManager.CALL_STATE_OFFHOOK:{

				closedByCall = true;
				finish();
				break;
			}
				
			}
			super.onCallStateChanged(state, incomingNumber);
		}

	}
}
