/*
 * Relays a broadcast to this app's other receivers of its action by instantiating each one and
 * calling its onReceive directly.
 */
package com.sysafen.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.util.Log;

import com.sysafen.extensions.referral.handlers.ReferralReceiver;

public class InstallChainer {
	private static final String TAG = "FGLSDK::InstallChainer";

	// Hands the intent on to this app's other receivers of its action.
	public static void onReceiveReferral(Context context, Intent intent) {
		Intent query = new Intent(intent.getAction()).setPackage(context.getPackageName());
		for (ResolveInfo info : context.getPackageManager().queryBroadcastReceivers(query, 0)) {
			String name = info.activityInfo.name;
			// Without this skip, ReferralReceiver would also be handed the intent here.
			if (name.equals(ReferralReceiver.class.getName())) continue;
			try {
				Log.d(TAG, "Forward to " + name);
				((BroadcastReceiver) Class.forName(name).getDeclaredConstructor().newInstance()).onReceive(context, intent);
			} catch (Exception e) {
				// Failures, even one thrown by a receiver's onReceive, are only logged, so later
				// receivers still get the intent.
				Log.e(TAG, "Could not forward to " + name, e);
			}
		}
	}
}
