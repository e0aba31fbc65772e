package com.pririnex.dancewithmadhuri.globals;

/**
 * This class is used for storing the objects and provide
 * global access to this data to the application
 *
 */
public class Globals {

    // Set the trace on for debugging
    public static Boolean LOG =  false;
}
