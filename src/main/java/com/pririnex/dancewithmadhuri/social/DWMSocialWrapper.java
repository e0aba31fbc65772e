/*
 * Dispatches sharing, log-in and log-out actions to email, Facebook, Twitter and Google Plus
 * through one shared instance. shareContent stores the last activity and content holder in fields,
 * checks connectivity, then branches on a TYPE_ constant. It either opens an email chooser, runs a
 * Facebook log-in whose success callback shows a link share dialog, or starts the Twitter or
 * Google Plus activity with a REQUEST_TYPE_ purpose extra. The Facebook flow only completes if the
 * hosting activity forwards its results to onActivityResult here. The Google Plus activities
 * report back through saveGplusSession, and Twitter posting reports back through the
 * DWMTwitterActionListener methods.
 */
package com.pririnex.dancewithmadhuri.social;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.pririnex.dancewithmadhuri.DWMLoginActivity;
import com.pririnex.dancewithmadhuri.DWMSalsaApplication;
import com.pririnex.dancewithmadhuri.analytics.GATracker;
import com.pririnex.dancewithmadhuri.client.DWMSession;
import com.pririnex.dancewithmadhuri.holders.DWMSocialHolder;
import com.pririnex.dancewithmadhuri.social.gplus.DWMGplusShareActivity;
import com.pririnex.dancewithmadhuri.social.gplus.GooglePlusSigninActivity;
import com.pririnex.dancewithmadhuri.social.twitter.DWMTwitterActionListener;
import com.pririnex.dancewithmadhuri.social.twitter.DWMTwitterActivity;
import com.pririnex.dancewithmadhuri.utils.DWMAlertManager;
import com.pririnex.dancewithmadhuri.utils.DWMPrefUtils;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;

import java.util.Arrays;

import twitter4j.ResponseList;
import twitter4j.Status;
import twitter4j.User;

public class DWMSocialWrapper implements DWMTwitterActionListener {
    /**
     * REQUEST_TYPE_ values go into the INTENT_PURPOSE extra, while TYPE_ values select the branch
     * in shareContent and Logout; the two sets overlap numerically (both have 100 to 105), so they
     * must not be mixed.
     */
    public static final int REQUEST_TYPE_LOGIN = 100;
    public static final int REQUEST_TYPE_LOGIN_MY_ACC = 105;

    public static final int REQUEST_TYPE_SHARE = 101;
    public static final int REQUEST_TYPE_NONE = 102;
    public static final int REQUEST_TYPE_TW_POST = 104;
    public static final int REQUEST_TYPE_LOGOUT = 103;

    public static final int TYPE_FACEBOOK = 100;
    public static final int TYPE_TWITTER = 101;
    public static final int TYPE_EMAIL = 102;
    public static final int TYPE_GOOGLE_PLUS_SHARE = 103;
    public static final int TYPE_GOOGLE_PLUS_LOGIN = 104;
    public static final int TYPE_GOOGLE_PLUS_LOGOUT = 105;
    public static final int TYPE_GOOGLE_PLUS_LOGIN_FRM_MY_ACC = 106;
    /**
     * Extra key for the REQUEST_TYPE_ value telling the launched activity whether to log in, log
     * in from the account screen or log out.
     */
    public static final String INTENT_PURPOSE = "intent_purpose";
    public static final String EXTRA_MSG = "share_msg";
    /**
     * Passed on to DWMTwitterActivity's static setter just before a Twitter activity is launched,
     * and only when one has been set.
     */
    private DWMTwitterActivity.DWMTwLoginErrorListener mTwLoginErrorLstnr;

    public static DWMSocialWrapper mSocialSharing;

    /**
     * Activity from the latest shareContent call; the Facebook success callback casts it back to
     * Activity, and sendEmail uses it for the analytics user id.
     */
    Context mContext;
    /**
     * Created anew for each Facebook share and null until the first one; onActivityResult forwards
     * only to the latest one.
     */
    CallbackManager callbackManager;
    /**
     * Holder from the latest shareContent call, read later by the Facebook callback and by
     * sendEmail's analytics event.
     */
    DWMSocialHolder mSocialHolder;
    /**
     * Reused for every launched activity; it holds only the latest intent.
     */
    private Intent intent;
    DWMLoginActivity dwmLoginActivity;

    ProfileTracker profileTracker;
    IGooglePlusEventListener mGplusListener;
    /**
     * Private so that getInstance is the only way to obtain the shared instance.
     */
    private DWMSocialWrapper() {

    }

    public static DWMSocialWrapper getInstance() {
        if (mSocialSharing == null) {
            mSocialSharing = new DWMSocialWrapper();
        }
        return mSocialSharing;
    }

    public void setTwLoginErrorListner(DWMTwitterActivity.DWMTwLoginErrorListener listner) {
        mTwLoginErrorLstnr = listner;
    }

    public interface IFetchTwitterFeedsListener {
        public void onTwUserTimelineLoaded(final ResponseList<twitter4j.Status> twiList);
    }

    public interface IFetchTwitterBioListener {
        public void onTwUserBioLoaded(User maUser);
    }

    public void setGplusListener(IGooglePlusEventListener listener) {
        mGplusListener = listener;
    }

    public interface IGooglePlusEventListener {

        public void onGooglePlusLogin(boolean isLoggedIn, String id);
    }


    /**
     * The holder and context are stored before the connectivity check, so they are replaced even
     * when offline. With no connection an alert is shown and nothing is launched; a type with no
     * case does nothing.
     */
    public void shareContent(Activity context, int type, DWMSocialHolder holder) {
        mSocialHolder = holder;
        mContext = context;


        if (!DWMUtils.isInternetOn(context)) {
            DWMAlertManager.showNoInternet(context);
            return;
        }

        switch (type) {
            case TYPE_EMAIL:
                sendEmail(context, mSocialHolder);
                break;
            case TYPE_FACEBOOK:
                // Each Facebook share re-initializes the SDK, creates a fresh callback manager and
                // registers a new callback, so only the latest share reacts to a log-in result.
                FacebookSdk.sdkInitialize(FacebookSdk.getApplicationContext());
                callbackManager = CallbackManager.Factory.create();

                profileTracker = new ProfileTracker() {
                    @Override
                    protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
                        String name = currentProfile.getName();
                    }
                };

                LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        Log.d("fblogin result", "success");

                        AccessToken accessTokem = loginResult.getAccessToken();
                        if (accessTokem != null) {
                            accessTokem.isExpired();
                        }

                        Profile profile = Profile.getCurrentProfile();

                        // The share dialog opens only when a holder was given, sharing its link;
                        // AUTOMATIC lets the SDK choose how the dialog is shown.
                        if (mSocialHolder != null) {
                            ShareLinkContent content = new ShareLinkContent.Builder()
                                    .setContentUrl(Uri.parse(mSocialHolder.getmLink()))
                                    .build();

                            ShareDialog shareDialog = new ShareDialog((Activity) mContext);
                            shareDialog.show(content, ShareDialog.Mode.AUTOMATIC);
                        }
                    }


                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onError(FacebookException error) {
                        Log.d("fbexception", error.getMessage());
                    }

                });
                // The log-in ends in the callback above; its result comes back through
                // onActivityResult.
                LoginManager.getInstance().logInWithReadPermissions(context, Arrays.asList("public_profile"));
                break;

            case TYPE_TWITTER:
                // Twitter is started for a result with request code 1, so its result comes back to
                // the calling activity's onActivityResult.
                intent = new Intent(context, DWMTwitterActivity.class);
                intent.putExtra(INTENT_PURPOSE, REQUEST_TYPE_LOGIN);
                intent.putExtra("extra_social_holder", holder);
                if (mTwLoginErrorLstnr != null) {
                    DWMTwitterActivity.setTwLoginErrorLstnr(mTwLoginErrorLstnr);
                }
                context.startActivityForResult(intent, 1);
                break;

            case TYPE_GOOGLE_PLUS_SHARE:
                // Google Plus share is fire-and-forget: the holder goes along as an extra and no
                // result is awaited.
                intent = new Intent(context, DWMGplusShareActivity.class);
                intent.putExtra("extra_social_holder", holder);
                context.startActivity(intent);
                break;
            case TYPE_GOOGLE_PLUS_LOGIN:
                // The three Google Plus cases start the same activity and differ only in the
                // purpose extra; the outcome of a log-in arrives later through saveGplusSession.
                intent = new Intent(context, GooglePlusSigninActivity.class);
                intent.putExtra(INTENT_PURPOSE, REQUEST_TYPE_LOGIN);
                context.startActivity(intent);
                break;
            case TYPE_GOOGLE_PLUS_LOGOUT:

                intent = new Intent(context, GooglePlusSigninActivity.class);
                intent.putExtra(INTENT_PURPOSE, REQUEST_TYPE_LOGOUT);
                context.startActivity(intent);
                break;
            case TYPE_GOOGLE_PLUS_LOGIN_FRM_MY_ACC:

                intent = new Intent(context, GooglePlusSigninActivity.class);
                intent.putExtra(INTENT_PURPOSE, REQUEST_TYPE_LOGIN_MY_ACC);
                context.startActivity(intent);
                break;
        }

    }


    /**
     * Hands an activity's result to the Facebook log-in of the last share.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Does nothing until a Facebook share has created the callback manager.
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Recipient, subject and body are each added only when the holder has them; holder itself must
     * not be null.
     */
    public void sendEmail(Context context, DWMSocialHolder holder) {
        Intent email = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type narrows the chooser to apps that handle email.
        email.setType("message/rfc822");
        // Recipients emails
        if (holder.getmEmailTo() != null) {
            email.putExtra(Intent.EXTRA_EMAIL, new String[]{holder.getmEmailTo()});
        }

        // Subject line
        if (holder.getmSubject() != null) {
            email.putExtra(Intent.EXTRA_SUBJECT, holder.getmSubject());
        }
        // Message
        if (holder.getmBody() != null) {
            email.putExtra(Intent.EXTRA_TEXT, holder.getmBody());
        }
        try {
            context.startActivity(Intent.createChooser(email,
                    "Choose an email client from..."));

            // Uses the stored mSocialHolder and mContext, not the parameters, so this relies on
            // shareContent having stored them for this share.
            GATracker.getInstance().LogShareEvent(mSocialHolder.getmContentId(), DWMSession.getUserID(mContext));

        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "No email client installed.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Forwards the Google Plus sign-in state; setGplusListener must have been called first, as the
     * listener is used without a null check.
     */
    public void saveGplusSession(boolean isSignedIn, String id) {
        DWMUtils.Log("saveGplusSession -  " + id);
        mGplusListener.onGooglePlusLogin(isSignedIn, id);
    }

    /**
     * Offline it returns silently, without the alert shareContent shows. Only TYPE_TWITTER is
     * handled, by starting the Twitter activity with the log-out purpose and request code 1.
     */
    public void Logout(Activity context, int reqType) {
        if (!DWMUtils.isInternetOn(context)) {
            return;
        }

        switch (reqType) {
            case TYPE_TWITTER:
                intent = new Intent(context, DWMTwitterActivity.class);
                intent.putExtra(INTENT_PURPOSE, REQUEST_TYPE_LOGOUT);
                context.startActivityForResult(intent, 1);

        }
    }


    /**
     * Reads a stored preference flag through the application context and returns false when it was
     * never set.
     */
    public boolean sessionHasPendingRequest(Context context) {
        return DWMPrefUtils.getInstance(DWMSalsaApplication.getContext()).getPrefBool("pending_Request_facebook_permission", false);
    }

    /**
     * Uses the application context, so the toast does not depend on the stored activity still
     * being alive.
     */
    @Override
    public void onPostMsgSuccess(twitter4j.Status status) {
        Toast.makeText(DWMSalsaApplication.getContext(), "Tweet posted", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDuplicatePost(int msg) {
    }
}
