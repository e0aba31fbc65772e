/*
 * Before the app starts, sets each listed static field to null by reflection, resets each
 * non-final static of DWMUserDetailsHolder by its type, and shuts down an initialized ImageLoader.
 * Only then does the parent's onCreate run, so it rebuilds these objects instead of reusing the
 * previous test's. A field that cannot be found or set stops the start with IllegalStateException.
 */
package com.pririnex.dancewithmadhuri;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * The application the tests run (robolectric.properties): Robolectric makes a new one for every
 * test but keeps the classes loaded, so the app's process-wide singletons and the sign-in
 * stand-ins' accounts are dropped first, as a fresh process would start without them.
 */
public class TestDWMSalsaApplication extends DWMSalsaApplication {

	/**
	 * Each entry has the form "fully.qualified.Class#field" and names a static field declared on
	 * that class itself. List only reference-typed fields: setting a primitive to null throws
	 * IllegalArgumentException, which the catch below does not handle.
	 */
	private static final String[] PROCESS_STATE = {
			"com.pririnex.dancewithmadhuri.client.DWMClient#mClient",
			"com.pririnex.dancewithmadhuri.client.DWMContentMngr#mContentMngr",
			"com.pririnex.dancewithmadhuri.client.DWMImageOptions#mImgOption",
			"com.pririnex.dancewithmadhuri.utils.DWMPrefUtils#mPrefUtils",
			"com.pririnex.dancewithmadhuri.db.DWMDbHelper#mInstance",
			"com.pririnex.dancewithmadhuri.db.DWMDbFetcher#mInstance",
			"com.pririnex.dancewithmadhuri.social.DWMFavoriteUtils#mFavUtils",
			"com.pririnex.dancewithmadhuri.social.DWMSocialWrapper#mSocialSharing",
			"com.pririnex.dancewithmadhuri.social.twitter.DWMTwitterInstance#mInstance",
			"com.pririnex.dancewithmadhuri.social.twitter.DWMTwitterWrapper#mTwitterManager",
			"com.pririnex.dancewithmadhuri.analytics.GATracker#sGATracker",
			"com.pririnex.dancewithmadhuri.analytics.GTMTracker#sGTMTracker",
			"com.pririnex.dancewithmadhuri.analytics.GAEvent#instance",
			"com.pririnex.dancewithmadhuri.accelerometer.AccelerometerManager#sContext",
			"com.pririnex.dancewithmadhuri.accelerometer.AccelerometerManager#sSensorManager",
			"com.pririnex.dancewithmadhuri.accelerometer.AccelerometerManager#sSensor",
			"com.pririnex.dancewithmadhuri.accelerometer.AccelerometerManager#sSupported",
			"com.pririnex.dancewithmadhuri.DWMSalsaApplication#userSessionData",
			"com.facebook.FacebookSdk#sApplicationContext",
			"com.facebook.Profile#sCurrentProfile",
			"com.facebook.AccessToken#sCurrentAccessToken",
			"com.facebook.login.LoginManager#sInstance",
			"com.facebook.login.LoginManager#sAccountToken",
			"com.facebook.login.LoginManager#sAccountProfile",
			"com.google.firebase.analytics.FirebaseAnalytics#sInstance",
			"com.google.firebase.messaging.FirebaseMessaging#sInstance",
			"com.google.android.gms.auth.api.signin.GoogleSignIn#sAccount",
			"com.google.android.gms.auth.api.signin.GoogleSignIn#sSignedIn",
	};

	/**
	 * The clearing must come before super.onCreate, because that call may create the singletons
	 * again.
	 */
	@Override
	public void onCreate() {
		for (String entry : PROCESS_STATE) {
			// For example, "com.facebook.Profile#sCurrentProfile" splits into the class name and
			// "sCurrentProfile". An entry without '#' has no second element and fails here.
			String[] classAndField = entry.split("#");
			try {
				// Class.forName also initializes the class, running its static initializers before
				// the field is cleared.
				Field f = Class.forName(classAndField[0]).getDeclaredField(classAndField[1]);
				f.setAccessible(true);
				// With a null receiver, the static field is set.
				f.set(null, null);
			} catch (ReflectiveOperationException e) {
				// The entry is the exception message, so a failure names the entry that failed.
				throw new IllegalStateException(entry, e);
			}
		}
		// The user details of the last session are static fields of their holder.
		for (Field f : com.pririnex.dancewithmadhuri.holders.DWMUserDetailsHolder.class.getDeclaredFields()) {
			// Final fields are skipped because they cannot be set here, and instance fields are
			// skipped because there is no instance to set them on.
			if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
				try {
					f.setAccessible(true);
					// Primitives cannot hold null, so boolean fields get false and int fields get
					// 0; every other type gets null.
					f.set(null, f.getType() == boolean.class ? Boolean.FALSE : f.getType() == int.class ? (Object) 0 : null);
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
		}
		if (ImageLoader.getInstance().isInited()) {
			// The loader is a process-wide instance that keeps its configuration. Destroying it
			// lets the app's next init apply a new configuration.
			ImageLoader.getInstance().destroy();
		}
		super.onCreate();
	}
}
