package com.pririnex.dancewithmadhuri.gcm;

import java.util.Random;

/**
 * Helper class for Google Cloud Messaging
 *
 */
public class DWmGcmServerUtils {
    /**
     * Retry limits and a shared random source for backoff between attempts.
     */
    private static final int MAX_ATTEMPTS = 5;
    private static final int BACKOFF_MILLI_SECONDS = 2000;
    private static final Random random = new Random();
   

}
