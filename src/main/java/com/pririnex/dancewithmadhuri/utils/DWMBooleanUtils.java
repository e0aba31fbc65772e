/*
 * Converts between nullable Boolean or Integer values and 1/0 flags, treating null as false or 0
 * and any non-zero integer as true.
 */
package com.pririnex.dancewithmadhuri.utils;

public class DWMBooleanUtils {

    public static int boolToInt(final Boolean val){

        if(val != null && val)
            return 1;

        return 0;
    }

    public static boolean intToBool(final Integer val){

        if(val != null && val != 0)
            return true;

        return false;
    }
}
