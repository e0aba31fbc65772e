/*
 * Keeps the Twitter access token, its secret and the user's display name in a private
 * SharedPreferences file, and rebuilds an AccessToken from them. Storing writes all three keys in
 * one commit, and resetting sets each to null, which removes it.
 */
package com.pririnex.dancewithmadhuri.social.twitter;

import android.content.Context;
import android.content.SharedPreferences;

import twitter4j.auth.AccessToken;

public class DWMTwitterSession
{
	private SharedPreferences mSharedPref;
	/**
	 * One editor, made once in the constructor, serves every write.
	 */
	private SharedPreferences.Editor mEditor;
	private static final String SHARED = "Twitter_Preferences";
	private static final String TWEET_AUTH_KEY = "access_token";
	private static final String TWEET_AUTH_SECRET_KEY = "access_token_secret";
	private static final String TWEET_USER_NAME = "user_name";

    public DWMTwitterSession(Context context) {
    	mSharedPref   	= context.getSharedPreferences(SHARED, Context.MODE_PRIVATE);
    	mEditor    		= mSharedPref.edit();
    }
    
    public void storeAccessToken(AccessToken accessToken, String username){
    	mEditor.putString(TWEET_AUTH_KEY   		, accessToken.getToken());
    	mEditor.putString(TWEET_AUTH_SECRET_KEY , accessToken.getTokenSecret());
    	mEditor.putString(TWEET_USER_NAME   	, username);
    	// commit writes synchronously, so an immediate getAccessToken sees the new values.
    	mEditor.commit();
    }
    
    public void resetAccessToken(){
        mEditor.putString(TWEET_AUTH_KEY      , null);
        mEditor.putString(TWEET_AUTH_SECRET_KEY, null);
        mEditor.putString(TWEET_USER_NAME     , null);
        mEditor.commit();
    }
       
    public String getUsername(){
        // Gives an empty string, not null, when no name is stored, e.g. after a reset.
        return mSharedPref.getString(TWEET_USER_NAME, "");
    }

    public AccessToken getAccessToken(){
        String token  	= mSharedPref.getString(TWEET_AUTH_KEY, null);
        String secret 	= mSharedPref.getString(TWEET_AUTH_SECRET_KEY, null);
        
        // A token without its secret, or the reverse, counts as no session and yields null.
        if (token != null && secret != null)
            return new AccessToken(token, secret);
        else
            return null;
    }
}
