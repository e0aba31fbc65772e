/*
 * Sends authenticated GET, POST, PUT and DELETE requests over one shared pooled HTTP client and
 * returns the response bodies as input streams. Each public getInputStream method calls a private
 * request method, which builds its request with a get…Request helper, runs it, checks the status
 * with isValidStatus and buffers the response body. Failures become ServerNotAccessible, which
 * logs the URL and code when it is built. POST and PUT switch to a multipart body when any field
 * is named "file". POST can also report upload progress to a listener.
 */
package com.pririnex.dancewithmadhuri.client;

import android.util.Log;

import com.pririnex.dancewithmadhuri.DWMSalsaApplication;
import com.pririnex.dancewithmadhuri.R;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.SocketException;
import java.security.KeyStore;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

public class DWMContentDownloader {

	/**
	 * One client is shared by every request this instance makes; its thread-safe connection
	 * manager lets several threads use it at once.
	 */
	private DefaultHttpClient mDefaultHttpClient;
	private static final int CONNECTION_TIMEOUT = 30 * 1000;
	private static final int SOCKET_TIMEOUT = 30 * 1000;
	private static final int CONCURRENCY = 10;

    List<Cookie> mCookies = null;
	/**
	 * Sets a limit of 10 pooled connections in total and 10 per route. It waits up to 30 s for a
	 * free pooled connection, 30 s to connect and 30 s between reads. It registers plain sockets
	 * for http on port 80 and a keystore-backed factory for https on port 443.
	 */
	public DWMContentDownloader() {
		
		HttpParams vParams = new BasicHttpParams();
		ConnManagerParams.setMaxConnectionsPerRoute(vParams, new ConnPerRouteBean(CONCURRENCY));
		ConnManagerParams.setMaxTotalConnections(vParams, CONCURRENCY);
		ConnManagerParams.setTimeout(vParams, SOCKET_TIMEOUT);
		HttpConnectionParams.setConnectionTimeout(vParams, CONNECTION_TIMEOUT);
        HttpConnectionParams.setSoTimeout(vParams, SOCKET_TIMEOUT);
        SchemeRegistry vSchemeRegistry = new SchemeRegistry();
        vSchemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        vSchemeRegistry.register(new Scheme("https", createAdditionalCertsSSLSocketFactory(), 443));

        ClientConnectionManager vClientConnectionManager= new ThreadSafeClientConnManager(vParams, vSchemeRegistry);
        
        
        mDefaultHttpClient = new DefaultHttpClient(vClientConnectionManager, vParams);
        
        mDefaultHttpClient.setParams(vParams);
        // With Expect: 100-continue turned off, POST and PUT bodies are sent at once rather than
        // after an interim reply from the server.
        HttpProtocolParams.setUseExpectContinue(mDefaultHttpClient.getParams(), false);
        
	}
	/**
	 * Loads a BKS keystore from a raw app resource and wraps it in
	 * DWMAdditionalKeyStoresSSLSocketFactory. It needs the application context to exist, so it
	 * runs only once the application is up. Any failure is rethrown as a RuntimeException, which
	 * makes the constructor fail.
	 */
	protected SSLSocketFactory createAdditionalCertsSSLSocketFactory() {
		try {
			final KeyStore ks = KeyStore.getInstance("BKS");
			final InputStream in = DWMSalsaApplication.getContext().getResources().openRawResource(R.raw.mystore);
			try {
				ks.load(in, "KEYSTORE_PASSWORD".toCharArray());
			} finally {
				// The finally block closes the resource stream whether or not the keystore loads.
				in.close();
			}
			return new DWMAdditionalKeyStoresSSLSocketFactory(ks);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	/**
	 * Carries no message or status: the constructor only logs the URL and code. Because the class
	 * is not static, each instance is created through an enclosing DWMContentDownloader, which the
	 * request methods supply as this.
	 */
	public class ServerNotAccessible extends Exception
	{
		/**
		 * Stands in for the status code when a request ends in an exception rather than an HTTP
		 * status.
		 */
		private static final int DefErrCode = 12345;
        public ServerNotAccessible(String url, int code)
        {
            DWMUtils.Log(" ERROR CODE :"+ code + " URL :" + url);
            final String errMSG = "";
            DWMUtils.Log("=== ERROR MSG ===:"+ ((errMSG != null) ? errMSG : ""));
        }
	}

	/**
	 * Returns the buffered body for any status that isValidStatus accepts. A status above 500
	 * throws ServerNotAccessible inside the try. The catch-all handler then catches it and throws
	 * a second ServerNotAccessible with DefErrCode, so the log shows both codes.
	 */
	private BufferedHttpEntity requestGet(String pszURL, boolean bRetry) throws ClientProtocolException, IOException, ServerNotAccessible {
		HttpResponse vhttpResponse;
        DWMUtils.Log("status url:"+pszURL);
		try {

			vhttpResponse = mDefaultHttpClient.execute(getHttpGetRequest(pszURL));
			int statusCode = vhttpResponse.getStatusLine().getStatusCode();
			DWMUtils.Log("status:" + statusCode);
			if (isValidStatus(statusCode)) {
				HttpEntity responseEntity = vhttpResponse.getEntity();

				if (vhttpResponse != null) {
					return (new BufferedHttpEntity(responseEntity));
				}
			} else {
				DWMUtils.Log("ERROR RESPONSE : " + EntityUtils.toString(vhttpResponse.getEntity()));
				throw new ServerNotAccessible(pszURL, statusCode);
			}
		} catch (Exception e) {
			e.printStackTrace();
			DWMUtils.Log("EXCEPTION : " + e.toString());
			throw new ServerNotAccessible(pszURL, ServerNotAccessible.DefErrCode);
		}
		return null;
	}

	/**
	 * Unlike GET, a rejected status is not thrown: the error body is logged and null is returned.
	 * Any exception, including an I/O failure, becomes ServerNotAccessible with DefErrCode. The
	 * value passed as noOfAttempts reaches getPostRequest as serverApiType, where it decides
	 * whether the bearer token is sent.
	 */
	private BufferedHttpEntity requestPost(String pszURL, List<NameValuePair> postData, boolean bRetry, IPublishProgressListener vPubProgressListener, final int noOfAttempts)
			throws ClientProtocolException, IOException, ServerNotAccessible {
		BufferedHttpEntity retVal = null;
		try {
			HttpPost httpPost = getPostRequest(pszURL, postData, vPubProgressListener, noOfAttempts);
			Log.d("upload", "http post : " + httpPost);
			HttpResponse vhttpResponse = mDefaultHttpClient.execute(httpPost);
			int statusCode = vhttpResponse.getStatusLine().getStatusCode();
			DWMUtils.Log("status code:" + statusCode+vhttpResponse.toString());
			if (isValidStatus(statusCode)) {
                HttpEntity vHTTPEntity = vhttpResponse.getEntity();
                retVal = new BufferedHttpEntity(vHTTPEntity);
            }
			else
			{
				DWMUtils.Log("error response : "+EntityUtils.toString(vhttpResponse.getEntity()));
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("upload", "exception encountered : "+e);
			throw  new ServerNotAccessible(pszURL, ServerNotAccessible.DefErrCode);
		}
		return (retVal);
	}

	/**
	 * Only a SocketException is turned into ServerNotAccessible here. Other IOExceptions, such as
	 * a connect timeout, go on to getInputStreamPUT.
	 */
	private BufferedHttpEntity requestPut(String pszURL, List<NameValuePair> postData, boolean bRetry) throws ClientProtocolException, IOException,
			ServerNotAccessible {
		HttpResponse vhttpResponse;

		try {
			vhttpResponse = mDefaultHttpClient.execute(getPutRequest(pszURL, postData));
			int statusCode = vhttpResponse.getStatusLine().getStatusCode();

			if (isValidStatus(statusCode)) {
				HttpEntity vHTTPEntity = vhttpResponse.getEntity();
				return (new BufferedHttpEntity(vHTTPEntity));
			} else {
				throw new ServerNotAccessible(pszURL, statusCode);
			}
		} catch (SocketException e) {
			throw new ServerNotAccessible(pszURL, ServerNotAccessible.DefErrCode);
		}
	}

	/**
	 * Handles errors the same way as requestPut: a status above 500 throws with that code, and
	 * only a SocketException is mapped to DefErrCode.
	 */
	private BufferedHttpEntity requestDelete(String pszURL) throws ClientProtocolException, IOException, ServerNotAccessible {
		HttpResponse vhttpResponse;

		try {
			vhttpResponse = mDefaultHttpClient.execute(getDeleteRequest(pszURL));

			int statusCode = vhttpResponse.getStatusLine().getStatusCode();

			if (isValidStatus(statusCode)) {
				HttpEntity vHTTPEntity = vhttpResponse.getEntity();

				return (new BufferedHttpEntity(vHTTPEntity));
			} else {
				throw new ServerNotAccessible(pszURL, statusCode);
			}
		} catch (SocketException e) {
			throw new ServerNotAccessible(pszURL, ServerNotAccessible.DefErrCode);
		}
	}

	
	/**
	 * Returns null when the URL is null, the server's status was rejected or an IOException
	 * occurred. ServerNotAccessible is rethrown to the caller.
	 */
	public InputStream getInputStreamPOST(String pszURL, List<NameValuePair> postData, IPublishProgressListener vPubProgressListener, final int noOfAttempts)
			throws ServerNotAccessible {
		BufferedHttpEntity bufferedEntity = null;
		InputStream postContent = null;

		DWMUtils.Log("post");
		try {
			try {
				bufferedEntity = requestPost(pszURL, postData, false, vPubProgressListener, noOfAttempts);
				// BufferedHttpEntity has already read the body into memory. The stream taken here
				// therefore stays readable after consumeContent in the finally block releases the
				// pooled connection.
				postContent = (bufferedEntity != null) ? bufferedEntity.getContent() : null;
			}
			catch (IOException ex) {
				ex.printStackTrace();
				postContent = null;
			}
			finally {
				if (bufferedEntity != null) {
					bufferedEntity.consumeContent();
				}
				bufferedEntity = null;
			}
		} catch (ServerNotAccessible ex) {
			// An IOException from consumeContent lands in the outer handler, so content obtained
			// before it is still returned.
			throw ex;
		} catch (IOException ex) {
			ex.printStackTrace();
		}

		return (pszURL != null) ? postContent : null;
	}

	/**
	 * Follows the same pattern as getInputStreamPOST. Because requestGet turns every failure into
	 * ServerNotAccessible, the inner IOException handler is reached only if getContent fails.
	 */
	public InputStream getInputStreamGET(String pszURL) throws ServerNotAccessible {
		InputStream uriContent = null;
		BufferedHttpEntity bufferedEntity = null;
		DWMUtils.Log("get");
		try {
			try {
				bufferedEntity = requestGet(pszURL, false);
				uriContent = (bufferedEntity != null) ? bufferedEntity.getContent() : null;
			}
			catch (IOException ex) {
				ex.printStackTrace();
				uriContent = null;
			}
			finally {
				if (bufferedEntity != null) {
					bufferedEntity.consumeContent();
				}
				bufferedEntity = null;
			}

		}
		catch (ServerNotAccessible ex) {
			throw ex;
		}
		catch (IOException ex) {
			ex.printStackTrace();
		}
		return (pszURL != null) ? uriContent : null;
	}

	/**
	 * Unlike GET, an IOException from requestPut, such as a timeout, is swallowed here and the
	 * method returns null instead of throwing.
	 */
	public InputStream getInputStreamPUT(String pszURL, List<NameValuePair> postData) throws ServerNotAccessible {
		InputStream uriContent = null;
		BufferedHttpEntity bufferedEntity = null;

		DWMUtils.Log("put");
		try {
			try {
				bufferedEntity = requestPut(pszURL, postData, false);
				uriContent = (bufferedEntity != null) ? bufferedEntity.getContent() : null;
			} catch (IOException ex) {
				ex.printStackTrace();
				uriContent = null;
			} finally {
				if (bufferedEntity != null) {
					bufferedEntity.consumeContent();
				}
				bufferedEntity = null;
			}

		} catch (ServerNotAccessible ex) {
			throw ex;
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		return (pszURL != null) ? uriContent : null;
	}

	/**
	 * Same contract as getInputStreamPUT: a status above 500 or a socket error throws, and any
	 * other IOException gives null.
	 */
	public InputStream getInputStreamDelete(String pszURL) throws ServerNotAccessible {
		InputStream uriContent = null;
		BufferedHttpEntity bufferedEntity = null;

		DWMUtils.Log("deleting");
		try {
			try {
				bufferedEntity = requestDelete(pszURL);
				uriContent = (bufferedEntity != null) ? bufferedEntity.getContent() : null;
			} catch (IOException ex) {
				ex.printStackTrace();
				uriContent = null;
			} finally {
				if (bufferedEntity != null) {
					bufferedEntity.consumeContent();
				}
				bufferedEntity = null;
			}

		} catch (ServerNotAccessible ex) {
			throw ex;
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		return (pszURL != null) ? uriContent : null;
	}

    /**
     * Each pair becomes its own part, so repeated names give repeated parts. For example,
     * [("file","/sdcard/a.mp4"), ("title","Warmup")] gives a file part read from that path and a
     * text/plain part "Warmup".
     */
    private MultipartEntityBuilder getMulitpartEntity (List<NameValuePair> vList) {
		 MultipartEntityBuilder builder = MultipartEntityBuilder.create();

		for (NameValuePair vNameVal : vList) {
			if (vNameVal.getName().equalsIgnoreCase("file"))
			{
				// The value is taken as a local file path. FileBody reads the file only when the
				// request is written, so a missing file fails during execute, not here.
				builder.addPart(String.valueOf(vNameVal.getName()),new FileBody(new File(vNameVal.getValue())));
			}
			else
			builder.addPart(vNameVal.getName(),new StringBody(vNameVal.getValue(), ContentType.TEXT_PLAIN));

		}
		return builder;
	}

	/**
	 * Returns false for a null or empty list. Otherwise it returns true if any name equals "file"
	 * in any letter case.
	 */
	private boolean hasMultipartData(List<NameValuePair> vList)
	{
		boolean hasMultiParts = false;
		if (vList != null) {
			for (NameValuePair vNameVal : vList) {
				if (vNameVal.getName().equalsIgnoreCase("file")) {
					hasMultiParts = true;
				}
			}
		}
		return hasMultiParts;
	}
	/**
	 * A null postData sends the POST with no body. If UTF-8 encoding fails, the exception is only
	 * printed and the request still goes out without a body.
	 */
	private HttpPost getPostRequest(String pszURL, List<NameValuePair> postData, final IPublishProgressListener vPubProgressListener, final int serverApiType)  {
		HttpPost vPost = new HttpPost(pszURL);
		/* Set the OAuth bearer header only when the API type requires it */
		if (DWMServerUtils.addAccessTokenToHeader(serverApiType)) {
			vPost.setHeader("Authorization", "Bearer " + DWMSession.getUsrAccToken(DWMSalsaApplication.getContext()));
		}

		if (postData != null) {
			try {
				if (hasMultipartData(postData))
				{

					Log.d("upload", "uploading multipart entity");
					MultipartEntityBuilder mpBuilder = getMulitpartEntity(postData);
					final HttpEntity entity = mpBuilder.build();
					// The wrapper passes write progress to the listener below.
					DWMSalsaMultiparDataEntity mpEntity = new DWMSalsaMultiparDataEntity(entity, new DWMSalsaMultiparDataEntity.PerUploadedListener() {
						@Override
						public void uploadedPercentage(long uploadPercentage) {
							// Divides the bytes written so far by the full multipart length and
							// scales the result to a percentage. For example, 512000 of 1024000
							// bytes gives 0.5 × 100 = 50.
							int perUploadProgress = (int) (((float)uploadPercentage/entity.getContentLength())*100);
							Log.d("upload", "upload per : "+ uploadPercentage+" total size"+ entity.getContentLength()+"progress :"+perUploadProgress);
							if(vPubProgressListener != null)
								vPubProgressListener.publishProgress(perUploadProgress);
						}
					});
					vPost.setEntity(mpEntity);
				}
				else {
					vPost.setEntity(new UrlEncodedFormEntity(postData, "UTF-8"));
					Log.d("postString", vPost.getEntity().toString());
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		return vPost;
	}

	/**
	 * Always sends the bearer token, with no API type check. A multipart PUT body has no progress
	 * reporting, unlike POST.
	 */
	private HttpPut getPutRequest(String pszURL, List<NameValuePair> postData) {
		HttpPut vPut = new HttpPut(pszURL);
		Log.d("discussion", "Aces token : [hidden]");

		vPut.setHeader("Authorization", "Bearer "+ DWMSession.getUsrAccToken(DWMSalsaApplication.getContext()));
		if (postData != null) {
			try {
				if (hasMultipartData(postData))
				{
					MultipartEntityBuilder mpBuilder = getMulitpartEntity(postData);
                    vPut.setEntity(mpBuilder.build());
				}
				else
                vPut.setEntity(new UrlEncodedFormEntity(postData, "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		return vPut;
	}

	/**
	 * Sends a bare DELETE that carries only the bearer token.
	 */
	private HttpDelete getDeleteRequest(String pszURL) {
		HttpDelete vDelete = new HttpDelete(pszURL);

		Log.d("discussion", "Aces token : [hidden]");

        vDelete.setHeader("Authorization", "Bearer "+ DWMSession.getUsrAccToken(DWMSalsaApplication.getContext()));
		return vDelete;
	}

	private HttpGet getHttpGetRequest(String pszURL) {
        // No API type check here; the access token is always added to the request.
		HttpGet vGet = new HttpGet(pszURL);
        // Reuses the platform's default User-Agent taken from the http.agent system property.
        vGet.addHeader("User-Agent",System.getProperty("http.agent"));
        vGet.setHeader("Content-Type",
                "application/x-www-form-urlencoded");
		vGet.setHeader("Accept", "application/json");
		vGet.setHeader("Cache-Control", "no-cache");
		// setHeader replaces the header set on the line above, so only "Cache-Control: max-age=0"
		// is sent.
		vGet.setHeader("Cache-Control", "max-age=0");
		vGet.setHeader("Authorization", "Bearer "+ DWMSession.getUsrAccToken(DWMSalsaApplication.getContext()));
        DWMUtils.Log("access token added");
		return vGet;
	}


	/**
	 * Because of the final `statusCode <= 500` test, every status from 0 to 500 is accepted. For
	 * example, 404 and 500 pass, while 502 fails and the request methods treat it as an error.
	 */
	private boolean isValidStatus(int statusCode) {

		if ((statusCode == 200) ||
               (statusCode == 201) ||
               (statusCode == 301) ||
				(statusCode == 400) ||
				(statusCode == 401)
                ||(statusCode <= 500)	)
        {
			return (true);
		}
		return (false);
	}

}
