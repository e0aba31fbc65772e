package com.pririnex.dancewithmadhuri.usersession;

/**
 * In-memory state of the current user's session as reported by the users-info lookup
 * (ServiceUserSession): e-mail, expiry of the subscription and whether it is paid.
 */
public class UserSessionData {

    /**
     * userEmail and expiredTimeStamp have setters only; nothing in this class reads them back.
     */
    private String userEmail;
    /**
     * Defaults to false, so a session not yet filled counts as unpaid.
     */
    private boolean paid;
    private long expiredTimeStamp;
    private String finalRedirectUrl;

    public UserSessionData() {
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public boolean isPaid() {
        return paid;
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public void setExpiredTimeStamp(long expiredTimeStamp) {
        this.expiredTimeStamp = expiredTimeStamp;
    }

    /**
     * Checkout page opened in DWMWebviewActivity; null until set.
     */
    public String getFinalRedirectUrl() {
        return finalRedirectUrl;
    }

    public void setFinalRedirectUrl(String finalRedirectUrl) {
        this.finalRedirectUrl = finalRedirectUrl;
    }
}
