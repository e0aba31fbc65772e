/*
 * Carries one subscription plan's values, filled through setters and read back through getters,
 * with no checks on any value. The fields are package-private, so code in the holders package can
 * also read or write them directly without the accessors.
 */
package com.pririnex.dancewithmadhuri.holders;

/**
 * A subscription plan: fee, what it allows, and the e-mail used to ask for it. Selected and
 * disabled are screen state.
 */
public class DWMSubPlanHolder extends DWMBaseHolder {

	String mType;
	float mFee;
	/**
	 * Job posts the plan allows. DWMUtils.isCreationAllowed treats only 0 as no job creation, so a
	 * count of 3, or even -1, still allows it.
	 */
	int mJobPost;
	String mSearchVisibility;
	int mSkills;
	/**
	 * Event creation follows the same rule as the job count: 0 refuses it and any other value
	 * allows it.
	 */
	int mEventListing;
	/**
	 * Contest creation follows the same rule: only 0 refuses it.
	 */
	int mContestCreation;
	boolean mVerification;
	int mCertifiedCourse;
	boolean mProductListing;
	String mCurrency;
	String mEmailTo;
	String mEmailSubject;
	String mEmailBody;
	boolean mSelected;
	boolean mDisabled;

	/**
	 * Every field keeps its Java default (null, 0 or false). A plan built without setters
	 * therefore allows no event, contest or job creation, and it is neither selected nor disabled.
	 */
	public DWMSubPlanHolder() {

	}

	public String getType() {
		return mType;
	}

	public void setType(String mType) {
		this.mType = mType;
	}

	public float getFee() {
		return mFee;
	}

	public void setFee(float mFee) {
		this.mFee = mFee;
	}

	public int getJobPost() {
		return mJobPost;
	}

	public void setJobPost(int mJobPost) {
		this.mJobPost = mJobPost;
	}

	public void setSearchVisibility(String mSearchVisibility) {
		this.mSearchVisibility = mSearchVisibility;
	}

	public int getSkills() {
		return mSkills;
	}

	public void setSkills(int mSkills) {
		this.mSkills = mSkills;
	}

	public int getEventListing() {
		return mEventListing;
	}

	public void setEventListing(int mEventListing) {
		this.mEventListing = mEventListing;
	}

	public int getContestCreation() {
		return mContestCreation;
	}

	public void setContestCreation(int mContestCreation) {
		this.mContestCreation = mContestCreation;
	}

	public boolean isVerification() {
		return mVerification;
	}

	public void setVerification(boolean mVerification) {
		this.mVerification = mVerification;
	}

	public int getCertifiedCourse() {
		return mCertifiedCourse;
	}

	public void setCertifiedCourse(int mCertifiedCourse) {
		this.mCertifiedCourse = mCertifiedCourse;
	}

	public void setProductListing(boolean mProductListing) {
		this.mProductListing = mProductListing;
	}

	public void setCurrency(String mCurrency) {
		this.mCurrency = mCurrency;
	}

	public String getEmailTo() {
		return mEmailTo;
	}

	public void setEmailTo(String mEmailTo) {
		this.mEmailTo = mEmailTo;
	}

	public String getEmailSubject() {
		return mEmailSubject;
	}

	public void setEmailSubject(String mEmailSubject) {
		this.mEmailSubject = mEmailSubject;
	}

	public String getEmailBody() {
		return mEmailBody;
	}

	public void setEmailBody(String mEmailBody) {
		this.mEmailBody = mEmailBody;
	}

	public boolean isSelected() {
		return mSelected;
	}

	public void setSelected(boolean mSelected) {
		this.mSelected = mSelected;
	}

	public boolean isDisabled() {
		return mDisabled;
	}

	public void setDisabled(boolean mDisabled) {
		this.mDisabled = mDisabled;
	}
}
