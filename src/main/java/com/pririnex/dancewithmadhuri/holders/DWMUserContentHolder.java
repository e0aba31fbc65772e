/*
 * Wraps one other holder together with a type string and a creation timestamp, so items of
 * different holder kinds can sit in one list. All three fields start as null until their setters
 * are called.
 */
package com.pririnex.dancewithmadhuri.holders;

public class DWMUserContentHolder extends DWMBaseHolder {
    private String mType = null;
    private String mCreatedTimeStamp = null;
    private DWMBaseHolder mHolder = null;

    public String getmType() {
        return mType;
    }

    public void setmType(String mType) {
        this.mType = mType;
    }

    public String getmCreatedTimeStamp() {
        return mCreatedTimeStamp;
    }

    public void setmCreatedTimeStamp(String mCreatedTimeStamp) {
        this.mCreatedTimeStamp = mCreatedTimeStamp;
    }

    public DWMBaseHolder getmHolder() {
        return mHolder;
    }

    public void setmHolder(DWMBaseHolder mHolder) {
        this.mHolder = mHolder;
    }
}
