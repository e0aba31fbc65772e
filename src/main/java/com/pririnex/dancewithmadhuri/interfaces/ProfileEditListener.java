/*
 * Callbacks for two profile edit controls; the dance-style one passes a string.
 */
package com.pririnex.dancewithmadhuri.interfaces;

public interface ProfileEditListener {
    void OnProfShowcaseEdtClicked();

    void OnProfDanceStyleEdtClicked(String value);
}
