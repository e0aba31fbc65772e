// Stand-in for the Facebook SDK's ProfileTracker: tracks from construction and hears every
// Profile.setCurrentProfile change.
package com.facebook;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public abstract class ProfileTracker {

	/**
	 * Trackers are held weakly and there is no stopTracking, unlike the SDK, which holds them
	 * until stopTracking.
	 */
	private static final List<WeakReference<ProfileTracker>> sTrackers = new ArrayList<>();

	public ProfileTracker() {
		synchronized (sTrackers) {
			sTrackers.add(new WeakReference<>(this));
		}
	}

	protected abstract void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile);

	static void notifyTrackers(Profile oldProfile, Profile currentProfile) {
		List<ProfileTracker> live = new ArrayList<>();
		synchronized (sTrackers) {
			for (int i = sTrackers.size() - 1; i >= 0; i--) {
				ProfileTracker tracker = sTrackers.get(i).get();
				if (tracker == null) sTrackers.remove(i);
				else live.add(0, tracker);
			}
		}
		for (ProfileTracker tracker : live) tracker.onCurrentProfileChanged(oldProfile, currentProfile);
	}
}
