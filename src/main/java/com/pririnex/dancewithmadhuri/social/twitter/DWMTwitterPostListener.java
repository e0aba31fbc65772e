package com.pririnex.dancewithmadhuri.social.twitter;

/**
 * Callbacks for Twitter login, post and logout results.
 */
public interface DWMTwitterPostListener
{
    /**
     * 
     * Called when login to twitter is successful and AccessToken is obtained
     * which needs to be stored 
     * 
     * @param accessToken the access token string
     * @param accessSecret the access token secret
     * @return void
     */
    public void onTwitterLoginSuccess(String accessToken, String accessSecret);

	/**
	 * 
	 * Called when post to twitter is sucessfull
	 * 
	 * @return void
	 */
	public void onPostSuccess();
	
	/**
	 * 
	 * Called when post to twitter is fail
	 * 
	 * @param errorNo error code of the failure
	 * @return void
	 */
	public void onPostFail(int errorNo);
	
	/**
	 * 
	 * Called when user logged out twitter sucessfully
	 * 
	 * @return void
	 */
	public void onLogoutSuccess();

}
