/*
 * Plays the AIR runtime's lifecycle against the extension: initialize, create two contexts, then
 * dispose the contexts before the extension.
 */
package com.sysafen.airconnector;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.adobe.fre.FREContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// Does the AIR runtime's part: the calls it makes on the extension named in extension.xml.
@RunWith(RobolectricTestRunner.class)
public class AdsorbAirExtensionTest {
	@Test
	public void airDrivesExtension() {
		AdsorbAirExtension extension = new AdsorbAirExtension();
		extension.initialize();
		FREContext first = extension.createContext("main");
		FREContext second = extension.createContext("other");
		assertTrue(first instanceof AdsorbAirExtensionContext);
		assertTrue(second instanceof AdsorbAirExtensionContext);
		// Each createContext call must give a distinct object, even though both are the same
		// class.
		assertNotSame(first, second);
		// The context exposes no native functions.
		assertTrue(first.getFunctions().isEmpty());
		first.dispose();
		second.dispose();
		extension.dispose();
	}
}
