// Stand-in for the StartApp ad SDK's exit ad (an ad service): it shows nothing.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppAd {
	public static void onBackPressed(Context context) {
	}
}
