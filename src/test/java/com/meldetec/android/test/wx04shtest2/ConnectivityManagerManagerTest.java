/*
 * Checks how ConnectivityManagerManager copes when the hidden mobile and PHS data methods cannot
 * be reached. On Robolectric's default connectivity service, every getter and setter must throw
 * NoSuchMethodException. With a ConnectivityManager subclass that has no mService field, both
 * support flags must stay false and the constructor's report must name NoSuchFieldException.
 */
package com.meldetec.android.test.wx04shtest2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.IConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ConnectivityManagerManagerTest {

	@Test
	public void unsupportedFeatureCallsThrow() {
		ConnectivityManagerManager cmm =
				new ConnectivityManagerManager(RuntimeEnvironment.getApplication());

		// Each call must throw when the method is absent rather than quietly return a default.
		assertThrows(NoSuchMethodException.class, () -> cmm.getMobileDataEnabled());
		assertThrows(NoSuchMethodException.class, () -> cmm.setMobileDataEnabled(true));
		assertThrows(NoSuchMethodException.class, () -> cmm.getPhsDataEnabled());
		assertThrows(NoSuchMethodException.class, () -> cmm.setPhsDataEnabled(true));
	}

	@Test
	public void managerWithoutServiceFieldLeavesFeaturesUnsupported() {
		Application application = RuntimeEnvironment.getApplication();
		// Declares no mService of its own.
		ConnectivityManager cm = new ConnectivityManager(application,
				ReflectionHelpers.createNullProxy(IConnectivityManager.class)) {};
		// The subclass replaces the connectivity service that the application hands out, so the
		// manager built below inspects it.
		shadowOf(application).setSystemService(Context.CONNECTIVITY_SERVICE, cm);

		ConnectivityManagerManager cmm = new ConnectivityManagerManager(application);
		assertFalse(cmm.isMobileDataSupport());
		assertFalse(cmm.isPhsDataSupport());
		// The field-lookup failure is kept as text instead of escaping the constructor, so the
		// test finds it in getConstructorInfo.
		assertTrue(cmm.getConstructorInfo().contains("NoSuchFieldException"));
	}
}
