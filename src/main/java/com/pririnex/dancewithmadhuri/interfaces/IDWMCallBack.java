/*
 * Single callback passing back an integer id and a view tag.
 */
package com.pririnex.dancewithmadhuri.interfaces;

public interface IDWMCallBack {
    public void callBack(int mCallBackId, String mViewTag);

}
