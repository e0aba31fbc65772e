package com.pririnex.dancewithmadhuri.interfaces;

/**
 * Reports the chosen profile picture together with the tag of the view that asked.
 */
public interface IDWMOnProfilePicListener {

    void onProfilePicSelected(String profilePic, String selectedUri, String viewTag);
}
