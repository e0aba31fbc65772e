/*
 * Starts an AsyncTask on the parallel thread-pool executor when getAndroidVersion reports 14 or
 * higher, and with plain execute otherwise.
 */
package com.pririnex.dancewithmadhuri.utils;

import android.os.AsyncTask;

public class DWMAsyncTaskUtils {

    public static void execute(AsyncTask task, Object... params) {

        if(DWMVersionUtils.getAndroidVersion() < 14){

            task.execute(params);

        } else {

            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        }
    }
}
