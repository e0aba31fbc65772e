/*
 * Four no-argument callbacks for profile header actions: edit, follow, followed, evolution.
 */
package com.pririnex.dancewithmadhuri.interfaces;

public interface ProfileHeaderClickListener {
    void OnProfileEditClicked();

    void OnProfileFollowClicked();

    void OnProfileFollowed();

    void OnEvolutionClicked();
}
