/*
 * Extension context exposing no native functions; it only logs its lifecycle calls.
 */
package com.sysafen.airconnector;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;

import java.util.HashMap;
import java.util.Map;

public class AdsorbAirExtensionContext extends FREContext {
	public static final String CLASS_TAG = "AdsorbAirExtensionContext";

	@Override
	public Map<String, FREFunction> getFunctions() {
		Log.d(CLASS_TAG, "getFunctions");
		// A fresh empty map each call, so callers' changes never carry over.
		return new HashMap<String, FREFunction>();
	}

	@Override
	public void dispose() {
		Log.d(CLASS_TAG, "dispose");
	}
}
