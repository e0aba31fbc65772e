/*
 * Singleton entry point that turns a logical request type and parameter lists into an HTTP call,
 * runs it on a background task and reports a status code to a DWMRequestListener. request first
 * checks whether the stored session needs a token refresh; if so, the refresh runs and the
 * original download is chained in its callback; otherwise process checks connectivity, builds the
 * URL and starts a FileDownloader. A successful download with a parser goes to ModelParserTask,
 * which reads the body, feeds the parser and then calls the listener. In-flight downloads are kept
 * in mTaskList so they can be cancelled.
 */
package com.pririnex.dancewithmadhuri.client;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.pririnex.dancewithmadhuri.parsers.DWMBaseParser;
import com.pririnex.dancewithmadhuri.parsers.DWMRefreshParser;
import com.pririnex.dancewithmadhuri.utils.DWMAsyncTaskUtils;
import com.pririnex.dancewithmadhuri.utils.DWMConstants;
import com.pririnex.dancewithmadhuri.utils.DWMPrefUtils;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

public class DWMClient {

	/**
	 * HTTP method codes; FileDownloader compares them with DWMServerUtils.getRequestType of the
	 * logical request type.
	 */
	public static final int REQ_TYPE_GET = 1;
	public static final int REQ_TYPE_POST = 2;
	public static final int REQ_TYPE_PUT = 3;
	public static final int REQ_TYPE_DELETE = 4;

	/**
	 * Created lazily by getInstance and then reused, so every caller shares one mTaskList and one
	 * DWMContentDownloader.
	 */
	private static DWMClient mClient;

	private DWMContentDownloader mContentDownloader = new DWMContentDownloader();
	/**
	 * Downloads are added in downloadContents before they start and removed in
	 * FileDownloader.onPostExecute; the cancel methods iterate this list.
	 */
	private ArrayList<FileDownloader> mTaskList = new ArrayList<FileDownloader>();
	FileDownloader mSmartUrlDwnldr;
	Context mContext;
	
    protected static final int SET_IMAGE = 111;

	private DWMClient() {

	}

	public static DWMClient getInstance() {
		if (mClient == null) {
			mClient = new DWMClient();
		}
		return mClient;
	}

	/**
	 * Passing a null entity base makes generateUrl take the base URL from
	 * DWMServerUtils.getURL(reqType).
	 */
	public  void request(final Context context, final int reqType,
			final List<NameValuePair> urlFields,
			final List<NameValuePair> formData,
			final List<NameValuePair> optionalFields,
			final DWMBaseParser parser,
			final DWMRequestListener requestListener,
			final IPublishProgressListener publishProgressListener) {
		request(context,reqType,urlFields,formData,optionalFields,parser,requestListener,publishProgressListener,null);
	}
	public void request(final Context context, final int reqType,
			final List<NameValuePair> urlFields,
			final List<NameValuePair> formData,
			final List<NameValuePair> optionalFields,
			final DWMBaseParser parser,
			final DWMRequestListener requestListener,
			final IPublishProgressListener publishProgressListener,
			String baseUrlFromEntity) {
		// A false return means the request has already been scheduled behind a token refresh, so
		// calling process here as well would send it twice.
		if (!isAccessTokenUpdated(context, reqType, urlFields, formData,
				optionalFields, parser, requestListener, publishProgressListener,baseUrlFromEntity)) {
			return;
		}
		process(context, reqType, urlFields, formData, optionalFields, parser,
				requestListener, publishProgressListener,baseUrlFromEntity);
	}

	/**
	 * With no network, the parser and listener get ERROR_CODE_NO_NETWORK at once and no task
	 * starts; requestListener is called without a null check, so it must be given.
	 */
	private void process(final Context context, final int reqType,
						 final List<NameValuePair> urlFields,
						 final List<NameValuePair> formData,
						 final List<NameValuePair> optionalFields,
						 final DWMBaseParser parser,
						 final DWMRequestListener requestListener,
						 final IPublishProgressListener publishProgressListener,
						 final String baseUrlFromEntity) {
		if (!DWMUtils.isInternetOn(context)) {
			if (parser != null) {
				parser.setStatusCode(DWMConstants.ERROR_CODE_NO_NETWORK);
			}
			requestListener.onComplete(reqType,
					DWMConstants.ERROR_CODE_NO_NETWORK);
			return;
		}
		String url = generateUrl(reqType, urlFields, formData, optionalFields,baseUrlFromEntity);
		downloadContents(context, url, formData, reqType, requestListener,
				parser, publishProgressListener);
	}

	private String generateUrl(int reqType, List<NameValuePair> urlFields,
			List<NameValuePair> formData, List<NameValuePair> optionalFields, String baseUrlFromEntity) {
		String baseUrl = "";
		if (formData != null) {
			DWMUtils.Log("URL", " Get formData: " + formData.size() + " fields");
		}
		if (urlFields != null) {
			DWMUtils.Log("URL", "  Get urlFields: " + urlFields.toString());
		}
		if (optionalFields != null) {
			DWMUtils.Log("URL", "  Get optionalFields: "
					+ optionalFields.toString());
		}

		if(baseUrlFromEntity!=null){
			baseUrl = baseUrlFromEntity;
		}else{
			baseUrl = DWMServerUtils.getURL(reqType);
		}
		if (urlFields != null) {
			// The current base is passed so getUrlPathForGet can tell an empty base from a real
			// one.
			baseUrl += getUrlPathForGet(urlFields, baseUrl);
		}
		if (optionalFields != null) {
			// The query follows the path; an empty optionalFields list still appends a bare "?".
			baseUrl += "?" + URLEncodedUtils.format(optionalFields, "utf-8");
		}

		DWMUtils.Log("URL", " FINAL  url:" + baseUrl);
		return baseUrl;
	}

	/**
	 * Returns true when the caller should proceed: there is no stored user access token, or the
	 * session has not expired. Otherwise it starts the refresh itself and returns false.
	 */
	private boolean isAccessTokenUpdated(final Context context,
			final int reqType, final List<NameValuePair> urlFields,
			final List<NameValuePair> formData,
			final List<NameValuePair> optionalFields,
			final DWMBaseParser parser,
			final DWMRequestListener requestListener,
			final IPublishProgressListener publishProgressListener, String baseUrl) {
		if (DWMSession.getUsrAccToken(context) == null) {
			return true;
		}

		if( DWMUtils.isSalsaSessionExpired(context)){
			// The original URL is built now so the refresh callback can reuse it.
			final String url = generateUrl(reqType, urlFields, formData,optionalFields,baseUrl);
			List<NameValuePair> paramsPost = new ArrayList<NameValuePair>();
			// The refresh token is read from preferences under this exact key, with null when
			// absent.
			paramsPost.add(new BasicNameValuePair("refreshToken", DWMPrefUtils.getInstance().getPrefString(" pref_ref_token",null)));
			// Refresh the access token first, then run the original request
			process(context, DWMServerUtils.REQ_REFRESH_TOKEN,null, paramsPost, null, new DWMRefreshParser(), new DWMRequestListener() {

				@Override
				public void onComplete(final int requestType, int statusCode) {
					// Runs after the refresh parser finishes, whatever status it reports,
					// including NO_NETWORK delivered at once by process; the refresh goes through
					// process, not request, so it never re-enters this check.
					downloadContents(context, url, formData, reqType, requestListener,
							parser, publishProgressListener);

				}
			}, publishProgressListener, null);
			return false;
		}
		return true;
	}

	/**
	 * Cancels all tasks started by this client.
	 * 
	 * */
	public void CancelPrevScreentasks() {
		// cancel(true) allows a running download to be interrupted; AsyncTask then calls
		// onCancelled instead of onPostExecute, so the caller's listener is not called.
		for (FileDownloader task : mTaskList) {
			task.cancel(true);
		}
	}

    public void CancelPrevTask(final int reqType) {
        for (FileDownloader task : mTaskList) {
            // Matches the logical request type stored in each task, not the HTTP method.
            if (task.mReqType == reqType) task.cancel(true);
        }
    }


	private void downloadContents(final Context context,
			final String url, final List<NameValuePair> formData,
			final int reqType, final DWMRequestListener requestListener,
			final DWMBaseParser parser, final IPublishProgressListener publishProgressListener) {
		final FileDownloader task = new FileDownloader(url, formData, reqType,
				new IDownloadListener() {
					@Override
					public <T> void onComplete(int statusCode, InputStream result) {
						// Here this is the listener, not the FileDownloader; the finished task
						// removes itself from mTaskList in its onPostExecute.
						mTaskList.remove(this);
						// Status 0 comes only from FileDownloader.onPostExecute with a non-null
						// stream.
						if (statusCode == 0) {
							Log.d("resp", String.valueOf(result));
							if (parser != null) {

								result.toString();
								Log.e("Login response ", result.toString());
								Log.e("Login response parser ", parser.toString());
								// The parser holds 0 before the parse is queued, so a parse that
								// finishes first keeps the code it read.
								parser.setStatusCode(statusCode);
								parseResponseModel(context, result, parser, reqType,
												   requestListener);
							} else {
								// Without a parser, the listener gets status 0 and the stream is
								// not read here.
								if (requestListener != null) {
									requestListener.onComplete(reqType,
											statusCode);
								}
							}
						} else {
							// Failure codes go to the parser first so it reflects them, then to
							// requestListener, which is required on this path.
							DWMUtils.Log(
									"FileDownloader failed: " + statusCode
											+ " Req type:" + reqType);
							Log.d("FileDownloader", "filedownloader");
							if (parser != null) {
								parser.setStatusCode(statusCode);
							}
							requestListener.onComplete(reqType, statusCode);
						}
					}
				}, publishProgressListener);
		// Registering before execute lets the cancel methods reach the task while it runs.
		if (!mTaskList.contains(task)) {
			mTaskList.add(task);
			DWMAsyncTaskUtils.execute(task, null);
		} else {
			task.cancel(true);
		}
	}

	/**
	 * Cancels all tasks started by this client.
	 * */
	public void cancelPreviousTasks() {
		for (FileDownloader task : mTaskList) {
			task.cancel(true);
		}
	}

	/**
	 * With an empty base, only the first field's value is encoded and returned, with no leading
	 * slash and no log line, so at least one field is needed; otherwise each value becomes its own
	 * segment, e.g. "5" and "a b" give "/5/a+b".
	 */
	private String getUrlPathForGet(List<NameValuePair> urlFields,String baseUrlFromEntity) {
		String path = "";
		try {
			
			if (baseUrlFromEntity.equals("")){
				if (urlFields != null) path = URLEncoder.encode(urlFields.get(0).getValue(), "UTF-8");
				return  path;
			} else {
				if (urlFields != null) {
					for (NameValuePair p : urlFields) {
						path += "/" + URLEncoder.encode(p.getValue(), "UTF-8");
					}
				}
			}
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is a standard charset, so this is not expected to run; the path built so far
			// would be returned.
			e.printStackTrace();
		}
		DWMUtils.Log("Path for get :" + path);
		return path;
	}

	/**
	 * A parse status of 0 forwards the parser's own getStatusErrorCode, so server-reported errors
	 * reach the listener; any parse failure, whether IO, JSON or other, is reported as
	 * ERROR_CODE_SERVER_NOT_ACCESSIBLE.
	 */
	protected void parseResponseModel(Context context,InputStream body,
			final DWMBaseParser parser, final int reqType,
			final DWMRequestListener requestListener) {
		ModelParserTask task = new ModelParserTask(body, parser,
				new IJSONParseListener() {
					@Override
					public <T> void onComplete(int status) {
						if (status == 0) {
							requestListener.onComplete(reqType,
									parser.getStatusErrorCode());

						} else {
							requestListener
									.onComplete(
											reqType,
											DWMConstants.ERROR_CODE_SERVER_NOT_ACCESSIBLE);

							DWMUtils.Log(" Parsing failed status: " + status);
						}
					}
				});
		DWMAsyncTaskUtils.execute(task, null);
	}

	/**
	 * This class helps to parse the data to model class
	 */
	private class ModelParserTask extends AsyncTask<Void, Void, Integer> {

		DWMBaseParser mParser;
		InputStream document;
		IJSONParseListener statusListener;

		public ModelParserTask(final InputStream document,
				final DWMBaseParser parser, final IJSONParseListener listener) {
			this.document = document;
			mParser = parser;
			statusListener = listener;
		}

		/**
		 * The specific catches come before Exception so IO and JSON failures keep their own codes;
		 * 0 means initialize returned normally.
		 */
		@Override
		protected Integer doInBackground(Void... arg0) {

			int errorStatus = 0;
			try {
				// The whole body is read into memory before the parser sees it.
				mParser.initialize(getResponseString(document));
			} catch (IOException e) {
				errorStatus = DWMConstants.ERROR_CODE_IO_EXCEPTION;
				e.printStackTrace();
			} catch (JSONException e) {
				errorStatus = DWMConstants.ERROR_CODE_JSON_EXCEPTION;
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
				errorStatus = DWMConstants.ERROR_CODE_EXCEPTION;
			}
			return errorStatus;
		}

		@Override
		protected void onPostExecute(Integer result) {

			if (statusListener != null && !isCancelled()) {
				statusListener.onComplete(result);
			}

			try {
				// This task owns the downloaded stream and closes it after the listener has run.
				document.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}

	}

	public interface IJSONParseListener {
		public <T> void onComplete(int status);
	}

	public interface IDownloadListener {
		public <T> void onComplete(int errorCode, InputStream result);
	}


	/**
	 * AsyncTask to download the contents from the server. the response form the
	 * response are directly passed to its listeners.
	 */
	private class FileDownloader extends
			AsyncTask<Void, Void,InputStream> {

		IDownloadListener mDownloadListener;
		String mUrl;
		int mReqType;
		List<NameValuePair> mForm_data;

		/**
		 * Set when the downloader throws ServerNotAccessible; onPostExecute reports this and a
		 * null result with the same code.
		 */
		boolean serverInaccessible = false;

		IPublishProgressListener mPublishListener = null;

		public FileDownloader(String url, List<NameValuePair> form_data,
				int req_type, IDownloadListener downloadListener,
				IPublishProgressListener publishListener) {
			mUrl = url;
			mDownloadListener = downloadListener;
			mReqType = req_type;
			mForm_data = form_data;
			mPublishListener = publishListener;
			Log.d("filedownloader_url1", String.valueOf(mUrl));

			if (form_data != null){
				Log.d("filedownloader_url", String.valueOf(mUrl));
				for (int i = 0; i < mForm_data.size(); i++) {
					Log.d("filedownloader_formdata", String.valueOf(mForm_data.get(i).getName()));
				}
			}
		}

		@Override
		protected InputStream doInBackground(Void... params) {
			InputStream result = null;
			try {
				// A type that maps to none of the four codes leaves result null.
				int reqType = DWMServerUtils.getRequestType(mReqType);
				Log.d("requesttype", String.valueOf(DWMServerUtils.getRequestType(mReqType)));

				if (reqType == REQ_TYPE_POST) {
					result = mContentDownloader.getInputStreamPOST(mUrl, mForm_data,
							mPublishListener, mReqType);
					Log.d("filedownloaderpost", result.toString());
				} 
				else if (reqType == REQ_TYPE_GET) {
					result = mContentDownloader.getInputStreamGET(mUrl);
					Log.d("filedownloaderget", result.toString());
				} 
				else if (reqType == REQ_TYPE_PUT) {
					result = mContentDownloader.getInputStreamPUT(mUrl, mForm_data);
					Log.d("filedownloaderput", result.toString());
				} 
				else if (reqType == REQ_TYPE_DELETE) {
					result = mContentDownloader.getInputStreamDelete(mUrl);
					Log.d("filedownloaderdelete", result.toString());
				}

			} catch (DWMContentDownloader.ServerNotAccessible e) {
				e.printStackTrace();
				serverInaccessible = true;
			}
			return result;
		}

		@Override
		protected void onPostExecute(InputStream result) {
			// Removed first, so the task is out of mTaskList before any callback runs.
			mTaskList.remove(this);
			if (!isCancelled()) {
				// An exception or a null stream gives ERROR_CODE_SERVER_NOT_ACCESSIBLE; otherwise
				// the listener gets 0 with the stream.
				if (!serverInaccessible) {
					if (result != null) {
						mDownloadListener.onComplete(
								0,
								result);
						Log.d("result","successful");
						Log.d("resultfiledownload", String.valueOf(result));
					} else {
						mDownloadListener
								.onComplete(
										DWMConstants.ERROR_CODE_SERVER_NOT_ACCESSIBLE,
										result);
						Log.d("result","ERROR_CODE_SERVER_NOT_ACCESSIBLE");
					}
				} else {
					mDownloadListener
							.onComplete(
									DWMConstants.ERROR_CODE_SERVER_NOT_ACCESSIBLE,
									result);
					Log.d("result","ERROR_CODE_SERVER_NOT_ACCESSIBLE");
				}
			}
		}

		@Override
		protected void onCancelled() {
			DWMUtils.Log("Cancelled url: " + mUrl);
			super.onCancelled();
		}

	}

	/**
	 * readLine drops line terminators, so a body of the three lines "{", "a:1" and "}" comes back
	 * as "{a:1}". Bytes are decoded with the platform default charset, and the stream is left open
	 * for ModelParserTask to close.
	 */
	private StringBuilder getResponseString(InputStream document)
			throws IOException {
		BufferedReader bufferReader = new BufferedReader(
				new InputStreamReader(document), 16384);
		StringBuilder response = new StringBuilder();
		String readLine = "";
		while ((readLine = bufferReader.readLine()) != null) {
			response.append(readLine);
		}
		return response;
	}

}
