// Stand-in for the StartApp ad SDK's setup (an ad service): it contacts nothing.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppSDK {
	public static void init(Context context, String devId, String appId, boolean returnAds) {
	}
}
