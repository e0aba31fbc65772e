// Stand-in for Firebase Messaging's RemoteMessage, read from a message bundle as FCM delivers it:
// "from", data entries, and an optional "gcm.notification.body".
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {

	public static final class Notification {
		private final String body;

		Notification(String body) {
			this.body = body;
		}

		public String getBody() {
			return body;
		}
	}

	private final Bundle bundle;
	private Map<String, String> data;

	public RemoteMessage(Bundle bundle) {
		this.bundle = bundle;
	}

	public String getFrom() {
		return bundle.getString("from");
	}

	// Every string entry except the reserved ones ("from", "collapse_key", "google.*", "gcm.*").
	public Map<String, String> getData() {
		if (data == null) {
			data = new HashMap<>();
			for (String key : bundle.keySet()) {
				Object value = bundle.get(key);
				if (value instanceof String && !key.equals("from") && !key.equals("collapse_key")
						&& !key.startsWith("google.") && !key.startsWith("gcm.")) {
					data.put(key, (String) value);
				}
			}
		}
		return data;
	}

	public Notification getNotification() {
		// Only the body is read; Firebase's Notification also carries a title and more.
		return bundle.containsKey("gcm.notification.body")
				? new Notification(bundle.getString("gcm.notification.body")) : null;
	}
}
