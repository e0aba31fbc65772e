/*
 * Groups a course payment's price, currency, description, token, pay URL and order id as plain
 * fields with getters and setters, with no persistence or parceling.
 */
package com.pririnex.dancewithmadhuri.holders;

public class DWMCoursePayHolder extends DWMBaseHolder {
    /**
     * Whole-number price, so no fractional amount can be held.
     */
    int miPrice;

    /**
     * miOrderId is a String here, unlike the int miPrice.
     */
    String mDesc,mToken,mCurrency,mPayUrl,miOrderId;

    public String getmDesc() {
        return mDesc;
    }

    public String getmPayUrl() {
        return mPayUrl;
    }

    public void setmPayUrl(String mPayUrl) {
        this.mPayUrl = mPayUrl;
    }

    public String getMiOrderId() {
        return miOrderId;
    }

    public void setMiOrderId(String miOrderId) {
        this.miOrderId = miOrderId;
    }

    public void setmDesc(String mDesc) {
        this.mDesc = mDesc;
    }

    public int getMiPrice() {
        return miPrice;
    }

    public void setMiPrice(int miPrice) {
        this.miPrice = miPrice;
    }

    public String getmCurrency() {
        return mCurrency;
    }

    public void setmCurrency(String mCurrency) {
        this.mCurrency = mCurrency;
    }

    public String getmToken() {
        return mToken;
    }

    public void setmToken(String mToken) {
        this.mToken = mToken;
    }
}
