/*
 * Receives profile screen clicks: a typed profile item, notifications with a tab name, settings,
 * followers, following and home, plus a follow-count refresh.
 */
package com.pririnex.dancewithmadhuri.interfaces;

import com.pririnex.dancewithmadhuri.enums.ProfileItemType;

public interface IProfileClickEventsListener {

    void onProfileItemClick(ProfileItemType profileItemType);

    void onEvolutionClick();

    void onNotificationClick(String valueTabName);

    void onSettingsClick();

    void onFollowersClick();

    void onFollowingClick();

    void onHomeButtonClick();

    void refreshFollowFollowerCount();
}
