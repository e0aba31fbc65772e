// Stand-in for ExoPlayer 2's DefaultDataSourceFactory: keeps its user agent or base factory, opens nothing.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public final class DefaultDataSourceFactory implements DataSource.Factory {

	private final String userAgent;
	private final DataSource.Factory baseDataSourceFactory;

	public DefaultDataSourceFactory(Context context, String userAgent) {
		this.userAgent = userAgent;
		this.baseDataSourceFactory = null;
	}

	/**
	 * The listener is dropped here and in the next constructor; ExoPlayer passes it on to the
	 * sources it creates.
	 */
	public DefaultDataSourceFactory(Context context, String userAgent, TransferListener<? super DataSource> listener) {
		this(context, userAgent);
	}

	public DefaultDataSourceFactory(Context context, TransferListener<? super DataSource> listener,
			DataSource.Factory baseDataSourceFactory) {
		this.userAgent = null;
		this.baseDataSourceFactory = baseDataSourceFactory;
	}
}
