/*
 * Looks up the device's public IP address on a background thread and passes it to a Handler.
 * doInBackground builds a new Apache HTTP client and sends one GET to ipUrl. The client's https
 * scheme uses a socket factory built from a keystore bundled with the app. The whole response body
 * is read into a string and the "ip" field is taken from its JSON. onPostExecute then posts that
 * value as the obj of a Message to the Handler given in the constructor; the value is null when
 * any step failed.
 */
package com.pririnex.dancewithmadhuri.userip;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.pririnex.dancewithmadhuri.DWMSalsaApplication;
import com.pririnex.dancewithmadhuri.R;
import com.pririnex.dancewithmadhuri.client.DWMAdditionalKeyStoresSSLSocketFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;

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
import org.json.JSONObject;

public class ServiceUserIp extends AsyncTask<String, Void, String> {
    /**
     * Both timeouts are in milliseconds, so 10000 gives each connect attempt and each socket read
     * up to ten seconds.
     */
    private static final int SOCKET_TIMEOUT = 10000;
    /**
     * Caps both the connections per route and the total pooled connections of the client built in
     * doInBackground.
     */
    private static final int CONCURRENCY = 10;
    private static final int CONNECTION_TIMEOUT = 10000;
    private DefaultHttpClient mDefaultHttpClient;
    /**
     * The system property "dwm.jsonip.url" overrides the default endpoint; it is read once, when
     * the task object is created, and the field is public so callers can change it before
     * execute().
     */
    public String ipUrl = System.getProperty("dwm.jsonip.url", "https://jsonip.com");
    /**
     * Stays null unless the response parses as JSON with an "ip" field; it is the task's result.
     */
    String finalIp;
    Handler hdlIp;

    /**
     * onPostExecute calls sendMessage on this Handler without a null check, so it must not be
     * null.
     */
    public ServiceUserIp(Handler hdl) {
        this.hdlIp = hdl;
    }


    //creates an HTTP GET request for the given URL

    private HttpGet getHttpGetRequest(String url) {
        HttpGet mHttpUrl = new HttpGet(url);
        return mHttpUrl;
    }

    /**
     * Loads raw resource R.raw.mystore as a BKS keystore and wraps it in
     * DWMAdditionalKeyStoresSSLSocketFactory for the https scheme. Any failure is rethrown as an
     * unchecked exception, so the IOException handler in doInBackground does not catch it.
     */
    protected SSLSocketFactory createAdditionalCertsSSLSocketFactory() {
        try {
            final KeyStore ks = KeyStore.getInstance("BKS");
            // bundled BKS keystore with the additional trusted certificates
            final InputStream in = DWMSalsaApplication.getContext().getResources().openRawResource(R.raw.mystore);
            try {
                ks.load(in, "KEYSTORE_PASSWORD".toCharArray());
            } finally {
                // Closing in finally releases the resource stream whether or not the load
                // succeeded.
                in.close();
            }

            return new DWMAdditionalKeyStoresSSLSocketFactory(ks);

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }


    @Override
    protected String doInBackground(String... uri) {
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
            SchemeRegistry schemeRegistry = new SchemeRegistry();
            // Port 80 with plain sockets serves http and port 443 with the keystore-backed factory
            // serves https; the scheme of ipUrl picks which one is used.
            schemeRegistry.register(new Scheme("http", PlainSocketFactory
                    .getSocketFactory(), 80));
            schemeRegistry.register(new Scheme("https",
                    createAdditionalCertsSSLSocketFactory(), 443));
            ClientConnectionManager manager = new ThreadSafeClientConnManager(
                    httpParams, schemeRegistry);
            mDefaultHttpClient = new DefaultHttpClient(manager, httpParams);

            mDefaultHttpClient.setParams(httpParams);
            HttpResponse responseFrmServer = mDefaultHttpClient
                    .execute(getHttpGetRequest(ipUrl));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Buffers the entire entity in memory; toString() then decodes the bytes with the
            // platform default charset.
            responseFrmServer.getEntity().writeTo(out);
            out.close();
            responseBody = out.toString();


        } catch (IOException e) {
            // On a network or read failure responseBody stays null, so parsing is skipped and null
            // is returned.
            e.printStackTrace();
        }

        if (responseBody != null) {
            try {
                JSONObject json = new JSONObject(responseBody);
                finalIp = json.getString("ip");


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return finalIp;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // Runs on the UI thread; the message keeps the default what of 0 and carries the IP
        // string, possibly null, in obj.
        Message msg = new Message();
        msg.obj = result;
        hdlIp.sendMessage(msg);


    }


}
