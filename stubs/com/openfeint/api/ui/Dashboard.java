// Stand-in for the OpenFeint game network's dashboard: opening it logs the user in and says so
// in a short Toast.
package com.openfeint.api.ui;

import android.content.Context;
import android.widget.Toast;

import com.openfeint.api.OpenFeint;

public class Dashboard {

	public static void open() {
		OpenFeint.setUserLoggedIn(true);
		Context context = OpenFeint.getContext();
		if (context != null)
			Toast.makeText(context, "Logged in to the game network", Toast.LENGTH_SHORT).show();
	}
}
