// Stand-in for the Brasavo ad service's refresh timer: runs a view's refresh task on the main
// thread after the given seconds. A view has at most one task waiting; a new one replaces it,
// and zero or fewer seconds means no refresh.
package com.brasavo.onlineHapi;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class BrasavoScheduler {

	private static BrasavoScheduler instance;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Map<BrasavoAdView, RefreshTask> waiting = new HashMap<BrasavoAdView, RefreshTask>();

	private BrasavoScheduler() {
	}

	public static synchronized BrasavoScheduler getInstance() {
		if (instance == null)
			instance = new BrasavoScheduler();
		return instance;
	}

	public synchronized void scheduleTask(RefreshTask task, int seconds) {
		RefreshTask old = waiting.remove(task.view);
		if (old != null)
			handler.removeCallbacks(old);
		if (seconds <= 0)
			return;
		waiting.put(task.view, task);
		handler.postDelayed(task, seconds * 1000L);
	}
}
