/*
 * Plain data for one blocked user as the list request returns it. Nothing is checked or derived:
 * _id and visibility are public and can be read directly, the names and picture also have getters,
 * and the level name, follow permission and verified flag have only setters in this class.
 */
package com.pririnex.dancewithmadhuri.holders;

/**
 * A user the logged-in user has blocked, as listed by the blocked users request.
 */
public class DWMBlockedUserHolder extends DWMBaseHolder {

	public String _id;
	String firstName;
	String lastName;
	String profilePic;
	public String visibility;
	String levelName;
	boolean permitFollow;
	boolean verified;

	/**
	 * Fields stay null or false until set.
	 */
	public DWMBlockedUserHolder() {

	}

	public String get_id() {
		return _id;
	}

	public void set_id(String _id) {
		this._id = _id;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getProfilePic() {
		return profilePic;
	}

	public void setProfilePic(String profilePic) {
		this.profilePic = profilePic;
	}

	public void setVisibility(String visibility) {
		this.visibility = visibility;
	}

	public void setLevelName(String levelName) {
		this.levelName = levelName;
	}

	public void setPermitFollow(boolean permitFollow) {
		this.permitFollow = permitFollow;
	}

	public void setVerified(boolean verified) {
		this.verified = verified;
	}
}
