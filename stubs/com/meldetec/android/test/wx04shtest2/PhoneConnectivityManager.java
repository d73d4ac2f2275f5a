// Stand-in for the phone's connectivity service, whose hidden mobile (3G) and PHS data methods Robolectric's Android lacks.
package com.meldetec.android.test.wx04shtest2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.IConnectivityManager;

import org.robolectric.util.ReflectionHelpers;

public class PhoneConnectivityManager extends ConnectivityManager {

	// ConnectivityManagerManager reads this field of the runtime class.
	final Service mService = new Service();

	public PhoneConnectivityManager(Context context) {
		// Inherited calls reach a null proxy, which returns null, zero or false, not a real
		// connectivity service.
		super(context, ReflectionHelpers.createNullProxy(IConnectivityManager.class));
	}

	public static class Service {
		private boolean mobileDataEnabled = true;
		private boolean phsDataEnabled = false;

		public boolean getMobileDataEnabled() {
			return mobileDataEnabled;
		}

		public void setMobileDataEnabled(boolean enabled) {
			mobileDataEnabled = enabled;
		}

		public boolean getPhsDataEnabled() {
			return phsDataEnabled;
		}

		public void setPhsDataEnabled(boolean enabled) {
			phsDataEnabled = enabled;
		}
	}
}
