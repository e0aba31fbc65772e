/*
 * Parses an upload-related response into one DWMAmazonDataHolder: an optional status message, then
 * signing and target fields read from data.upload when that object exists, otherwise from data
 * itself. The holder is created only when the response has a data key, so without it both holder
 * getters return null. Status and count getters read fields inherited from the base parser rather
 * than anything parsed here.
 */
package com.pririnex.dancewithmadhuri.parsers;

import com.pririnex.dancewithmadhuri.holders.DWMAmazonDataHolder;
import com.pririnex.dancewithmadhuri.holders.DWMBaseHolder;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DWMAmazonDataParser extends DWMBaseParser {
    private DWMAmazonDataHolder profPicHolder;
    /**
     * Response keys; several match the form fields of an Amazon S3 browser POST upload, such as
     * the access key id, policy, signature, key, acl and redirect.
     */
    public static final String KEY_ACL = "acl", KEY_UPLOAD = "upload";
    public static final String KEY_UPLOAD_URL = "uploadURL", KEY_AWS = "AWSAccessKeyId", KEY_SIG = "signature";
    public static final String KEY_POLICY = "policy", KEY_KEY = "key", KEY_FILE = "file", KEY_REDIRECT = "success_action_redirect";
    public static final String KEY_PROFILE_PIC = "profilePic", SUCCESS = "success_action_status", KEY_STATUS_MSG = "status";
    public static final String secretKey = "secretKey";

    @Override
    public void initialize(StringBuilder result) throws IOException, JSONException {
        super.initialize(result);


        JSONObject root = new JSONObject(result.toString());


        if (root.has("data")) {

            profPicHolder = new DWMAmazonDataHolder();
            JSONObject obData = root.getJSONObject("data");


            if (obData.has(KEY_STATUS_MSG)) {
                DWMUtils.Log("Debug", "val" + obData.getString(KEY_STATUS_MSG));
                profPicHolder.setmStatusMsg(obData.getString(KEY_STATUS_MSG));
            }


            // The fields may be wrapped in an upload object or sit directly in data; the same
            // reader handles both shapes.
            if (obData.has(KEY_UPLOAD)) {
                JSONObject obUpload = obData.getJSONObject(KEY_UPLOAD);
                parseJson(obUpload);
            } else {
                parseJson(obData);
            }
        }


    }

    /**
     * Copies each present key into the holder in order; a JSONException stops the copying at that
     * key, so later keys stay unset, and it is only printed, not rethrown.
     */
    private void parseJson(JSONObject json_activity) {
        DWMUtils.Log("Debug", "val");
        try {

            if (json_activity.has(KEY_UPLOAD_URL)) {
                profPicHolder.setmKeyUploadUrl(json_activity.getString(KEY_UPLOAD_URL));
            }

            if (json_activity.has(KEY_AWS)) {
                profPicHolder.setmKeyAwl(json_activity.getString(KEY_AWS));
            }

            if (json_activity.has(KEY_SIG)) {
                profPicHolder.setmKeySig(json_activity.getString(KEY_SIG));
            }

            if (json_activity.has(KEY_POLICY)) {
                profPicHolder.setmKeyPolicy(json_activity.getString(KEY_POLICY));
            }

            if (json_activity.has(KEY_KEY)) {
                profPicHolder.setmKeyKey(json_activity.getString(KEY_KEY));
            }
            if (json_activity.has(secretKey)) {
                profPicHolder.setSecretKey(json_activity.getString(secretKey));
            }
            if (json_activity.has(KEY_ACL)) {
                profPicHolder.setmKeyAcl(json_activity.getString(KEY_ACL));
            }

            if (json_activity.has(KEY_REDIRECT)) {
                profPicHolder.setmKeyRedirect(json_activity.getString(KEY_REDIRECT));
            }
            if (json_activity.has(KEY_PROFILE_PIC)) {
                profPicHolder.setmProfilePic(json_activity.getString(KEY_PROFILE_PIC));
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Returns the inherited mCount, not a number derived from this response.
     */
    @Override
    public int getModelsCount() {
        return mCount;
    }

    /**
     * The index is ignored; the single holder is returned for any position.
     */
    @Override
    public DWMBaseHolder getDataHolderAt(int index) {
        return profPicHolder;
    }

    @Override
    public DWMBaseHolder getDataHolder() {
        return profPicHolder;
    }

    @Override
    public String getStatusMessage() {
        return mStatus.getStatusMsg();
    }

    @Override
    public int getStatusErrorCode() {
        return mStatus.getError();
    }

    /**
     * This parser has no list form, so callers must use getDataHolder.
     */
    @Override
    public List<? extends DWMBaseHolder> getDataList() {
        return null;

    }
}
