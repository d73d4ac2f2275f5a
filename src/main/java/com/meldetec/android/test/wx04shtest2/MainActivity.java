/*
 * Shows toggles for Wi-Fi, mobile data and PHS data, plus a refresh button and a text box that
 * collects debug output. onCreate sets each toggle from the current state. Wi-Fi goes through
 * WifiManager, and the other two go through ConnectivityManagerManager, whose support flags decide
 * whether a toggle is live or shown as "Not Support". Clicking a live toggle requests the state it
 * now shows, and refresh() reads the real states back.
 */
package com.meldetec.android.test.wx04shtest2;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;
import android.widget.ToggleButton;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

public class MainActivity extends Activity {

	private ToggleButton toggleButtonWifi;
	private ToggleButton toggleButton3G;
	private ToggleButton toggleButtonPHS;
	private Button buttonRefresh;
	private EditText editTextDebug;

	/**
	 * Its support flags are fixed at construction, so the setup here and in refresh() relies on
	 * them not changing.
	 */
	private ConnectivityManagerManager cmm;
	private WifiManager wifi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		toggleButtonWifi= (ToggleButton)findViewById(R.id.toggleButtonWifi);
		toggleButton3G  = (ToggleButton)findViewById(R.id.toggleButton3G);
		toggleButtonPHS = (ToggleButton)findViewById(R.id.toggleButtonPHS);
		buttonRefresh   = (Button)findViewById(R.id.buttonRefresh);
		editTextDebug   = (EditText)findViewById(R.id.editTextDebug);

		cmm  = new ConnectivityManagerManager(getApplicationContext());
		wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);

		debugOutput("Debug...");
		// Shows either the o/x list of found methods or the stack trace of the reflection failure.
		debugOutput(cmm.getConstructorInfo());

		toggleButtonWifi.setEnabled(cmm.isMobileDataSupport());
		if (wifi != null) {
			toggleButtonWifi.setEnabled(true);
			toggleButtonWifi.setChecked(wifi.isWifiEnabled());
			toggleButtonWifi.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View arg0) {
					try {
						// A ToggleButton flips its checked state before calling the click
						// listener, so isChecked() is the state just requested; if the call
						// throws, the toggle keeps the new look until refresh().
						wifi.setWifiEnabled(toggleButtonWifi.isChecked());
					} catch (Exception e) {
						debugOutput(exception2stacktraceString(e));
						e.printStackTrace();
						Toast.makeText(getApplicationContext(), "Error!", Toast.LENGTH_LONG).show();
					}
				}
			});
		}else{
			toggleButtonWifi.setTextOff("Not Support");
			toggleButtonWifi.setEnabled(false);
			toggleButtonWifi.setChecked(false);
		}

		toggleButton3G.setEnabled(cmm.isMobileDataSupport());
		if (cmm.isMobileDataSupport()) {
			toggleButton3G.setEnabled(true);
			try {
				// A failed read leaves the checked state as the layout set it, but the toggle
				// stays live and the trace goes to the debug box.
				toggleButton3G.setChecked(cmm.getMobileDataEnabled());
			} catch (Exception e) {
				debugOutput(exception2stacktraceString(e));
				e.printStackTrace();
			}
			toggleButton3G.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View arg0) {
					try {
						cmm.setMobileDataEnabled(toggleButton3G.isChecked());
					} catch (Exception e) {
						debugOutput(exception2stacktraceString(e));
						e.printStackTrace();
						Toast.makeText(getApplicationContext(), "Error!", Toast.LENGTH_LONG).show();
					}
				}
			});
		}else{
			// Unsupported toggles get no listener and stay disabled, because refresh() only
			// touches supported ones.
			toggleButton3G.setTextOff("Not Support");
			toggleButton3G.setEnabled(false);
			toggleButton3G.setChecked(false);
		}

		if (cmm.isPhsDataSupport()) {
			toggleButtonPHS.setEnabled(true);
			try {
				toggleButtonPHS.setChecked(cmm.getPhsDataEnabled());
			} catch (Exception e) {
				debugOutput(exception2stacktraceString(e));
				e.printStackTrace();
			}
			toggleButtonPHS.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View arg0) {
					try {
						cmm.setPhsDataEnabled(toggleButtonPHS.isChecked());
					} catch (Exception e) {
						debugOutput(exception2stacktraceString(e));
						e.printStackTrace();
						Toast.makeText(getApplicationContext(), "Error!", Toast.LENGTH_LONG).show();
					}
				}
			});
		}else{
			toggleButtonPHS.setTextOff("Not Support");
			toggleButtonPHS.setEnabled(false);
			toggleButtonPHS.setChecked(false);
		}

		buttonRefresh.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				refresh();
			}
		});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning true makes the inflated menu appear.
		getMenuInflater().inflate(R.menu.activity_main, menu);
		return true;
	}

	/**
	 * Only reads states and never changes them; toggles marked unsupported in onCreate are
	 * skipped, so they keep "Not Support".
	 */
	void refresh() {
		if (wifi != null) {
			toggleButtonWifi.setChecked(wifi.isWifiEnabled());
		}

		if (cmm.isMobileDataSupport()) {
			toggleButton3G.setEnabled(true);
			try {
				toggleButton3G.setChecked(cmm.getMobileDataEnabled());
			} catch (Exception e) {
				debugOutput(exception2stacktraceString(e));
				e.printStackTrace();
			}
		}

		if (cmm.isPhsDataSupport()) {
			toggleButtonPHS.setEnabled(true);
			try {
				toggleButtonPHS.setChecked(cmm.getPhsDataEnabled());
			} catch (Exception e) {
				debugOutput(exception2stacktraceString(e));
				e.printStackTrace();
			}
		}
	}

	private void debugOutput(String string) {
		// Rebuilds the whole text with a "------" separator before each entry, so the box only
		// grows.
		editTextDebug.setText(editTextDebug.getText().toString() +
				"------\n" + string +"\n");
	}
	
    private String exception2stacktraceString(Exception e){
    	//スタックトレースを取得するのにペラ十行くらい必要なの、なんとかならんか?
    	 StringWriter sw = new StringWriter();
    	 PrintWriter pw = new PrintWriter(sw);
    	 // Same capture as in ConnectivityManagerManager: the trace string is read before the
    	 // writers are closed.
    	 e.printStackTrace(pw);
    	 String trace =sw.toString();
    	 try {
			sw.flush();
			sw.close();
			pw.flush();
	    	pw.close();
		} catch (IOException e1) {
		}
    	
    	return (trace);    	
    }

}
