/*
 * Sends real broadcasts through Robolectric to check the referral map ReferralReceiver stores and
 * returns, and the relay of the intent to other receivers.
 */
package com.sysafen.extensions.referral.handlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class ReferralReceiverTest {
	private static final String ACTION = "com.android.vending.INSTALL_REFERRER";
	/**
	 * Static because receivers are instantiated by class name with a no-argument constructor, so
	 * OtherReceiver can report only through shared state.
	 */
	private static final List<Intent> chained = new ArrayList<Intent>();

	// Another SDK's receiver of the same action in the game.
	public static class OtherReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			chained.add(intent);
		}
	}

	// One that fails must not keep the intent from the others.
	public static class FailingReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			throw new IllegalStateException("fails");
		}
	}

	private final Context context = RuntimeEnvironment.getApplication();

	private Map<String, String> receive(String referrer) {
		context.sendBroadcast(new Intent(ACTION).putExtra("referrer", referrer));
		// Broadcasts are delivered on the main looper, so idling it runs the receiver before the
		// stored referral is read.
		shadowOf(Looper.getMainLooper()).idle();
		return ReferralReceiver.retrieveReferral(context);
	}

	@Test
	public void storesReferralAndChainsIt() throws Exception {
		// Robolectric's package manager lacks the manifest's receivers: list them as Android would, beside other SDKs'.
		ShadowPackageManager packageManager = shadowOf(context.getPackageManager());
		for (Class<?> receiver : new Class<?>[] {ReferralReceiver.class, FailingReceiver.class, OtherReceiver.class}) {
			ComponentName name = new ComponentName(context, receiver);
			packageManager.addReceiverIfNotPresent(name);
			packageManager.addIntentFilterForReceiver(name, new IntentFilter(ACTION));
		}
		// The list is static, so deliveries from earlier tests must be cleared first.
		chained.clear();

		// The referrer arrives percent-encoded and decodes to utm_source=abc&flag. That gives
		// utm_source=abc, a valueless flag set to true, a tag copied from utm_source, and the
		// decoded raw text. The TreeMap sorts the keys so the string is stable.
		assertEquals("{flag=true, raw_referrer=utm_source=abc&flag, tag=abc, utm_source=abc}",
				new TreeMap<String, String>(receive("utm_source%3Dabc%26flag")).toString());
		// FailingReceiver throws, yet OtherReceiver still gets the intent once, with the referrer
		// extra still encoded.
		assertEquals(1, chained.size());
		assertEquals("utm_source%3Dabc%26flag", chained.get(0).getStringExtra("referrer"));
	}

	@Test
	public void parsingRules() {
		assertTrue(receive("").isEmpty());
		assertTrue(receive("a=%zz").isEmpty());
		// Only the first '=' splits the key from the value.
		assertEquals("b=c", receive("a=b=c").get("a"));
		Map<String, String> referral = receive("plain");
		// Text without '=' becomes the tag.
		assertEquals("plain", referral.get("tag"));
		assertEquals("plain", referral.get("raw_referrer"));
		// keys of the earlier referral stay
		assertEquals("b=c", referral.get("a"));
	}
}
