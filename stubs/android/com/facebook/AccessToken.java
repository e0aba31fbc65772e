// Stand-in for the Facebook SDK's AccessToken: the token of the stand-in account, with its expiry.
package com.facebook;

import java.util.Date;

public final class AccessToken {

	private static AccessToken sCurrentAccessToken;

	private final String token;
	private final String userId;
	private final Date expires;

	public AccessToken(String token, String userId, Date expires) {
		this.token = token;
		this.userId = userId;
		this.expires = expires;
	}

	public static AccessToken getCurrentAccessToken() {
		return sCurrentAccessToken;
	}

	/**
	 * Only stores the field, unlike the SDK, which also persists and broadcasts the change.
	 */
	public static void setCurrentAccessToken(AccessToken accessToken) {
		sCurrentAccessToken = accessToken;
	}

	public String getToken() {
		return token;
	}

	public String getUserId() {
		return userId;
	}

	public boolean isExpired() {
		return expires != null && new Date().after(expires);
	}
}
