// Stand-in for the Facebook SDK's CallbackManager. The stand-in LoginManager answers without starting any
// Facebook activity, so no activity result is ever one of ours.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {

	boolean onActivityResult(int requestCode, int resultCode, Intent data);

	class Factory {
		public static CallbackManager create() {
			return new CallbackManager() {
				@Override
				public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
					// Always false, unlike the SDK.
					return false;
				}
			};
		}
	}
}
