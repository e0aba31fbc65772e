/*
 * Plain holder of string values, most named like upload form fields: an upload URL, signature,
 * policy, key, ACL, redirect, file, success status and secret key, plus a profile picture and a
 * status message. Every field is private and reached only through its own getter and setter. No
 * constructor sets them, so each stays null until set.
 */
package com.pririnex.dancewithmadhuri.holders;

public class DWMAmazonDataHolder extends DWMBaseHolder {
    /**
     * Setters store the given reference as is, including null, with no validation or trimming.
     */
    private String mKeyUploadUrl;
    private String mKeyAwl;
    private String mKeySig;
    private String mKeyPolicy;
    private String mKeyKey;
    private String mKeyAcl;
    private String mKeyRedirect;
    private String mKeyFile;
    private String mProfilePic;
    private String mStatusMsg;
    /**
     * The underscore form carries into the accessor names getSuccess_action_status and
     * setSuccess_action_status.
     */
    private String success_action_status;
    /**
     * Stored and returned like the other strings, with no encoding or masking.
     */
    private String secretKey;
    
    
	public String getSecretKey() {
		return secretKey;
	}

	public void setSecretKey(String secretKey) {
		this.secretKey = secretKey;
	}

	public String getSuccess_action_status() {
		return success_action_status;
	}

	public void setSuccess_action_status(String success_action_status) {
		this.success_action_status = success_action_status;
	}

	public String getmProfilePic() {
		return mProfilePic;
	}

	public void setmProfilePic(String mProfilePic) {
		this.mProfilePic = mProfilePic;
	}

	public String getmKeyUploadUrl() {
		return mKeyUploadUrl;
	}

	public String getmStatusMsg() {
		return mStatusMsg;
	}

	public void setmStatusMsg(String mStatusMsg) {
		this.mStatusMsg = mStatusMsg;
	}

	public void setmKeyUploadUrl(String mKeyUploadUrl) {
		this.mKeyUploadUrl = mKeyUploadUrl;
	}

	/**
	 * Accessors for mKeyAwl follow the same getm and setm naming as the rest of the fields.
	 */
	public String getmKeyAwl() {
		return mKeyAwl;
	}

	public void setmKeyAwl(String mKeyAwl) {
		this.mKeyAwl = mKeyAwl;
	}

	public String getmKeySig() {
		return mKeySig;
	}

	public void setmKeySig(String mKeySig) {
		this.mKeySig = mKeySig;
	}

	public String getmKeyPolicy() {
		return mKeyPolicy;
	}

	public void setmKeyPolicy(String mKeyPolicy) {
		this.mKeyPolicy = mKeyPolicy;
	}

	public String getmKeyKey() {
		return mKeyKey;
	}

	public void setmKeyKey(String mKeyKey) {
		this.mKeyKey = mKeyKey;
	}

	public String getmKeyAcl() {
		return mKeyAcl;
	}

	public void setmKeyAcl(String mKeyAcl) {
		this.mKeyAcl = mKeyAcl;
	}

	public String getmKeyRedirect() {
		return mKeyRedirect;
	}

	public void setmKeyRedirect(String mKeyRedirect) {
		this.mKeyRedirect = mKeyRedirect;
	}

	public String getmKeyFile() {
		return mKeyFile;
	}

	public void setmKeyFile(String mKeyFile) {
		this.mKeyFile = mKeyFile;
	}
}
