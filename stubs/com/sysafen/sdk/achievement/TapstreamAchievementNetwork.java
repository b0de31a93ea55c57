// Stand-in for the Tapstream attribution network, whose SDK no registry serves: it only logs the referral it is handed.
package com.sysafen.sdk.achievement;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class TapstreamAchievementNetwork {
	private static final String TAG = "FGLSDK::Tapstream";

	public static void onReceiveReferral(Context context, Intent intent) {
		Log.d(TAG, "referrer " + intent.getStringExtra("referrer"));
	}
}
