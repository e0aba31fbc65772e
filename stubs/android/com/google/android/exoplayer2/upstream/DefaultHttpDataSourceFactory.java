// Stand-in for ExoPlayer 2's DefaultHttpDataSourceFactory: keeps its user agent, opens no connection.
package com.google.android.exoplayer2.upstream;

public final class DefaultHttpDataSourceFactory implements HttpDataSource.Factory {

	private final String userAgent;

	public DefaultHttpDataSourceFactory(String userAgent, TransferListener<? super DataSource> listener) {
		this.userAgent = userAgent;
	}
}
