/*
 * Acts as the Android entry point of an Adobe AIR native extension. The AIR runtime calls
 * initialize, then createContext for each context it needs, and dispose at shutdown. Each step
 * logs, and createContext always returns a new context object.
 */
package com.sysafen.airconnector;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class AdsorbAirExtension implements FREExtension {
	public static final String CLASS_TAG = "AdsorbAirExtension";
	
	private static final String AIR_CONNECTOR_VERSION = "1.5.15";
	
	@Override
	public FREContext createContext(String contextType) {
		Log.d(CLASS_TAG, "createContext");
		return new AdsorbAirExtensionContext();
	}

	@Override
	public void initialize() {
		Log.d(CLASS_TAG, "initialize AIR connector version " + AIR_CONNECTOR_VERSION);
	}
	
	@Override
	public void dispose() {
		Log.d(CLASS_TAG, "dispose");
	}
	
}
