/*
 * Handles a token-refresh response by writing the access token, refresh token and expiry found
 * under "data" into the session, using the application context. No holder or list is produced, and
 * every accessor returns null or zero. The work of this class is therefore the session update that
 * initialize performs.
 */
package com.pririnex.dancewithmadhuri.parsers;

import com.pririnex.dancewithmadhuri.DWMSalsaApplication;
import com.pririnex.dancewithmadhuri.client.DWMSession;
import com.pririnex.dancewithmadhuri.holders.DWMBaseHolder;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DWMRefreshParser extends DWMBaseParser {

    /***
     * User Response Constants
     *
     */
    public static final String USR_DATA = "data";
    public static final String USR_EXPIRE = "expires";
    public static final String USR_ACC_TOKEN = "accessToken";
    public static final String USR_REF_TOKEN = "refreshToken";

    public DWMRefreshParser() {

    }

    @Override
    public void initialize(StringBuilder s) throws IOException, JSONException {
        super.initialize(s);

        JSONObject mainJsonObj = new JSONObject(s.toString());
        // Both checks are needed, because a key that is present but holds JSON null would
        // otherwise reach getJSONObject and throw.
        if (mainJsonObj.has(USR_DATA) && !mainJsonObj.isNull(USR_DATA)) {
            JSONObject dataJsonObject = mainJsonObj.getJSONObject(USR_DATA);

            // store the refreshed tokens in the session
            if (dataJsonObject.has(USR_ACC_TOKEN)) {
                // Each value is stored only if present, so a response with only an access token
                // leaves the stored refresh token and expiry unchanged.
                DWMSession.setUsrAccToken(DWMSalsaApplication.getContext(), dataJsonObject.getString(USR_ACC_TOKEN));
            }
            if (dataJsonObject.has(USR_REF_TOKEN)) {
                DWMSession.setUsrRefToken(DWMSalsaApplication.getContext(), dataJsonObject.getString(USR_REF_TOKEN));
            }
            if (dataJsonObject.has(USR_EXPIRE)) {
                // getInt throws JSONException for a non-numeric expiry; by then both tokens have
                // already been written to the session.
                DWMSession.setExpireTime(DWMSalsaApplication.getContext(), dataJsonObject.getInt(USR_EXPIRE));
            }

        }
    }

    @Override
    public DWMBaseHolder getDataHolder() {
        return null;
    }

    @Override
    public List<? extends DWMBaseHolder> getDataList() {
        return null;
    }

    @Override
    public int getModelsCount() {
        return 0;
    }

    @Override
    public DWMBaseHolder getDataHolderAt(int pos) {
        return null;
    }

}
