/*
 * Carries one request's type and three lists of name–value pairs, which
 * DWMDwnldDataUtils.downloadData hands to DWMClient.request as URL fields, form data and optional
 * data.
 */
package com.pririnex.dancewithmadhuri.updatePattern;

import java.util.List;

import org.apache.http.NameValuePair;

public class DWMRequestModel {
    /**
     * Passed to DWMClient.request as its request type.
     */
    private int ReqType;
    private List<NameValuePair> listUrlFields;
    private List<NameValuePair> listformData;
    private List<NameValuePair> listoptionalData;

    public int getReqType() {
        return ReqType;
    }
    public void setReqType(int reqType) {
        ReqType = reqType;
    }
    public List<NameValuePair> getListUrlFields() {
        return listUrlFields;
    }
    /**
     * Stores the caller's list reference, so later changes to that list show up in the request.
     */
    public void setListUrlFields(List<NameValuePair> listUrlFields) {
        this.listUrlFields = listUrlFields;
    }
    public List<NameValuePair> getListformData() {
        return listformData;
    }
    public void setListformData(List<NameValuePair> listformData) {
        this.listformData = listformData;
    }
    public List<NameValuePair> getListoptionalData() {
        return listoptionalData;
    }
    public void setListoptionalData(List<NameValuePair> listoptionalData) {
        this.listoptionalData = listoptionalData;
    }
}
