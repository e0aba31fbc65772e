// Stand-in for the Facebook SDK's Profile: the signed-in account's id and name; a change is reported
// to the live ProfileTrackers.
package com.facebook;

public final class Profile {

	private static Profile sCurrentProfile;

	private final String id;
	private final String name;

	public Profile(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public static Profile getCurrentProfile() {
		return sCurrentProfile;
	}

	public static void setCurrentProfile(Profile profile) {
		Profile old = sCurrentProfile;
		sCurrentProfile = profile;
		if (old != profile) ProfileTracker.notifyTrackers(old, profile);
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
