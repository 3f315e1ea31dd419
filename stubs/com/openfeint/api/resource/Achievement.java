// Stand-in for an OpenFeint game network achievement: unlocking it reports a new unlock the
// first time for its id and an old one after, for a logged-in user; else a failure.
package com.openfeint.api.resource;

import com.openfeint.api.OpenFeint;

import java.util.HashSet;
import java.util.Set;

public class Achievement {

	public interface UnlockCB {
		void onSuccess(boolean newUnlock);

		void onFailure(String exceptionMessage);
	}

	private static final Set<String> unlocked = new HashSet<String>();

	private final String resourceID;

	public Achievement(String id) {
		this.resourceID = id;
	}

	public void unlock(UnlockCB cb) {
		if (!OpenFeint.isUserLoggedIn()) {
			if (cb != null)
				cb.onFailure("No user is logged in to the game network");
			return;
		}
		boolean newUnlock;
		synchronized (unlocked) {
			newUnlock = unlocked.add(resourceID);
		}
		if (cb != null)
			cb.onSuccess(newUnlock);
	}
}
