// Stand-in for the Facebook sign-in service, with nothing behind it: it keeps the token and
// expiry it is given, authorizes at once with a stand-in token, answers dialogs at once and
// has no graph service to request from.
package com.facebook.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.io.IOException;
import java.net.MalformedURLException;

public class Facebook {

	public interface DialogListener {
		void onComplete(Bundle values);

		void onFacebookError(FacebookError e);

		void onError(DialogError e);

		void onCancel();
	}

	private static final String STAND_IN_TOKEN = "stand-in-access-token";

	private String accessToken = null;
	private long accessExpires = 0;

	public Facebook(String appId) {
	}

	public void setAccessToken(String token) {
		accessToken = token;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessExpires(long time) {
		accessExpires = time;
	}

	public long getAccessExpires() {
		return accessExpires;
	}

	public boolean isSessionValid() {
		return accessToken != null;
	}

	public void logout(Context context) throws MalformedURLException, IOException {
		accessToken = null;
		accessExpires = 0;
	}

	public void authorize(Activity activity, String[] permissions, DialogListener listener) {
		accessToken = STAND_IN_TOKEN;
		accessExpires = 0;
		listener.onComplete(new Bundle());
	}

	public void authorizeCallback(int requestCode, int resultCode, Intent data) {
	}

	public void dialog(Context context, String action, Bundle parameters, DialogListener listener) {
		listener.onComplete(parameters);
	}

	public String request(String graphPath) throws MalformedURLException, IOException {
		throw new IOException("no graph service here");
	}

	public String request(String graphPath, Bundle params, String httpMethod) throws MalformedURLException, IOException {
		throw new IOException("no graph service here");
	}
}
