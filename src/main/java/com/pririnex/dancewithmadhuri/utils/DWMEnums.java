/*
 * Holds three small enums for leaderboard scope, time period and creation kind; they carry no data
 * or behaviour.
 */
package com.pririnex.dancewithmadhuri.utils;

public class DWMEnums {

    public enum LeaderBoardType{
        GLOBAL, FOLLOWED;
    }

    public enum FrequentType{

        ALL_TIME,
        THIS_WEEK,
        THIS_MONTH;
    }

    public enum CreationType{
        JOB,EVENT,CONTEST;
    }
}
