/*
 * Lists profile sections, each holding a fixed int code from 0 to 7 in declaration order.
 * getProfileItemType maps a code back to its constant by scanning values().
 */
package com.pririnex.dancewithmadhuri.enums;

public enum ProfileItemType {
    PROFILE(0), OBJECTIVES(1), ACTIVITY_FEED(2), PERFORMANCES(3), PHOTOS(
            4), DISCUSSION(5), FAVOURITES(6), MY_EVENTS_AND_MORE(7);

    public final int profileItemType;

    private ProfileItemType(int profileItemType) {
        this.profileItemType = profileItemType;
    }

    public static ProfileItemType getProfileItemType(int profileItemType) {
        ProfileItemType[] types = values();
        int count = types.length;

        for (int index = 0; index < count; ++index) {
            ProfileItemType val = types[index];

            if (val.profileItemType == profileItemType) {
                return val;
            }
        }

        // Reached for any code outside 0–7, such as 8 or -1, so callers must handle a null result.
        return null;
    }
}
