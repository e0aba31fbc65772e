package com.pririnex.dancewithmadhuri.social.twitter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.pririnex.dancewithmadhuri.R;
import com.pririnex.dancewithmadhuri.dialogs.DWMLoadingDialog;
import com.pririnex.dancewithmadhuri.utils.DWMConstants;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;

import twitter4j.Paging;
import twitter4j.ResponseList;
import twitter4j.StatusUpdate;
import twitter4j.TwitterException;
import twitter4j.User;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;

/**
 * This class represents Twitter instance which used to share 
 * images & texts twitter.Not to shake hands with Server.
 * It composed by classes like twitter4j, TwitterAuth 
 * etc., from Twitter.
 */
public class DWMTwitterManager {

    //Listener
    private TwDialogListener mListener;
    //TWitter Session
    private DWMTwitterSession mSession;
    //Alerts
    private DWMLoadingDialog mProgressDlg;
    //Application context 
    private Context mContext;
    public static final String CALLBACK_URL = "x-oauthflow-twitter://callback";

    /**
     * Constructor function 
     * @param context Activity reference
     * 
     */
    public DWMTwitterManager(Context context) {
        mContext = context;
        mSession = new DWMTwitterSession(mContext);
        mProgressDlg = new DWMLoadingDialog(context, R.style.Theme_Dialog_Transparent);
    }

    /**
     * Protocol defines for communication between {@link DWMTwitterManager}
     * and the twitter login dialog. 
     */
    public interface TwDialogListener {
        public void onComplete(String value);
        public void onError(String value);
        public void onBackPressed();
        public void onDismissed();
    }

    /**
     * Protocol defines for communication between {@link UsrTimeLineTask} &
     * the caller requesting the time line.
     */
    public interface TwResponseListenr {
        public void onComplete(ResponseList<twitter4j.Status> value); 
    }

    public interface TwPostListener {
        public void onPostUpdateComplete(twitter4j.Status value);
        public void onDuplicatePost(int errorNo);
    }

    /**
     * Function used to set the {@link TwDialogListener} notified about login results.
     */
    public void setListener(TwDialogListener listener) {
        mListener = listener;
    }

    /**
     * Checks whether there any user session available or not.
     * If user session available means user already logged into twitter
     * through the application.
     * 
     * @return true If available.
     */
    public boolean hasAccessToken() {
        // Null means no token or no secret is stored; DWMTwitterSession.getAccessToken returns
        // null unless both keys are present.
        return (mSession.getAccessToken() == null) ? false : true;
    }

    /**
     * Removes application log in session from cache.
     * Needed particularly when user switching the accounts 
     * in twitter with in the DW application.
     */
    public void resetAccessToken() {
        // Clears the stored token, secret and user name first, then resets the shared
        // DWMTwitterInstance so a later login does not reuse the previous account's state.
        mSession.resetAccessToken();
        DWMTwitterInstance.resetInstance();
    }

    /**
     * Returns twitter profile name user. 
     * 
     * @return Twitter user name.
     */
    public String getUsername() {
        return mSession.getUsername();
    }

    /**
     * Returns twitter access token. 
     * 
     * @return Twitter access token.
     */
    public String getAccessToken() {
        // Throws NullPointerException when no session is stored; check hasAccessToken first.
        return mSession.getAccessToken().getToken();
    }

    /**
     * Returns twitter access token secret. 
     * 
     * @return Twitter access token secret.
     */
    public String getAccessTokenSecret() {
        // Same precondition as getAccessToken: a stored session must exist.
        return mSession.getAccessToken().getTokenSecret();
    }

    /**
     * Function used to get user authorization.
     * From Twitter. 
     */
    public void authorize() {
        new TwitterAuthenticateTask().execute();
    }

    /**
     * Function used to get the user time line list from twitter.
     * 
     * @param screen_name Profile name.
     * @param listenr Listener object given by the caller to send result values.
     */
    public void getUsrTimeLine(String screen_name, TwResponseListenr listenr) {
        new UsrTimeLineTask(listenr)
        .execute(screen_name);
    }

    /**
     * Function used to get the user time line list from twitter
     * with a limited number of records.
     * 
     * @param screen_name Profile name.
     * @param page Number of records to retrieve.
     * @param listenr Listener object given by the caller to send result values.
     */
    public void getUsrTimeLine(String screen_name, int page, TwResponseListenr listenr) {
        new UsrTimeLineTask(page, listenr)
        .execute(screen_name);
    }

    /**
     * Function used to get the user time line list from twitter
     * for next page.
     * @param screen_name Profile name.
     * @param page Page number of the queried results.
     * @param count specifies the number of records to retrieve.
     * @param sinceId  the lower boundary of the range (not inclusive)
     * @param maxId  the upper boundary of the range(inclusive).
     * @param listenr Listener object given by the caller to send result values.
     */
    public void getUsrTimeLine(String screen_name, int page, int count, long sinceId, long maxId,TwResponseListenr listenr) {
        new UsrTimeLineTask(page, count, sinceId,maxId, listenr)
        .execute(screen_name);
    } 

    /**
     * Function used to get the user time line list from twitter
     * for next page no sinceID.
     * @param screen_name Profile name.
     * @param page Page number of the queried results.
     * @param count specifies the number of records to retrieve.
     * @param maxId  the upper boundary of the range(inclusive).
     * @param listenr Listener object given by the caller to send result values.
     */
    public void getUsrTimeLine(String screen_name, int page, int count, long maxId,TwResponseListenr listenr) {
        new UsrTimeLineTask(page, count, maxId, listenr)
        .execute(screen_name);
    } 

    /**
     * Function used to update the rich content(image & text) to twitter.
     * 
     * @param status Image & text content in {@link StatusUpdate} object format
     * @param twPostListener Listener object given by the caller to update shared status.
     */
    public void updateStatus(StatusUpdate status, final TwPostListener twPostListener) {

        // Runs the post off the UI thread; on TwitterException the listener still gets
        // onPostUpdateComplete, with null.
        AsyncTask<StatusUpdate, Void, twitter4j.Status> task =  new AsyncTask<StatusUpdate, Void, twitter4j.Status>() {

            @Override
            protected twitter4j.Status doInBackground(StatusUpdate... status) {
                try {
                    //Update photo on Twitter
                    return DWMTwitterInstance.getInstance().getTwitter().updateStatus(status[0]);
                } catch (TwitterException e) {
                    e.printStackTrace();
                }
                return null;
            }


            // Called on the UI thread, so dismissing the dialog and notifying the listener here is
            // allowed.
            protected void onPostExecute(twitter4j.Status value) {
                mProgressDlg.dismiss();
                twPostListener.onPostUpdateComplete(value);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                mProgressDlg.show();
            }

        };
        task.execute(status);
    }
    
    /**
     * Function used to update the text content to TWitter.
     * 
     * @param status Text content in {@link String} format
     * @param twPostListener Listener object given by the caller to update shared status.
     */
    boolean mIsDuplicate = false;
    /**
     * These fields are shared by all text posts from this manager, so two overlapping posts read
     * and reset each other's error state.
     */
    int mErrorNo = -1;
    AsyncTask<String, Void, twitter4j.Status> mTask = null;
    public void updateStatus(String status, final TwPostListener twPostListener) {    
         // Cleared before each post so a failure from an earlier post does not route this one to
         // onDuplicatePost.
         mIsDuplicate = false;
        mTask = new AsyncTask<String, Void, twitter4j.Status>() {
        	
            @Override
            protected twitter4j.Status doInBackground(String... status) {
                try {
                    //Update status text on Twitter
                    DWMUtils.Log("Debug", "len- "+ status[0].length());
                    return DWMTwitterInstance.getInstance().getTwitter().updateStatus(status[0]);
                } catch (TwitterException e) {
                	// Every TwitterException sets mIsDuplicate, not only duplicate-status errors;
                	// the caller tells them apart by mErrorNo.
                	mErrorNo =  e.getErrorCode();
                	mIsDuplicate = true;
                    e.printStackTrace();
                }
                return null;
            }


            // Error state is reset after notifying so the next post starts at mIsDuplicate false
            // and mErrorNo -1.
            protected void onPostExecute(twitter4j.Status value) {
                mProgressDlg.dismiss();
                if(mIsDuplicate) {
                	twPostListener.onDuplicatePost(mErrorNo);
                	mIsDuplicate = false;
                }
                else {
                	twPostListener.onPostUpdateComplete(value);
                }
                mErrorNo = -1;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                mProgressDlg.show();
            }

        };
        
        mTask.execute(status);
    }
  
    /**
     * Function used to cancel the text post request. @see updateStatus
     */    
    public void cancelTweeting() {
    	if(mTask != null){
    		// Passing true interrupts the worker thread; after a cancel, AsyncTask calls
    		// onCancelled instead of onPostExecute, so the listener is not notified and the dialog
    		// is not dismissed here.
    		mTask.cancel(true);
    	}
    }
    
    // Get Verifier from url (url which has oauth_tocken and verifier)
    private String getVerifier(Uri uri) {
        // Returns an empty string when the uri is null or is not the callback, and null when the
        // callback has no verifier parameter.
        String verifier = "";
        if (uri != null && uri.toString().startsWith(CALLBACK_URL)) {
            String oauth_verifier = uri.getQueryParameter(DWMConstants.URL_PARAMETER_TWITTER_OAUTH_VERIFIER);
            verifier = oauth_verifier;
        }
        return verifier;
    }

    // Show twitter login WebView
    private void showLoginDialog(String url) {
        final TwDialogListener listener = new TwDialogListener() {
            @Override
            public void onComplete(String url) {
                // getVerifier never returns null for a non-callback url; it returns "", so the
                // token task also starts for such urls.
                if (getVerifier(Uri.parse(url)) != null)
                    new TwitterGetAccessTokenTask().execute(url);
            }

            @Override
            public void onError(String value) {
                mListener.onError("Failed opening authorization page");
            }

            @Override
            public void onBackPressed() {
                mListener.onBackPressed();
            }

            @Override
            public void onDismissed() {
                mListener.onDismissed();
            }
        };
        // Showing a dialog on a finishing Activity fails with a window error; mContext must be an
        // Activity or this cast throws.
        if(!((Activity)mContext).isFinishing()){
            DWMTwitterLoginDlg dialog = new DWMTwitterLoginDlg(mContext, url, listener);
            dialog.show();
        }
    }

    /**
     * Based on user response from @see showLoginDialog
     * this will fetch the authentication tocken from twitter.
     * The fetched tocken will be stored as user session.
     * Need to use this tocken for any further use of twitter instance.
     * {@link DWMTwitterInstance} holds all valid tocken & 
     * access information for twitter. 
     */
    class TwitterGetAccessTokenTask extends AsyncTask<String, String, String> {

        /**
         * Runs even when doInBackground returned null; a null result is reported through the
         * login listener as an error instead of a login success.
         */
        @Override
        protected void onPostExecute(String result) {
            try {
                // The instance flags are cleared before the wrapper listener is notified.
                DWMTwitterInstance.mIsLogInRequest = false;
                DWMTwitterInstance.mIsConfigUpdatedForOffline = false;
                if (result == null) {
                    mListener.onError("Error getting access token");
                    return;
                }
                DWMTwitterWrapper.mTwitterListener.onTwitterLoginSuccess(
                        mSession.getAccessToken().getToken(),  mSession.getAccessToken().getTokenSecret());
                
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            //Do nothing
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // url containing oauth_token & verifier
            if (!TextUtils.isEmpty(params[0]))
            {
                String oauth_url  = params[0];
                String username   = "";
                try {
                    // The request token must be the one whose authorization url was shown in the
                    // login dialog, or the verifier does not match it.
                    AccessToken access = DWMTwitterInstance.getInstance().getTwitter().getOAuthAccessToken(DWMTwitterInstance.getInstance().getRequestToken(), getVerifier(Uri.parse(oauth_url)));
                    User user = DWMTwitterInstance.getInstance().getTwitter().showUser(access.getUserId());
                    username = user.getName();
                    // The token and user name are saved before returning so onPostExecute can read
                    // them from the session.
                    mSession.storeAccessToken(access, username);
                    return username;
                } catch (TwitterException e) {
                    e.printStackTrace();
                }
            }
            else
            {
                // An empty url reuses the stored session: the factory is configured with the saved
                // token and the user name is refreshed.
                AccessToken accesstoken = mSession.getAccessToken();
                String user = "user";
                try {
                    DWMTwitterInstance.getInstance().setTwitterFactory(accesstoken);
                    user = DWMTwitterInstance.getInstance().getTwitter().showUser(accesstoken.getUserId()).getName();
                    return user;
                } catch (TwitterException e) {
                    e.printStackTrace();
                } 
            }

            return null;
        }
    }

    /**
     * Fetches the request token from twitter while a loading
     * dialog is displayed, then opens the login dialog
     * ({@link #showLoginDialog}) with its authorization url.
     */
    class TwitterAuthenticateTask extends AsyncTask<Void, String, RequestToken> {

        @Override
        protected void onPostExecute(RequestToken p1ResultObj) {
            // Dismiss the loading dialog
            try{
                // The loading dialog was made non-cancelable in onPreExecute; cancelable is
                // restored before it is dismissed.
                if (null != mProgressDlg && mProgressDlg.isShowing()) {
                    mProgressDlg.setCancelable(true);
                    mProgressDlg.dismiss();
                }
            }catch(Exception exp){
                exp.printStackTrace();
            }

            if (p1ResultObj != null)
                showLoginDialog(p1ResultObj.getAuthorizationURL());
            else
                mListener.onError("Error getting request token");

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The loading dialog is only shown while the Activity is alive; onPostExecute checks
            // isShowing, so a skipped show is handled.
            if(!((Activity)mContext).isFinishing()){
                mProgressDlg.show();
                mProgressDlg.setCancelable(false);
            }
        }

        @Override
        protected RequestToken doInBackground(Void... params) {
            // Runs off the UI thread because fetching a request token is a network call.
            RequestToken requestToken = DWMTwitterInstance.getInstance().getRequestToken();
            return requestToken;
        }

    }

    /**
     * Using this task we can fetch the time line from
     * twitter. This will be used for next page exhaustion.
     * Which means the time line will be fetched one by one set.
     * The set volume wanted can be specified by caller.
     * Or based on the first time line.
     */
    class UsrTimeLineTask extends AsyncTask<String, Void, ResponseList<twitter4j.Status>> {

        Paging page;

        TwResponseListenr mListener;

        public UsrTimeLineTask(TwResponseListenr listener) {
            mListener   = listener;
        }

        /**
         * This one-argument count form sets only the number of records, with no page or id bounds.
         */
        public UsrTimeLineTask(int pageno, TwResponseListenr listener) {
            mListener   = listener;
            page        = new Paging();
            page.setCount(pageno);
        }

        /**
         * pageno is not used by this constructor; only count and maxid go into the Paging.
         */
        public UsrTimeLineTask(int pageno, int count,long maxid, TwResponseListenr listener) {
            mListener   = listener;
            page        = new Paging();
            page.setCount(count);
            page.setMaxId(maxid);
        }

        public UsrTimeLineTask(int pageno, int count, long sinceId,  long maxID, TwResponseListenr listener) {
            mListener   = listener;
            // A sinceId of 0 means no lower bound, so only page, count and max id are set.
            if(sinceId == 0) { //To fetch from last unreaded
                page = new Paging(pageno, count);
                page.setMaxId(maxID);
            }
            else
                page = new Paging(pageno,count, sinceId, maxID);
        }

        @Override
        protected ResponseList<twitter4j.Status> doInBackground(String... params) {

            // A null screen name requests the authenticated user's own timeline; the Paging is not
            // applied there.
            if(params[0] == null)
            {
                try {
                    return DWMTwitterInstance.getInstance().getTwitter().getUserTimeline();
                } catch (TwitterException e) {
                    e.printStackTrace();
                }
                return null;
            }
            else
            {
                try {
                    DWMTwitterInstance twInstance = DWMTwitterInstance.getInstance();
                    if(twInstance != null) {
                        if(page != null)
                            return twInstance.getTwitter().getUserTimeline(params[0], page);
                        else
                            return twInstance.getTwitter().getUserTimeline(params[0]);
                    }
                } catch (TwitterException e) {
                	e.getErrorCode();
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                }
                // Any failure, including IllegalStateException, reaches the listener as a null
                // list.
                return null;
            }
        }

        @Override
        protected void onPostExecute(ResponseList<twitter4j.Status> p1ResponseList) {
            super.onPostExecute(p1ResponseList);
            // mListener here is the task's own field and shadows the manager's login listener.
            mListener.onComplete(p1ResponseList);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

    }
}
