// Stand-in for Firebase Analytics: keeps every logged event and user property in memory (nothing is sent);
// a test reads them through getLoggedEvents / getUserProperties.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FirebaseAnalytics {

	public static final class LoggedEvent {
		public final String name;
		public final Bundle params;

		LoggedEvent(String name, Bundle params) {
			this.name = name;
			this.params = params;
		}

		@Override
		public String toString() {
			return name + " " + params;
		}
	}

	private static FirebaseAnalytics sInstance;
	private static final List<LoggedEvent> sEvents = Collections.synchronizedList(new ArrayList<LoggedEvent>());
	private static final Map<String, String> sUserProperties = Collections.synchronizedMap(new HashMap<String, String>());

	private FirebaseAnalytics() {
	}

	public static synchronized FirebaseAnalytics getInstance(Context context) {
		if (sInstance == null) sInstance = new FirebaseAnalytics();
		return sInstance;
	}

	/**
	 * Any name and params are stored as given; Firebase drops events whose names it rejects, such
	 * as names over its length limit.
	 */
	public void logEvent(String name, Bundle params) {
		sEvents.add(new LoggedEvent(name, params == null ? null : new Bundle(params)));
	}

	public void setUserProperty(String name, String value) {
		if (value == null) sUserProperties.remove(name);
		else sUserProperties.put(name, value);
	}

	public static List<LoggedEvent> getLoggedEvents() {
		return sEvents;
	}

	public static Map<String, String> getUserProperties() {
		return sUserProperties;
	}
}
