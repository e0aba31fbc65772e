package com.pririnex.dancewithmadhuri.fragments.profile;

/**
 * <p>
 * This interface is used by MyAccountFragment to perform some operation which
 * is implemented by Activity
 */
public interface IMyAccountLayoutListener {
    /**
     * Method to handle item clicked event
     *
     * @param pos position on which click is being performed
     */
    public void onItemClicked(int pos);
}
