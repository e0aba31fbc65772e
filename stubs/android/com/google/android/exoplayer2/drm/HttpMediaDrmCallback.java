// Stand-in for ExoPlayer 2's HttpMediaDrmCallback: keeps the licence URL and key request properties, sends nothing.
package com.google.android.exoplayer2.drm;

import com.google.android.exoplayer2.upstream.HttpDataSource;

import java.util.HashMap;
import java.util.Map;

public final class HttpMediaDrmCallback implements MediaDrmCallback {

	private final String defaultLicenseUrl;
	private final Map<String, String> keyRequestProperties = new HashMap<>();

	public HttpMediaDrmCallback(String defaultLicenseUrl, HttpDataSource.Factory dataSourceFactory) {
		this.defaultLicenseUrl = defaultLicenseUrl;
	}

	public void setKeyRequestProperty(String name, String value) {
		keyRequestProperties.put(name, value);
	}
}
