// Stand-in for the Brasavo ad service's entry point: holds the settings the ad views read
// (the ad server is on this machine) and hands out new ad views for the current activity.
package com.brasavo.onlineHapi;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

public class OnlineHAPI {

	public static String adServerUrl = "http://127.0.0.1:8080/ad";
	public static TelephonyManager telephonyManager;
	public static String accountID = "";
	public static String hostApplicationCategories = "";
	public static boolean isFadeAnimationEnabled = false;

	private static OnlineHAPI instance;

	private Activity activity;

	private OnlineHAPI() {
	}

	public static synchronized OnlineHAPI getInstance(Activity activity) {
		if (instance == null)
			instance = new OnlineHAPI();
		instance.activity = activity;
		telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		return instance;
	}

	public BrasavoAdView getAdView(String adSpace, int placement, String format) {
		return new BrasavoAdView(activity, adSpace, placement, format);
	}
}
