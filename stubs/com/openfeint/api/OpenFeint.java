// Stand-in for the OpenFeint game network's entry point: keeps the application context,
// knows whether a user is logged in (only Dashboard.open() logs one in) and whether the
// device has a network connection.
package com.openfeint.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class OpenFeint {

	private static Context context;
	private static boolean userLoggedIn;

	public static void initializeWithoutLoggingIn(Context ctx, OpenFeintSettings s, OpenFeintDelegate d) {
		context = ctx;
		if (ctx != null && ctx.getApplicationContext() != null)
			context = ctx.getApplicationContext();
		userLoggedIn = false;
	}

	public static boolean isUserLoggedIn() {
		return userLoggedIn;
	}

	public static boolean isNetworkConnected() {
		if (context == null)
			return false;
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (cm == null)
				return false;
			NetworkInfo info = cm.getActiveNetworkInfo();
			return info != null && info.isConnected();
		} catch (SecurityException e) {
			return false;
		}
	}

	public static Context getContext() {
		return context;
	}

	public static void setUserLoggedIn(boolean loggedIn) {
		userLoggedIn = loggedIn;
	}
}
