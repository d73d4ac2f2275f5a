/*
 * Drives MainActivity under Robolectric and checks that its three toggles follow the wifi, mobile
 * (3G) and PHS data states. Tests on the default connectivity service expect the 3G and PHS
 * toggles to show as unsupported and disabled. startOnPhone first registers a
 * PhoneConnectivityManager so those two toggles work, and it keeps that manager so tests can read
 * and change its mService state directly. The refresh button is expected to reread all three
 * states.
 */
package com.meldetec.android.test.wx04shtest2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.widget.EditText;
import android.widget.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Set only by startOnPhone, and left null in tests that keep the default service.
	 */
	private PhoneConnectivityManager phone;

	/**
	 * The phone service is registered before setup runs the activity's lifecycle, so the activity
	 * sees it from its first reads.
	 */
	private MainActivity startOnPhone() {
		Application application = RuntimeEnvironment.getApplication();
		phone = new PhoneConnectivityManager(application);
		shadowOf(application).setSystemService(Context.CONNECTIVITY_SERVICE, phone);
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private ToggleButton toggle(MainActivity activity, int id) {
		return (ToggleButton)activity.findViewById(id);
	}

	private WifiManager wifi(MainActivity activity) {
		return (WifiManager)activity.getSystemService(Context.WIFI_SERVICE);
	}

	@Test
	public void startLogsProbeAndMarksHiddenMethodsNotSupported() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

		String debug = ((EditText)activity.findViewById(R.id.editTextDebug)).getText().toString();
		// The exact start of the debug log is pinned, so a change to its header or to the order or
		// marks of the first four probe entries fails this test.
		assertTrue(debug, debug.startsWith("------\nDebug...\n------\nmg3i:x, mg3:o, ms3i:x, ms3:x, "));
		for (int id : new int[] {R.id.toggleButton3G, R.id.toggleButtonPHS}) {
			assertEquals("Not Support", toggle(activity, id).getText().toString());
			assertFalse(toggle(activity, id).isEnabled());
		}
	}

	@Test
	public void wifiToggleStartsAtWifiStateAndSwitchesIt() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
		WifiManager wifi = wifi(controller.get());
		// The controller's activity exists before setup, so wifi can be switched off first and the
		// toggle's starting state is known.
		wifi.setWifiEnabled(false);
		ToggleButton toggle = toggle(controller.setup().get(), R.id.toggleButtonWifi);
		assertFalse(toggle.isChecked());

		// Each click must flip the real wifi state, so the second click turns it back off.
		toggle.performClick();
		assertTrue(wifi.isWifiEnabled());
		toggle.performClick();
		assertFalse(wifi.isWifiEnabled());
	}

	@Test
	public void refreshReadsStatesSwitchedBehindTheAppsBack() {
		MainActivity activity = startOnPhone();
		// Every state moves away from what the activity read at launch: wifi is inverted, mobile
		// data goes from on to off and PHS from off to on, so only a fresh read makes the toggles
		// match.
		wifi(activity).setWifiEnabled(!wifi(activity).isWifiEnabled());
		phone.mService.setMobileDataEnabled(false);
		phone.mService.setPhsDataEnabled(true);

		activity.findViewById(R.id.buttonRefresh).performClick();
		assertEquals(wifi(activity).isWifiEnabled(), toggle(activity, R.id.toggleButtonWifi).isChecked());
		assertFalse(toggle(activity, R.id.toggleButton3G).isChecked());
		assertTrue(toggle(activity, R.id.toggleButtonPHS).isChecked());
	}

	@Test
	public void optionsMenuIsInflated() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// A true result means the inflated menu is to be shown.
		assertTrue(activity.onCreateOptionsMenu(new RoboMenu(activity)));
	}

	@Test
	public void mobileDataToggleStartsAtPhoneStateAndSwitchesIt() {
		// The phone service starts with mobile data on, so this toggle must start enabled and
		// checked, and one click must turn mobile data off.
		ToggleButton toggle = toggle(startOnPhone(), R.id.toggleButton3G);
		assertTrue(toggle.isEnabled());
		assertTrue(toggle.isChecked());

		toggle.performClick();
		assertFalse(phone.mService.getMobileDataEnabled());
	}

	@Test
	public void phsDataToggleStartsAtPhoneStateAndSwitchesIt() {
		// PHS data starts off in the phone service, so the toggle starts unchecked and one click
		// must turn it on there.
		ToggleButton toggle = toggle(startOnPhone(), R.id.toggleButtonPHS);
		assertTrue(toggle.isEnabled());
		assertFalse(toggle.isChecked());

		toggle.performClick();
		assertTrue(phone.mService.getPhsDataEnabled());
	}
}
