/*
 * Callback contract for reporting a finished sign-in, with its access token and secret, and a
 * finished sign-out, each tagged with its request code.
 */
package com.pririnex.dancewithmadhuri.social;

public interface DWMSocialCallBack {


    public void onSignedInComplete(int reqCode, String accessToken, String accessTokenSecret);

    public void onSignedOutComplete(int reqCode);
}
