/*
 * Fetches the signed-in user's account record and sets the app-wide session state from it.
 * doInBackground sends a GET to baseUrl with the user ID from DWMSession appended. It returns the
 * parsed "data" object, or an empty JSONObject when the request or parsing fails. onPostExecute
 * runs on the UI thread and stores the email in DWMSalsaApplication.userSessionData. It converts
 * expireTimestamp to epoch milliseconds and compares it with the time captured at construction. It
 * then sends empty message 1 and marks the session paid, or sends 0 and marks it unpaid.
 */
package com.pririnex.dancewithmadhuri.usersession;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.pririnex.dancewithmadhuri.DWMSalsaApplication;
import com.pririnex.dancewithmadhuri.R;
import com.pririnex.dancewithmadhuri.client.DWMAdditionalKeyStoresSSLSocketFactory;
import com.pririnex.dancewithmadhuri.client.DWMSession;
import com.pririnex.dancewithmadhuri.utils.MLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.text.ParseException;
import java.text.SimpleDateFormat;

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
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceUserSession extends AsyncTask<String, Void, JSONObject> {
    private static final int SOCKET_TIMEOUT = 10000;
    private static final int CONCURRENCY = 10;
    private static final int CONNECTION_TIMEOUT = 10000;
    private DefaultHttpClient mDefaultHttpClient;
    /**
     * The system property "dwm.usersinfo.url" overrides this base URL; the user ID is appended to
     * it as the final path segment.
     */
    public String baseUrl = System.getProperty("dwm.usersinfo.url", "https://api.app-backend.example/webapi/v1/usersinfo/");

    /**
     * The expiry in epoch milliseconds. It stays 0 if parsing fails, and 0 is earlier than
     * currentDate, so that case counts as expired.
     */
    long finalExpiredTime;
    Handler hdl;
    String finalDate;
    String expiredTimeStamp;
    /**
     * Parses the "date time" string built in onPostExecute, using the device's default time zone.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
    /**
     * Captured when the task object is constructed, not when the response arrives; this is the
     * "now" that the expiry is compared against.
     */
    long currentDate = System.currentTimeMillis();
    Context cxt;

    /**
     * cxt is used only to read the user ID for the request URL; hdl receives 0 or 1 as an empty
     * message.
     */
    public ServiceUserSession(Handler hdl, Context cxt) {
        this.hdl = hdl;
        this.cxt = cxt;

    }

    //creates an HTTP GET request for the given URL

    private HttpGet getHttpGetRequest(String url) {
        HttpGet mHttpUrl = new HttpGet(url);
        return mHttpUrl;
    }

    protected SSLSocketFactory createAdditionalCertsSSLSocketFactory() {
        try {
            final KeyStore ks = KeyStore.getInstance("BKS");
            // bundled BKS keystore with the additional trusted certificates
            final InputStream in = DWMSalsaApplication.getContext().getResources().openRawResource(R.raw.mystore);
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
    protected JSONObject doInBackground(String... uri) {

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
            schemeRegistry.register(new Scheme("http", PlainSocketFactory
                    .getSocketFactory(), 80));
            schemeRegistry.register(new Scheme("https",
                    createAdditionalCertsSSLSocketFactory(), 443));
            ClientConnectionManager manager = new ThreadSafeClientConnManager(
                    httpParams, schemeRegistry);
            mDefaultHttpClient = new DefaultHttpClient(manager, httpParams);

            mDefaultHttpClient.setParams(httpParams);
            HttpResponse responseFrmServer = mDefaultHttpClient
                    .execute(getHttpGetRequest(baseUrl + DWMSession.getUserID(cxt)));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            responseFrmServer.getEntity().writeTo(out);
            out.close();
            responseBody = out.toString();


        } catch (IOException e) {
            e.printStackTrace();
        }
        MLog.log("user session response++++++++" + responseBody);
        if (responseBody != null) {
            try {
                JSONObject json = new JSONObject(responseBody);
                // Reparses the "data" value from its JSON text, which accepts either a nested
                // object or a JSON-encoded string.
                JSONObject pay = new JSONObject(json.getString("data"));
                if (pay.has("expireTimestamp")) {
                    expiredTimeStamp = pay.getString("expireTimestamp");

                } else {
                    expiredTimeStamp = null;
                }
                // Returns the inner object, so onPostExecute reads "email" and "expireTimestamp"
                // directly from it.
                return pay;


            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // On any failure the empty object makes both getString calls below throw. The result is an
        // empty email and an unpaid session.
        return new JSONObject();
    }

    @Override
    protected void onPostExecute(JSONObject result) {
        super.onPostExecute(result);
        MLog.log("setting session data");
        MLog.log("current timestamp in millis" + currentDate);
        try {
            DWMSalsaApplication.userSessionData.setUserEmail(result.getString("email"));
        } catch (JSONException e) {
            // A missing email key stores an empty string rather than leaving the previous value.
            DWMSalsaApplication.userSessionData.setUserEmail("");
        }
        try {
            // getString throws JSONException when the key is absent, so an absent key goes to the
            // catch below rather than to the else branch.
            if (result.getString("expireTimestamp") != null) {
                String[] parts;
                // Expects an ISO-style "date'T'time..." value. The part before 'T' is kept, plus
                // the first eight characters after it (hh:mm:ss), which drops fractions and zone
                // suffixes. Input without 'T', or with fewer than eight time characters, throws a
                // runtime exception that the JSONException handler does not catch.
                parts = result.getString("expireTimestamp").split("T");
                finalDate = parts[0] + " " + parts[1].substring(0, 8);
                MLog.log("+++++++++++++++" + finalDate);
                try {
                    // On a ParseException, finalExpiredTime keeps its previous value, which is 0
                    // the first time.
                    finalExpiredTime = sdf.parse(finalDate).getTime();

                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // An expiry strictly earlier than now means expired: message 0 and unpaid. An
                // expiry equal to or later than now gives message 1 and paid.
                if (finalExpiredTime < currentDate) {

                    hdl.sendEmptyMessage(0);
                    DWMSalsaApplication.userSessionData.setPaid(false);
                } else {
                    hdl.sendEmptyMessage(1);
                    DWMSalsaApplication.userSessionData.setPaid(true);
                }
            } else {
                MLog.log("timestamp null");
                // Only these unpaid paths store an expiry, 0, in the session data; the parsed
                // expiry itself is never stored there.
                DWMSalsaApplication.userSessionData.setExpiredTimeStamp(0L);

                hdl.sendEmptyMessage(0);
                DWMSalsaApplication.userSessionData.setPaid(false);
            }
        } catch (JSONException e) {
            // Reached when result has no expireTimestamp, including the empty object returned
            // after a failed fetch. The outcome matches the null-timestamp branch.
            MLog.log("timestamp null");
            DWMSalsaApplication.userSessionData.setExpiredTimeStamp(0L);

            hdl.sendEmptyMessage(0);
            DWMSalsaApplication.userSessionData.setPaid(false);
            e.printStackTrace();
        }

    }


}
