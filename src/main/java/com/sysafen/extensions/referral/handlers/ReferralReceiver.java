/*
 * Handles the Play Store install-referrer broadcast. onReceive URL-decodes the referrer string,
 * splits it into key/value pairs and saves them through storeReferral in the private ".referral"
 * preferences file. It then forwards the intent to Tapstream when that class is reported present,
 * and to InstallChainer in every case. retrieveReferral reads the same file back, so both helpers
 * depend on the file name and on it holding only strings.
 */
package com.sysafen.extensions.referral.handlers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.sysafen.sdk.AdsorbUtils;
import com.sysafen.sdk.InstallChainer;
import com.sysafen.sdk.achievement.TapstreamAchievementNetwork;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class ReferralReceiver extends BroadcastReceiver {
    private static final String TAG = "FGLSDK::ReferralReceiver";

    public ReferralReceiver() {
    }

	@Override
	public void onReceive(Context incomingContext, Intent intent) {
		Log.d(TAG, "onReceive: triggered");
		
		try {
			// touch the extras to force unparceling; bail out if that fails
			Bundle extras = intent.getExtras();
			if (extras != null) {
				// Asking for any key makes the bundle unparcel now, so a bad or unknown Parcelable
				// throws inside this try and the broadcast is dropped quietly.
				extras.containsKey(null);
			}
		} catch (Exception e) {
			// if we couldn't make the unparceler, no need to do anything
			return;

		}
		
		Log.d(TAG, "Action is " + intent.getAction());
		
		if (intent.getAction().equals("com.android.vending.INSTALL_REFERRER")) {
			
			// extract the referrer string
			String referrerString = intent.getStringExtra("referrer");
			Log.d(TAG, "Referrer is " + referrerString);
			
			// A missing or empty referrer stores nothing and forwards nothing.
			if (referrerString == null || referrerString.length() == 0) return;
			
			try {
				// Decoding turns %3D and %26 into '=' and '&', so the split below sees the real
				// separators. A malformed '%' sequence throws IllegalArgumentException and drops
				// the whole referral.
				referrerString = URLDecoder.decode(referrerString, "UTF-8");
			} catch (UnsupportedEncodingException | IllegalArgumentException e) {
				// don't consume this if we can't decode
				return;
			}
			
			Log.d(TAG, "URL Decoded: " + referrerString);
			
			Map<String, String> appVars = new HashMap<String, String>();
			// Example: "utm_source=g&debug&x=a=b" yields utm_source=g, tag=g, debug=true and
			// x="a=b", because the limit of 2 keeps any later '=' in the value. A referrer with no
			// '=', such as "promo", becomes tag=promo. A repeated key keeps its last value.
			if (referrerString.contains("=")) {
			    for (String fieldString : referrerString.split("&")) {
			        String[] keyVals = fieldString.split("=", 2);
			        if (keyVals.length == 1)
			            appVars.put(keyVals[0], "true");
			        else {
			            if (keyVals[0].equals("utm_source"))
			                appVars.put("tag", keyVals[1]);
			            appVars.put(keyVals[0], keyVals[1]); // put all fields in individually
			        }
			    }
			} else {
			    appVars.put("tag", referrerString);
			}
			// This is added last, so it replaces any referrer field of the same name.
			appVars.put("raw_referrer", referrerString);
			
			storeReferral(incomingContext, appVars);
			Log.d(TAG, "referral stored");
			if ( AdsorbUtils.doesClassExist("com.sysafen.sdk.achievement.TapstreamAchievementNetwork")) {
			    Log.d(TAG, "Forward to Tapstream"); 
			    TapstreamAchievementNetwork.onReceiveReferral(incomingContext, intent);
			}
			Log.d(TAG, "Forward to InstallChainer"); 
			InstallChainer.onReceiveReferral(incomingContext, intent);
		}
	}
	
	// static helper method -- if you need to store referrals, use this.
	public static void storeReferral(Context incomingContext, Map<String, String> appVars) {
	    // Keys are added to what the file already holds and nothing is cleared, so keys from an
	    // earlier referral that this one lacks stay. Null values are skipped.
	    SharedPreferences referralFile = incomingContext.getSharedPreferences(".referral", Context.MODE_PRIVATE);
	    SharedPreferences.Editor referralEditor = referralFile.edit();

	    for(String key : appVars.keySet()) {
	        String value = appVars.get(key);
	        if (value != null)
	            referralEditor.putString(key, value);
	    }
	    Log.d(TAG, "Storing referral in file");
	    // commit writes synchronously, so retrieveReferral sees the new values once this returns.
	    referralEditor.commit();
	}
	
    // static helper method -- if you need to restore referrals, use this.
    public static Map<String, String> retrieveReferral(Context incomingContext) {
        SharedPreferences referralFile = incomingContext.getSharedPreferences(".referral", Context.MODE_PRIVATE);
        Log.d(TAG, "retrieveReferral: loading referral from file");
        Map<String, ?> referralVars = referralFile.getAll();
        Map<String, String> retrievedReferral = new HashMap<String, String>();
        
        for(String key : referralVars.keySet()) {
            // The cast requires every stored value to be a String; that holds while storeReferral
            // is the only writer of this file. An empty file gives an empty map.
            String value = (String)referralVars.get(key);
            if (value != null) {
                Log.d(TAG, " " + key + "=" + value);
                retrievedReferral.put(key, value);
            }
        }
        Log.d(TAG, "retrieveReferral: done");
        return retrievedReferral;
    }
}
