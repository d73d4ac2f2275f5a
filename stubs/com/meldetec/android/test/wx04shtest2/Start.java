// The start: Robolectric, the app's host here, creates MainActivity on the stand-in phone's
// connectivity service, taps the views named in -Dtap (ids, in order) and prints the screen.
package com.meldetec.android.test.wx04shtest2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.widget.EditText;
import android.widget.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() {
		Application application = RuntimeEnvironment.getApplication();
		shadowOf(application).setSystemService(Context.CONNECTIVITY_SERVICE,
				new PhoneConnectivityManager(application));
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

		for (String name : System.getProperty("tap", "").split(",")) {
			if (name.length() > 0) {
				System.out.println("tap " + name);
				activity.findViewById(activity.getResources().getIdentifier(
						name, "id", activity.getPackageName())).performClick();
			}
		}

		int[] toggles = {R.id.toggleButtonWifi, R.id.toggleButton3G, R.id.toggleButtonPHS};
		for (int id : toggles) {
			ToggleButton toggle = (ToggleButton)activity.findViewById(id);
			System.out.println("[" + toggle.getText() + "] enabled=" + toggle.isEnabled()
					+ " checked=" + toggle.isChecked());
		}
		System.out.println(((EditText)activity.findViewById(R.id.editTextDebug)).getText());
	}
}
