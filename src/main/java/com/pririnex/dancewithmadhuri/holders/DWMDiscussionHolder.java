/*
 * Holds one discussion post or comment with its author details, the entity it belongs to,
 * timestamp, visibility and two flags for comments and the last comment. It also describes its
 * SQLite table through DWMDbModel. All string fields start as null and both flags as false, so an
 * instance from the no-argument constructor stays empty until the setters run. It has no
 * persistence or parceling of its own; it only supplies the create statement, the table name and
 * the primary key.
 */
package com.pririnex.dancewithmadhuri.holders;

import com.pririnex.dancewithmadhuri.db.DWMDbModel;

@SuppressWarnings("unused")
public class DWMDiscussionHolder extends DWMBaseHolder implements DWMDbModel{

	private String discussionId=null;
	private String commentDiscussionId=null;
	private String commentText=null;
    private String commentImage=null;
	private String userLevel=null;
	private String profilePic=null;
	private String userName=null;
	private String commenter=null;
	private String commenterId=null;
	private String entityId=null;
	private String entity=null;
	private String createdTimestamp=null;
	private String visibility=null;
    /**
     * Pairs with the isComment INTEGER column, since SQLite has no boolean type.
     */
    boolean isComment=false;

    public String getCommenterId() {
        return commenterId;
    }

    public void setCommenterId(String commenterId) {
        this.commenterId = commenterId;
    }

    public String getVisibility() {
		return visibility;
	}

	public void setVisibility(String visibility) {
		this.visibility = visibility;
	}

    public boolean isLastComment() {
        return isLastComment;
    }

    public void setLastComment(boolean lastComment) {
        isLastComment = lastComment;
    }

    /**
     * Declared after its accessors; it pairs with the is_last_comment INTEGER column.
     */
    boolean isLastComment=false;

    public String getCommentImage() {
        return commentImage;
    }

    public void setCommentImage(String commentImage) {
        this.commentImage = commentImage;
    }

    public boolean isComment() {
        return isComment;
    }

    public void setComment(boolean comment) {
        isComment = comment;
    }

    public DWMDiscussionHolder(){

	}
	public String getDiscussionId() {
		return discussionId;
	}
	public void setDiscussionId(String discussionId) {
		this.discussionId = discussionId;
	}
	public String getCommentDiscussionId() {
		return commentDiscussionId;
	}
	public void setCommentDiscussionId(String commentDiscussionId) {
		this.commentDiscussionId = commentDiscussionId;
	}
	public String getCommentText() {
		return commentText;
	}
	public void setCommentText(String commentText) {
		this.commentText = commentText;
	}
	public String getUserLevel() {
		return userLevel;
	}
	public void setUserLevel(String userLevel) {
		this.userLevel = userLevel;
	}
	public String getProfilePic() {
		return profilePic;
	}
	public void setProfilePic(String profilePic) {
		this.profilePic = profilePic;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getCommenter() {
		return commenter;
	}
	public void setCommenter(String commenter) {
		this.commenter = commenter;
	}
	public String getEntityId() {
		return entityId;
	}
	public void setEntityId(String entityId) {
		this.entityId = entityId;
	}
	public String getEntity() {
		return entity;
	}
	public void setEntity(String entity) {
		this.entity = entity;
	}
	public String getCreatedTimestamp() {
		return createdTimestamp;
	}
	public void setCreatedTimestamp(String createdTimestamp) {
		this.createdTimestamp = createdTimestamp;
	}
	@Override
	public long getId() {
		return id;
	}
	@Override
	public void setId(long id) {
		this.id = id;
	}
	
	@Override
	public String getCreateStatement() {
		// discussionId is UNIQUE, so a plain insert of a second row with the same discussion id
		// fails, though SQLite still allows several rows with a null discussionId. Some column
		// names differ from the fields, such as commenter_id for commenterId and is_last_comment
		// for isLastComment.
		return "CREATE TABLE IF NOT EXISTS "+getTableName()+
				"(__id INTEGER PRIMARY KEY AUTOINCREMENT" +
				",discussionId TEXT UNIQUE" +
				",commentDiscussionId TEXT" +
				",userLevel TEXT" +
				",profilePic TEXT" +
				",userName TEXT" +
				",commenter TEXT" +
                ", commenter_id TEXT"+
				", entityId TEXT" +
				",entity TEXT" +
				",createdTimestamp TEXT" +
				",visibility TEXT" +
                ",isComment INTEGER" +
                ",commentText Text" +
                ",commentImage Text" +
                ",is_last_comment INTEGER"+
				")";
	}

	@Override
	public String getPrimaryKey() {
		// Returns the column name discussionId as a literal string, not this object's discussionId
		// value.
		return "discussionId";
	}

	@Override
	public String getTableName() {
		 // Tables are found by this exact string; with IF NOT EXISTS, a different name would
		 // create a fresh empty table instead of reusing the rows under this one.
		 return "table_discusiion";
	}
	
}
