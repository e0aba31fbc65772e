/*
 * Declares the connection-manager contract, in Apache HttpClient types: hand out a connection for
 * a route through a request object, take it back with a reuse period, drop expired or idle
 * connections, and shut down.
 */
package com.pririnex.dancewithmadhuri.client;

import java.util.concurrent.TimeUnit;

import org.apache.http.conn.ClientConnectionRequest;
import org.apache.http.conn.ManagedClientConnection;
import org.apache.http.conn.routing.HttpRoute;
import org.apache.http.conn.scheme.SchemeRegistry;

public interface ClientConnectionManager {
	public SchemeRegistry getSchemeRegistry();
	public ClientConnectionRequest requestConnection(HttpRoute route, Object state);
	public void closeExpiredConnections();
	public void closeIdleConnections(long idletime, TimeUnit tunit);
    public void releaseConnection(
            ManagedClientConnection conn,
            long validDuration, TimeUnit timeUnit);
    public void shutdown();
}
