package com.pririnex.dancewithmadhuri.interfaces;

/**
 * Reports a tapped profile picture: the user's name, profile visibility and id.
 */
public interface IDWMOnProfilePicListener {

    void onProfilePicSelected(String userName, String visibility, String userId);
}
