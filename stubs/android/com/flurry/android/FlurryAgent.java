// Stand-in for the Flurry SDK's FlurryAgent: keeps the API key and log setting in memory, sends nothing.
package com.flurry.android;

import android.content.Context;

public final class FlurryAgent {

	private static boolean sLogEnabled = true;
	private static String sApiKey;

	private FlurryAgent() {
	}

	public static void setLogEnabled(boolean logEnabled) {
		sLogEnabled = logEnabled;
	}

	public static void init(Context context, String apiKey) {
		sApiKey = apiKey;
	}

	public static String getApiKey() {
		return sApiKey;
	}
}
