package com.pririnex.dancewithmadhuri.gcm;

/**
 * Constants used for Google Cloud Messaging
 *
 */
public class DWMGcmConstants {

    // Google Cloud Messaging sender id
    public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

    // Action strings for display_message Broadcast Receiver
    public static final String DISPLAY_MESSAGE_ACTION = "com.pririnex.dancewithmadhuri.DISPLAY_MESSAGE";

}
