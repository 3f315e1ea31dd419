// Stand-in for the Brasavo ad service's refresh job: asks its ad view for a new ad.
package com.brasavo.onlineHapi;

public class RefreshTask implements Runnable {

	final BrasavoAdView view;

	public RefreshTask(BrasavoAdView view) {
		this.view = view;
	}

	public void run() {
		view.getNewAd();
	}
}
