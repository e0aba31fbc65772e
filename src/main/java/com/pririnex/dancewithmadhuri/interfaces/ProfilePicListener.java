/*
 * One no-argument callback signalling that the profile picture was updated.
 */
package com.pririnex.dancewithmadhuri.interfaces;

public interface ProfilePicListener {

    void OnProfilePicUpdated();
}
