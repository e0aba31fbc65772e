// Stand-in for the Facebook SDK's FacebookSdk: remembers the application context, connects to nothing.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

	private static Context sApplicationContext;

	private FacebookSdk() {
	}

	public static synchronized void sdkInitialize(Context context) {
		sApplicationContext = context.getApplicationContext();
	}

	public static Context getApplicationContext() {
		return sApplicationContext;
	}
}
