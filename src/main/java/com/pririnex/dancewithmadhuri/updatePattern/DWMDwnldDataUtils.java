/*
 * Decides whether a screen can show data already stored through a DWMBaseDao or must fetch it, and
 * reports the outcome as a DWMConstants code through SyncDataCallBack. Callers set the callback
 * with setToAct, optionally narrow the local check with setValidateCheck and setExistQuery, then
 * call downloadData. Unexpired local data ends with ERROR_CODE_REFRESH and no request. Otherwise
 * DWMClient fetches with the given parser, and webserviceListener records the update time on
 * success. On network or parse failures it still answers ERROR_CODE_REFRESH when usable local rows
 * exist.
 */
package com.pririnex.dancewithmadhuri.updatePattern;

import android.content.Context;
import android.util.Log;

import com.pririnex.dancewithmadhuri.DWMSalsaApplication;
import com.pririnex.dancewithmadhuri.client.DWMClient;
import com.pririnex.dancewithmadhuri.client.DWMRequestListener;
import com.pririnex.dancewithmadhuri.dao.DWMBaseDao;
import com.pririnex.dancewithmadhuri.parsers.DWMBaseParser;
import com.pririnex.dancewithmadhuri.utils.DWMConstants;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;

/**
 * checking the validity of the data and updating data to downloading screens
 */
public class DWMDwnldDataUtils <T> {

    /**
     * Only stops the callback in webserviceListener; the request itself and the update-time write
     * still run.
     */
    private boolean isCancelled;
    public int req;
    /**
     * Must be set before downloadData, which calls it without a null check.
     */
    private SyncDataCallBack toAct;
    private DWMBaseParser modelCelebs;
    private DWMBaseDao dao;
    /**
     * When set, local data counts as present if dao.isValid(mColum, mValue) holds or the exist
     * query returns rows; when null, dao.isNotEmpty() decides instead.
     */
    private String mColum;
    private String mValue;
    /**
     * Row-count query run through the dao, with a count above zero counting as local data; the dao
     * is called without a null check when this is set.
     */
    private String mExistQuery;

    public interface DataListener {
        boolean isValid();

        boolean isExpired(Context context);

        void updateTime(Context context);
    }


    /**
     * Receives ERROR_CODE_REFRESH when the dao has data to show, ERROR_CODE_SERVER_NOT_ACCESSIBLE
     * when it has none and there is no connection, or other result codes passed through unchanged.
     */
    public interface SyncDataCallBack {
        /**
         * Callback informing user about the status of Sync.
         */
        void syncStatus(int status);
    }

    public DWMDwnldDataUtils(DWMBaseDao mdao,DWMBaseParser model)
    {
     dao=mdao;
        modelCelebs=model;

    }
    public void setToAct(SyncDataCallBack activity) {
        toAct=activity;

    }
   public void setValidateCheck(String column,String value)
   {
       mColum=column;
       mValue=value;
   }

    public boolean isCancelled() {
        return isCancelled;
    }

    public void cancel() {
        isCancelled = true;
    }

    public void setExistQuery(String query) {
        mExistQuery = query;

    }


    public void downloadData(DWMRequestModel reqModel)
    {
        int queryCount=0;
        if(mExistQuery!=null) {
            queryCount = dao.getRowCountQuery(mExistQuery);
        }
        if(mColum!=null) {
            // Example: with mColum set and the exist query returning 3 rows, unexpired data
            // returns REFRESH even when isValid is false.
            if(dao!=null &&((dao.isValid(mColum,mValue)) || queryCount>0)
                    && !dao.isExpired(DWMSalsaApplication.getContext())) {
                toAct.syncStatus(DWMConstants.ERROR_CODE_REFRESH);
                return;
            }
            else {
                // No usable unexpired local data and no connection ends here with
                // SERVER_NOT_ACCESSIBLE.
                if(!DWMUtils.isInternetOn(DWMSalsaApplication.getContext()))
                {
                    toAct.syncStatus(DWMConstants.ERROR_CODE_SERVER_NOT_ACCESSIBLE);
                    return;
                }
            }

        }
        else {
            if (dao != null && (dao.isNotEmpty()) && (!dao.isExpired(DWMSalsaApplication.getContext()))) {
                toAct.syncStatus(DWMConstants.ERROR_CODE_REFRESH);
                return;
            }
        }

        // Reached when local data is missing or expired; without a connection the caller gets
        // SERVER_NOT_ACCESSIBLE even if expired rows exist.
        if(!DWMUtils.isInternetOn(DWMSalsaApplication.getContext()))
        {
            toAct.syncStatus(DWMConstants.ERROR_CODE_SERVER_NOT_ACCESSIBLE);
            return;
        }

        if(dao!=null && !dao.isExpired(DWMSalsaApplication.getContext())
                && (mColum==null || (dao.isValid(mColum,mValue) && queryCount>0))
                && dao.isNotEmpty()){
            toAct.syncStatus(DWMConstants.ERROR_CODE_SERVER_NOT_ACCESSIBLE);
            return;

        }

        // The lists from reqModel are passed as URL fields, form data and optional data, and the
        // outcome arrives in webserviceListener.
        DWMClient.getInstance().request(
                DWMSalsaApplication.getContext(),
                reqModel.getReqType(), reqModel.getListUrlFields(),
                reqModel.getListformData(), reqModel.getListoptionalData(),
                modelCelebs, webserviceListener,null);
    }


    private DWMRequestListener webserviceListener = new DWMRequestListener() {
        @Override
        public void onComplete(int requestId, int resultCode) {
            int queryCount=0;
            // Recounted after the response because the parser may have stored new rows.
            if(mExistQuery!=null) {
                queryCount = dao.getRowCountQuery(mExistQuery);
            }
            if (resultCode == 0) {
                if (dao != null) {
                    // Stamped on success even when cancelled, so the next downloadData treats the
                    // stored data as fresh.
                    dao.updateTime(DWMSalsaApplication.getContext());
                    Log.d("hi", "hi");
                }
            }
            if (!isCancelled()) {
                if (resultCode == 0) {
                    toAct.syncStatus(DWMConstants.ERROR_CODE_REFRESH);
                }
                else if(resultCode==DWMConstants.ERROR_CODE_NO_NETWORK||resultCode==DWMConstants.ERROR_CODE_IO_EXCEPTION||resultCode==DWMConstants.ERROR_CODE_JSON_EXCEPTION||resultCode==DWMConstants.ERROR_CODE_EXCEPTION)
                {
                    if(mColum!=null) {
                        if(dao!=null && (dao.isValid(mColum, mValue)|| queryCount>0)) {
                            toAct.syncStatus(DWMConstants.ERROR_CODE_REFRESH);
                            DWMUtils.Log(" DB 111111111");
                        }
                       else{
                            // Both branches report SERVER_NOT_ACCESSIBLE; only the log line
                            // differs.
                            if (!DWMUtils.isInternetOn(DWMSalsaApplication.getContext())) {
                                DWMUtils.Log(" DB 2222222");
                                toAct.syncStatus(DWMConstants.ERROR_CODE_SERVER_NOT_ACCESSIBLE);
                            }
                            else {
                                DWMUtils.Log(" DB 33333");
                                toAct.syncStatus(DWMConstants.ERROR_CODE_SERVER_NOT_ACCESSIBLE);
                            }
                        }
                    }
                    else {
                        if (dao != null && (dao.isNotEmpty())) {
                            DWMUtils.Log(" DB 444");
                            toAct.syncStatus(DWMConstants.ERROR_CODE_REFRESH);
                        }
                        else {
                            DWMUtils.Log(" DB 5555555");
                            // With no local data the failure code itself is forwarded.
                            toAct.syncStatus(resultCode);
                        }
                    }
                }
                else {
                    DWMUtils.Log(" DB 66666");
                    // Any other nonzero code goes to the callback unchanged.
                    toAct.syncStatus(resultCode);
                }
            }
        }
    };

}
