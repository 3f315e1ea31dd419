// Stand-in for the Brasavo ad service's page client: tells whether the last ad page finished
// loading (true before the first, so the first ad is requested) and asks for the fade-in.
package com.brasavo.onlineHapi;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class BrasavoWebViewClient extends WebViewClient {

	private Handler handler;
	private volatile boolean didFinishLoad = true;

	public BrasavoWebViewClient(Activity activity) {
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public boolean getDidFinishLoad() {
		return didFinishLoad;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		didFinishLoad = false;
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		didFinishLoad = true;
		if (handler != null && OnlineHAPI.isFadeAnimationEnabled)
			handler.sendEmptyMessage(BrasavoAdView.FADE_IN_MSG);
		super.onPageFinished(view, url);
	}
}
