/*
 * Pairs a type string with any DWMBaseHolder, so different kinds of favourite can share one
 * holder; both fields start null.
 */
package com.pririnex.dancewithmadhuri.holders;

public class DWMFavoriteHolder extends DWMBaseHolder {

    String mType = null;

    DWMBaseHolder mHolder = null;

    public String getmType() {
        return mType;
    }

    public void setmType(String mType) {
        this.mType = mType;
    }

    public DWMBaseHolder getmHolder() {
        return mHolder;
    }

    public void setmHolder(DWMBaseHolder mHolder) {
        this.mHolder = mHolder;
    }
}
