/*
 * Resolves the country code for a given IP address on a background thread and passes it to a
 * Handler. doInBackground builds an Apache HTTP client whose https scheme trusts a keystore
 * bundled with the app. It sends a GET to redirectUrl with the IP appended and logs the raw body.
 * It then walks the nested JSON path data → country → iso_code. onPostExecute posts the resulting
 * code, or null on any failure, as the obj of a Message to the Handler given in the constructor.
 */
package com.pririnex.dancewithmadhuri.userlocation;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.pririnex.dancewithmadhuri.DWMSalsaApplication;
import com.pririnex.dancewithmadhuri.R;
import com.pririnex.dancewithmadhuri.client.DWMAdditionalKeyStoresSSLSocketFactory;
import com.pririnex.dancewithmadhuri.utils.MLog;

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

public class ServiceUserLocation extends AsyncTask<String, Void, String> {
    /**
     * Both timeouts are in milliseconds: each connect attempt and each socket read may take up to
     * ten seconds.
     */
    private static final int SOCKET_TIMEOUT = 10000;
    private static final int CONCURRENCY = 10;
    private static final int CONNECTION_TIMEOUT = 10000;
    private DefaultHttpClient mDefaultHttpClient;
    /**
     * The system property "dwm.ipinfo.url" overrides the default, which ends in a slash so the IP
     * can be appended directly as the last path segment.
     */
    public String redirectUrl = System.getProperty("dwm.ipinfo.url", "https://api.app-backend.example/webapi/v1/ipinfo/");
    /**
     * Stays null unless every level of the JSON path is present; it is returned as the task
     * result.
     */
    String countryCode;
    String ip;
    Handler hdlCountry;

    /**
     * ip is appended unencoded to redirectUrl. A null ip turns into the text "null" through string
     * concatenation.
     */
    public ServiceUserLocation(String ip, Handler hdl) {
        this.hdlCountry = hdl;
        this.ip = ip;


    }


    //creates an HTTP GET request for the given URL

    private HttpGet getHttpGetRequest(String url) {
        HttpGet mHttpUrl = new HttpGet(url);
        return mHttpUrl;
    }

    /**
     * Opens R.raw.mystore as a BKS keystore and builds the https socket factory from it. Failures
     * are rethrown unchecked rather than returned as null.
     */
    protected SSLSocketFactory createAdditionalCertsSSLSocketFactory() {
        try {
            final KeyStore ks = KeyStore.getInstance("BKS");
            // bundled BKS keystore with the additional trusted certificates
            final InputStream in = DWMSalsaApplication.getContext().getResources().openRawResource(R.raw.mystore);
            try {
                ks.load(in, "KEYSTORE_PASSWORD".toCharArray());
            } finally {
                // Runs even when load throws, so the raw resource stream is always released.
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
            // http goes over plain sockets on port 80 and https over the keystore-backed factory
            // on port 443.
            schemeRegistry.register(new Scheme("http", PlainSocketFactory
                    .getSocketFactory(), 80));
            schemeRegistry.register(new Scheme("https",
                    createAdditionalCertsSSLSocketFactory(), 443));
            ClientConnectionManager manager = new ThreadSafeClientConnManager(
                    httpParams, schemeRegistry);
            mDefaultHttpClient = new DefaultHttpClient(manager, httpParams);

            mDefaultHttpClient.setParams(httpParams);
            HttpResponse responseFrmServer = mDefaultHttpClient
                    .execute(getHttpGetRequest(redirectUrl + ip));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Reads the full body into memory; toString() decodes it with the platform default
            // charset.
            responseFrmServer.getEntity().writeTo(out);
            out.close();
            responseBody = out.toString();


        } catch (IOException e) {
            // An I/O failure leaves responseBody null; the log line below then prints "null" and
            // parsing is skipped.
            e.printStackTrace();
        }
        MLog.log("responseString final++++++++++++++++++" + responseBody);
        if (responseBody != null) {
            try {
                JSONObject json = new JSONObject(responseBody);
                // getString on a nested object returns its JSON text, which is then parsed again.
                // So this works whether "data" and "country" arrive as objects or as JSON-encoded
                // strings. For example, {"data":{"country":{"iso_code":"IN"}}} gives "IN".
                String data = json.getString("data");
                data = new JSONObject(data).getString("country");
                countryCode = new JSONObject(data).getString("iso_code");


            } catch (Exception e) {
                // A missing key or malformed JSON lands here, and countryCode stays null.
                e.printStackTrace();
            }

        }

        return countryCode;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // Sent from the UI thread with the default what of 0; obj holds the country code or null.
        Message msg = new Message();
        msg.obj = result;
        hdlCountry.sendMessage(msg);


    }


}
