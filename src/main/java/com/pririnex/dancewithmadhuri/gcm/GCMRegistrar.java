package com.pririnex.dancewithmadhuri.gcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

/**
 * Push registration state of this device, kept in SharedPreferences: the registration id, the
 * sender ids last asked for, and whether the id has been sent to the app's server.
 * The registration id is the push service's token for this install (Firebase messaging).
 */
public final class GCMRegistrar {

	/**
	 * File name and keys of data already saved on devices; renaming any of them loses the stored
	 * id and flags.
	 */
	private static final String PREFERENCES = "com.google.android.gcm";
	private static final String PROPERTY_REG_ID = "regId";
	private static final String PROPERTY_SENDER_IDS = "senderIds";
	private static final String PROPERTY_ON_SERVER = "onServer";

	/**
	 * Package of the Google Services Framework, which GCM registration goes through.
	 */
	private static final String GSF_PACKAGE = "com.google.android.gsf";

	private static final GCMLogger sLogger = new GCMLogger("GCMRegistrar", "[GCMRegistrar]: ");

	private GCMRegistrar() {
	}

	/**
	 * Checks that the device has the Google Services Framework. Its absence is logged, not
	 * thrown: push messages reach this app through Firebase messaging.
	 */
	public static void checkDevice(Context context) {
		try {
			context.getPackageManager().getPackageInfo(GSF_PACKAGE, 0);
		} catch (PackageManager.NameNotFoundException e) {
			sLogger.log(Log.WARN, "Device does not have package %s", GSF_PACKAGE);
		}
	}

	/**
	 * The registration id, or "" if the device is not registered.
	 */
	public static String getRegistrationId(Context context) {
		return getPreferences(context).getString(PROPERTY_REG_ID, "");
	}

	/**
	 * Records a registration request for the given sender ids and stores the registration id the
	 * push service hands back.
	 */
	public static void register(final Context context, String... senderIds) {
		String senders = TextUtils.join(",", senderIds);
		sLogger.log(Log.VERBOSE, "Registering app for senders %s", senders);
		// commit() writes synchronously, so the sender ids are stored before the token request
		// starts.
		getPreferences(context).edit().putString(PROPERTY_SENDER_IDS, senders).commit();
		// Asynchronous: register returns before the token arrives, so getRegistrationId may still
		// return the old or empty id right after.
		FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
			@Override
			public void onComplete(Task<String> task) {
				// On failure nothing is written and any previously stored id stays.
				if (task.isSuccessful()) {
					getPreferences(context).edit().putString(PROPERTY_REG_ID, task.getResult()).commit();
				}
			}
		});
	}

	/**
	 * Whether the registration id has been sent to the app's server.
	 */
	public static boolean isRegisteredOnServer(Context context) {
		return getPreferences(context).getBoolean(PROPERTY_ON_SERVER, false);
	}

	public static void setRegisteredOnServer(Context context, boolean flag) {
		sLogger.log(Log.VERBOSE, "Setting registered on server status as: %b", flag);
		// Synchronous write, so isRegisteredOnServer sees the new value as soon as this returns.
		getPreferences(context).edit().putBoolean(PROPERTY_ON_SERVER, flag).commit();
	}

	/**
	 * Called when the hosting activity is destroyed. This class registers no receiver, so there
	 * is nothing to release.
	 */
	public static void onDestroy(Context context) {
		sLogger.log(Log.VERBOSE, "onDestroy");
	}

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}
}
