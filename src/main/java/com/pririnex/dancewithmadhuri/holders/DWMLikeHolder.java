/*
 * Holds a user's like and favourite state for an item together with its like count, using plain
 * getters and setters on top of the shared base holder.
 */
package com.pririnex.dancewithmadhuri.holders;

public class DWMLikeHolder extends  DWMBaseHolder
{
    /**
     * The two flags are independent of each other and of mLikecount; no setter here changes the
     * count when a like flag flips.
     */
    boolean mIsLiked;
    boolean mIsFavorited;
    int mLikecount;

    public boolean ismIsLiked() {
        return mIsLiked;
    }

    public void setmIsLiked(boolean mIsLiked) {
        this.mIsLiked = mIsLiked;
    }

    public boolean ismIsFavorited() {
        return mIsFavorited;
    }

    public void setmIsFavorited(boolean mIsFavorited) {
        this.mIsFavorited = mIsFavorited;
    }

    public int getmLikecount() {
        return mLikecount;
    }

    public void setmLikecount(int mLikecount) {
        this.mLikecount = mLikecount;
    }
}
