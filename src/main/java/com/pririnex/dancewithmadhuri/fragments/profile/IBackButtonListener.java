package com.pririnex.dancewithmadhuri.fragments.profile;

/**
 * <p>
 * This interface is used by Fragment to go back to the previous screen.
 */
public interface IBackButtonListener {
    /**
     * To handle the event when back button is pressed by user
     */
    public void onBackButton();
}
