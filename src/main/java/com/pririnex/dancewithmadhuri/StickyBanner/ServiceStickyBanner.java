/*
 * Runs one banner fetch as an AsyncTask. The constructor stores the country and the handler.
 * doInBackground builds its own HTTP client, whose https scheme trusts the bundled keystore, sends
 * one GET and parses the reply into bannerList. onPostExecute then runs on the main thread: it
 * copies the first promo's link into the session and sends the same list to the handler.
 * bannerList is written only on the background thread and read only after the task completes, and
 * an AsyncTask instance can be executed once only.
 */
package com.pririnex.dancewithmadhuri.StickyBanner;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.pririnex.dancewithmadhuri.DWMSalsaApplication;
import com.pririnex.dancewithmadhuri.R;
import com.pririnex.dancewithmadhuri.client.DWMAdditionalKeyStoresSSLSocketFactory;
import com.pririnex.dancewithmadhuri.client.DWMSession;
import com.pririnex.dancewithmadhuri.utils.MLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches the subscription promo for a country from the users-info/ip-info service
 * (GET .../banners/{countryCode}, with ?user={id} when logged in so that the checkout link names
 * that user's order; reply {"data":[{"title","text","redirectUrl"}, ...]})
 * and posts the entries to the handler as Message.obj: an ArrayList of HashMap<String, String>,
 * one map of the entry's string fields per promo. The list is empty on any failure.
 */
public class ServiceStickyBanner extends AsyncTask<String, Void, ArrayList> {
    /**
     * Read timeout in milliseconds: how long a read may wait for data once the connection is open.
     */
    private static final int SOCKET_TIMEOUT = 10000;
    /**
     * Caps both the per-route and the total connection count, but each task sends one request
     * through a client it builds itself.
     */
    private static final int CONCURRENCY = 10;
    /**
     * Used twice: as the TCP connect timeout and as the wait for a free connection from the
     * connection manager.
     */
    private static final int CONNECTION_TIMEOUT = 10000;
    /**
     * These key constants equal the JSON field names. doInBackground copies field names unchanged
     * into the maps, so these constants must match the service's reply.
     */
    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "text";
    public static final String KEY_REDIRECT_URL = "redirectUrl";
    private DefaultHttpClient mDefaultHttpClient;
    /**
     * Taken from a system property when one is set at construction. The country code and the user
     * query are appended directly, so the value must end with the path separator.
     */
    public String bannerUrl = System.getProperty("dwm.banner.url", "https://api.app-backend.example/webapi/v1/banners/");
    String country;
    Handler hdlBanner;
    /**
     * Filled by doInBackground and returned as its result, so onPostExecute's result and this
     * field are the same list; it stays empty when the request or the parse fails.
     */
    ArrayList<HashMap<String, String>> bannerList = new ArrayList<HashMap<String, String>>();

    /**
     * country is the ISO code ServiceUserLocation found; it may be null when the lookup failed,
     * and the service then answers its default promo.
     */
    public ServiceStickyBanner(String country, Handler hdl) {
        this.country = country;
        this.hdlBanner = hdl;
    }

    //creates an HTTP GET request for the given URL

    private HttpGet getHttpGetRequest(String url) {
        HttpGet mHttpUrl = new HttpGet(url);
        return mHttpUrl;
    }

    /**
     * Loads the bundled BKS keystore, the Bouncy Castle format Android reads, into the custom
     * factory that backs the https scheme. Any failure, such as a missing resource or a bad
     * keystore, surfaces as a RuntimeException.
     */
    protected SSLSocketFactory createAdditionalCertsSSLSocketFactory() {
        try {
            final KeyStore ks = KeyStore.getInstance("BKS");
            // bundled BKS keystore with the additional trusted certificates
            final InputStream in = DWMSalsaApplication.getContext().getResources().openRawResource(R.raw.mystore);
            // The finally block closes the raw resource stream even when load throws.
            try {
                ks.load(in, "KEYSTORE_PASSWORD".toCharArray());
            } finally {
                in.close();
            }

            return new DWMAdditionalKeyStoresSSLSocketFactory(ks);

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    protected ArrayList doInBackground(String... uri) {

        // Stays null when the request throws IOException, which skips parsing and returns the
        // empty list.
        String responseBody = null;

        try {

            BasicHttpParams httpParams = new BasicHttpParams();
            ConnManagerParams.setMaxConnectionsPerRoute(httpParams,
                    new ConnPerRouteBean(CONCURRENCY));
            ConnManagerParams.setMaxTotalConnections(httpParams, CONCURRENCY);
            ConnManagerParams.setTimeout(httpParams, CONNECTION_TIMEOUT);
            HttpConnectionParams.setConnectionTimeout(httpParams,
                    CONNECTION_TIMEOUT);
            HttpConnectionParams.setSoTimeout(httpParams, SOCKET_TIMEOUT);
            // Plain sockets serve http on port 80; the additional-certificate factory serves https
            // on port 443.
            SchemeRegistry schemeRegistry = new SchemeRegistry();
            schemeRegistry.register(new Scheme("http", PlainSocketFactory
                    .getSocketFactory(), 80));
            schemeRegistry.register(new Scheme("https",
                    createAdditionalCertsSSLSocketFactory(), 443));
            ClientConnectionManager manager = new ThreadSafeClientConnManager(
                    httpParams, schemeRegistry);
            mDefaultHttpClient = new DefaultHttpClient(manager, httpParams);

            mDefaultHttpClient.setParams(httpParams);
            // For example, with country "IN" and logged-in user 42 the request goes to bannerUrl +
            // "IN?user=42". A null country appends nothing, and a logged-out user gets no query.
            HttpResponse responseFrmServer = mDefaultHttpClient
                    .execute(getHttpGetRequest(bannerUrl + (country != null ? country : "")
                            + (DWMSession.isUserLoggedIn(DWMSalsaApplication.getContext())
                            ? "?user=" + DWMSession.getUserID(DWMSalsaApplication.getContext()) : "")));
            // Buffers the whole body in memory. toString decodes it with the platform default
            // charset, which is UTF-8 on Android.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            responseFrmServer.getEntity().writeTo(out);
            out.close();
            responseBody = out.toString();

        } catch (IOException e) {
            e.printStackTrace();
        }
        MLog.log("sticky banner response++++++++" + responseBody);
        if (responseBody != null) {
            try {
                // Each element of "data" becomes one map. Every field is copied with optString, so
                // numbers and booleans arrive as their text.
                JSONObject json = new JSONObject(responseBody);
                JSONArray data = json.getJSONArray("data");
                for (int i = 0; i < data.length(); i++) {
                    JSONObject promo = data.getJSONObject(i);
                    HashMap<String, String> entry = new HashMap<String, String>();
                    Iterator<String> keys = promo.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        entry.put(key, promo.optString(key));
                    }
                    bannerList.add(entry);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return bannerList;
    }

    @Override
    protected void onPostExecute(ArrayList result) {
        // Runs on the main thread after doInBackground. A missing or empty redirectUrl leaves any
        // earlier session link in place.
        super.onPostExecute(result);
        // The first promo's checkout link is the one the subscription screens open later.
        if (!bannerList.isEmpty() && DWMSalsaApplication.userSessionData != null) {
            String url = bannerList.get(0).get(KEY_REDIRECT_URL);
            if (url != null && url.length() > 0) {
                DWMSalsaApplication.userSessionData.setFinalRedirectUrl(url);
            }
        }
        // The handler receives the very list the task filled. On the Home screen this list becomes
        // ComponentStickyBanner.arrayList.
        Message msg = new Message();
        msg.obj = result;
        hdlBanner.sendMessage(msg);
    }
}
