// Stand-in for Firebase Messaging's FirebaseMessaging: hands out this install's registration token,
// made once (random) and kept for the life of the process. No connection to any push server.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;

import java.util.UUID;

public class FirebaseMessaging {

	private static FirebaseMessaging sInstance;

	private final String token = UUID.randomUUID().toString().replace("-", "");

	public static synchronized FirebaseMessaging getInstance() {
		if (sInstance == null) {
			sInstance = new FirebaseMessaging();
		}
		return sInstance;
	}

	public Task<String> getToken() {
		// Done at once; Firebase's task waits for the server.
		return Task.forResult(token);
	}
}
