/*
 * Reaches the platform connectivity service through reflection to read and switch mobile data and
 * PHS data. The constructor pulls the inner service object out of the manager's private "mService"
 * field. It then looks up a getter and a setter for each kind of data on both the manager's class
 * and that inner object's class, leaving each Method null when its lookup fails. The get and set
 * methods prefer the inner object's method and fall back to the manager's. The constructor sets
 * the support flags that gate every get and set call.
 */
package com.meldetec.android.test.wx04shtest2;

import android.content.Context;
import android.net.ConnectivityManager;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ConnectivityManagerManager{
	/**
	 * Names ending in "i" are looked up on the inner service object's class; the others are looked
	 * up on the manager's class.
	 */
	private Method mgp=null;
	private Method msp=null;
	private Method mg3=null;
	private Method ms3=null;
	private Method mgpi=null;
	private Method mspi=null;
	private Method mg3i=null;
	private Method ms3i=null;
	private ConnectivityManager connectivityManager=null;
	/**
	 * Receiver for the "i" methods; the other methods are invoked on connectivityManager.
	 */
	private Object iConnectivityManager=null;
	/**
	 * Both flags default to false, so they stay false if the reflection fails before they are
	 * computed.
	 */
	private boolean mobileDataSupport;
	private boolean phsDataSupport;

	private String constructorInfo;
	
	ConnectivityManagerManager(Context context) {
		connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

		try {

			Class<?> cmc =
					Class.forName(connectivityManager.getClass().getName());

			Field f1 = cmc.getDeclaredField("mService");
			f1.setAccessible(true);
			iConnectivityManager = f1.get(connectivityManager);

			final Class<?> c =
					Class.forName(iConnectivityManager.getClass().getName());

			try {
				ms3 = cmc.getDeclaredMethod("setMobileDataEnabled", Boolean.TYPE);
				ms3.setAccessible(true);
			} catch (NoSuchMethodException e) {
			}

			try {
				msp = cmc.getDeclaredMethod("setPhsDataEnabled", Boolean.TYPE);
				msp.setAccessible(true);
			} catch (NoSuchMethodException e) {
			}

			try {
				mg3 = cmc.getDeclaredMethod("getMobileDataEnabled");
				mg3.setAccessible(true);
			} catch (NoSuchMethodException e) {
			}

			try {
				mgp = cmc.getDeclaredMethod("getPhsDataEnabled");
				mgp.setAccessible(true);
			} catch (NoSuchMethodException e) {
			}

			try {
				ms3i = c.getDeclaredMethod("setMobileDataEnabled", Boolean.TYPE);
				ms3i.setAccessible(true);
			} catch (NoSuchMethodException e) {
			}

			try {
				mspi = c.getDeclaredMethod("setPhsDataEnabled", Boolean.TYPE);
				mspi.setAccessible(true);
			} catch (NoSuchMethodException e) {
			}

			try {
				mg3i = c.getDeclaredMethod("getMobileDataEnabled");
				mg3i.setAccessible(true);
			} catch (NoSuchMethodException e) {
			}

			try {
				mgpi = c.getDeclaredMethod("getPhsDataEnabled");
				mgpi.setAccessible(true);
			} catch (NoSuchMethodException e) {
			}

			// A kind of data is supported when any getter and any setter exist, even from
			// different classes; with only mg3i and ms3 found, mobileDataSupport is true, and
			// reads go through the inner object while writes go through the manager.
			mobileDataSupport = ((mg3i!=null) || (mg3!=null)) 
					&& ((ms3i!=null) || (ms3!=null));
			phsDataSupport = ((mgpi!=null) || (mgp!=null)) 
					&& ((mspi!=null) || (msp!=null));
			// One "o" (found) or "x" (missing) per handle, for example "mg3i:o, mg3:x, ...".
			String s="";
			s+="mg3i:"+(mg3i!=null?"o":"x")+", ";
			s+="mg3:"+(mg3!=null?"o":"x")+", ";
			s+="ms3i:"+(ms3i!=null?"o":"x")+", ";
			s+="ms3:"+(ms3!=null?"o":"x")+", ";
			s+="mgpi:"+(mgpi!=null?"o":"x")+", ";
			s+="mgp:"+(mgp!=null?"o":"x")+", ";
			s+="mspi:"+(mspi!=null?"o":"x")+", ";
			s+="msp:"+(msp!=null?"o":"x")+"; ";
			setConstructorInfo(s);


		} 
		catch (ClassNotFoundException e) {
			// On these failures the info string holds a stack trace instead of the o/x summary.
			setConstructorInfo(exception2stacktraceString(e));
		}
		catch (IllegalArgumentException e) {
			setConstructorInfo(exception2stacktraceString(e));
		}
		catch (IllegalAccessException e) {
			setConstructorInfo(exception2stacktraceString(e));
		}
		catch (NoSuchFieldException e) {
			setConstructorInfo(exception2stacktraceString(e));
		}

	}

	public void setConstructorInfo(String constructorInfo) {
		this.constructorInfo = constructorInfo;
	}
	
	
	public String getConstructorInfo() {
		return constructorInfo;
	}

	public boolean getMobileDataEnabled() throws Exception {
		if (!isMobileDataSupport()) throw new NoSuchMethodException();
		Object ret;
		if (mg3i!=null) {
			ret = mg3i.invoke(iConnectivityManager);
		} else {
			ret = mg3.invoke(connectivityManager);
		}
		// Only a Boolean TRUE result counts as enabled; null or any other value reads as false.
		return(Boolean.TRUE.equals(ret));
	}

	public boolean getPhsDataEnabled() throws Exception {
		if (!isPhsDataSupport()) throw new NoSuchMethodException();
		Object ret;
		if (mgpi!=null) {
			ret = mgpi.invoke(iConnectivityManager);
		} else {
			ret = mgp.invoke(connectivityManager);
		}
		return(Boolean.TRUE.equals(ret));
	}
	
	public void setMobileDataEnabled(boolean isEnabled) throws Exception {
		if (!isMobileDataSupport()) throw new NoSuchMethodException();
		// Reads the current state first and calls the setter only when it differs; exceptions from
		// either reflective call reach the caller, with failures inside the target wrapped in
		// InvocationTargetException.
		if (getMobileDataEnabled()!=isEnabled) {
			if (ms3i!=null) {
				ms3i.invoke(iConnectivityManager, isEnabled);
			} else {
				ms3.invoke(connectivityManager, isEnabled);
			}
		}
	}

	public void setPhsDataEnabled(boolean isEnabled) throws Exception {
		if (!isPhsDataSupport()) throw new NoSuchMethodException();
		// Same order as setMobileDataEnabled: read first, write only on change.
		if (getPhsDataEnabled()!=isEnabled) {
			if (mspi!=null) {
				mspi.invoke(iConnectivityManager, isEnabled);
			} else {
				msp.invoke(connectivityManager, isEnabled);
			}
		}
	}
	
	public boolean isPhsDataSupport() {
		return phsDataSupport;
	}

	public boolean isMobileDataSupport() {
		return mobileDataSupport;
	}

	
    private String exception2stacktraceString(Exception e){
    	//スタックトレースを取得するのにペラ十行くらい必要なの、なんとかならんか?
    	 StringWriter sw = new StringWriter();
    	 PrintWriter pw = new PrintWriter(sw);
    	 e.printStackTrace(pw);
    	 // The text is taken before closing; closing a StringWriter has no effect, so the
    	 // IOException catch only satisfies its declared signature.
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
