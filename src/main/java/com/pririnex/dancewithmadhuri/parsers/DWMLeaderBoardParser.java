/*
 * Turns a leaderboard JSON response into a list of DWMLeaderBoardHolder rows and replaces the
 * locally stored leaderboard with them. initialize reads the data.leaderboard array into holders
 * and sorts them by rank. It then appends the current user's own entry from data.userRank, if
 * there is one, at the end of the list. getDataList and getDataHolderAt return this same list: the
 * sorted leaders followed by at most one user row.
 */
package com.pririnex.dancewithmadhuri.parsers;

import android.content.Context;

import com.pririnex.dancewithmadhuri.dao.DWMLeaderBoardDao;
import com.pririnex.dancewithmadhuri.holders.DWMBaseHolder;
import com.pririnex.dancewithmadhuri.holders.DWMLeaderBoardHolder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DWMLeaderBoardParser extends DWMBaseParser {

	public static final String USER_ID ="_id";
	public static final String USER_VISIBILITY ="visibility";
	public static final String USER_RANK ="userRank";
	
	public static final String LEADER_DATA ="data";
	public static final String LEADER_ARRAY_DATA ="leaderboard";
	
	public static final String LEADER_FIRST_NAME ="firstName";
	public static final String LEADER_LAST_NAME ="lastName";
	public static final String LEADER_PROFILE_PIC ="profilePic";
	
	public static final String LEADER_LEVEL_NAME ="levelName";
	public static final String LEADER_FOLLOWED ="followedByCount";
	public static final String LEADER_XP ="xp";
	public static final String LEADER_COUNTRY ="countryCode";
	public static final String LEADER_RANK ="rank";	
	
	/**
	 * Rebuilt on each initialize call and null before the first one, so the accessors need
	 * initialize to have run.
	 */
	ArrayList<DWMLeaderBoardHolder> mLeaderList;
	
	/**
	 * Built from the context in the constructor and used only at the end of initialize.
	 */
	DWMLeaderBoardDao mLeaderdao;
	
	public DWMLeaderBoardParser(Context ctx) {
		mLeaderdao = new DWMLeaderBoardDao(ctx);
	}
	
	@Override
	public void initialize(StringBuilder builder) throws IOException,
			JSONException {
		super.initialize(builder);
		
		mLeaderList = new ArrayList<DWMLeaderBoardHolder>();
		
		JSONObject jsonBaseUser = new JSONObject(builder.toString());
		JSONObject jsonData = jsonBaseUser.getJSONObject(LEADER_DATA);
		
		// Both data and data.leaderboard are required: getJSONObject and getJSONArray throw
		// JSONException if either is missing, before any row is stored.
		JSONArray jsonDataArray = jsonData.getJSONArray(LEADER_ARRAY_DATA);
		
		for( int i=0;i<jsonDataArray.length();i++){
			JSONObject obj = jsonDataArray.getJSONObject(i);
			DWMLeaderBoardHolder holder = new DWMLeaderBoardHolder();
			
			// Every key is optional, and an absent key leaves that holder field at its default.
			if( obj.has(USER_ID))
				holder.setmUserId(obj.getString(USER_ID));
			
			if( obj.has(USER_VISIBILITY))
				holder.setmVisibility(obj.getString(USER_VISIBILITY));
			
			if( obj.has(LEADER_FIRST_NAME))
				holder.setMfirstName(obj.getString(LEADER_FIRST_NAME));
			
			if( obj.has(LEADER_LAST_NAME))
				holder.setmLastName(obj.getString(LEADER_LAST_NAME));
			
			if( obj.has(LEADER_PROFILE_PIC))
				holder.setmProfilePic(obj.getString(LEADER_PROFILE_PIC));
			
			if( obj.has(LEADER_LEVEL_NAME))
				holder.setmLevelName(obj.getString(LEADER_LEVEL_NAME));
			
			if( obj.has(LEADER_FOLLOWED))
				holder.setmFollowed(obj.getInt(LEADER_FOLLOWED));
			
			if( obj.has(LEADER_XP))
				holder.setmXp(obj.getInt(LEADER_XP));
			
			if( obj.has(LEADER_COUNTRY))
				holder.setmCountry(obj.getString(LEADER_COUNTRY));
			
			if( obj.has(LEADER_RANK))
				holder.setmRank(obj.getInt(LEADER_RANK));
			
			mLeaderList.add(holder);
		}
		
		// Sorts ascending by each entry's rank, so ranks 3, 1, 2 end up as 1, 2, 3. The sort runs
		// before the user row is added, so that row stays last whatever its rank.
		Collections.sort(mLeaderList, new Comparator<DWMLeaderBoardHolder>(){
		  public int compare(DWMLeaderBoardHolder obj1, DWMLeaderBoardHolder obj2) {
		    return obj1.getmRank().compareTo(obj2.getmRank());
		  }
		});
		
		// The user entry is read with the same keys as a leader row, except visibility.
		if( jsonData.has(USER_RANK)){
			JSONObject obj = jsonData.getJSONObject(USER_RANK);
			DWMLeaderBoardHolder holder = new DWMLeaderBoardHolder();
			
			if( obj.has(USER_ID))
				holder.setmUserId(obj.getString(USER_ID));
			
			
			if( obj.has(LEADER_FIRST_NAME))
				holder.setMfirstName(obj.getString(LEADER_FIRST_NAME));
			
			if( obj.has(LEADER_LAST_NAME))
				holder.setmLastName(obj.getString(LEADER_LAST_NAME));
			
			if( obj.has(LEADER_PROFILE_PIC))
				holder.setmProfilePic(obj.getString(LEADER_PROFILE_PIC));
			
			if( obj.has(LEADER_LEVEL_NAME))
				holder.setmLevelName(obj.getString(LEADER_LEVEL_NAME));
			
			if( obj.has(LEADER_FOLLOWED))
				holder.setmFollowed(obj.getInt(LEADER_FOLLOWED));
			
			if( obj.has(LEADER_XP))
				holder.setmXp(obj.getInt(LEADER_XP));
			
			if( obj.has(LEADER_COUNTRY))
				holder.setmCountry(obj.getString(LEADER_COUNTRY));
			
			if( obj.has(LEADER_RANK))
				holder.setmRank(obj.getInt(LEADER_RANK));
			
			mLeaderList.add(holder);
			
			
		}
		
		
		
		// Deletes before inserting, so the table ends up holding only this response's rows, user
		// row included.
		mLeaderdao.deleteAll();
		mLeaderdao.createAll(mLeaderList);
		
	}

	@Override
	public int getModelsCount() {
		// mCount and mStatus are inherited from DWMBaseParser and are not assigned in this class.
		return mCount;
	}

	@Override
	public String getStatusMessage() {
		return mStatus.getStatusMsg();
	}

	@Override
	public int getStatusErrorCode() {
		return mStatus.getError();
	}

	@Override
	public DWMBaseHolder getDataHolder() {
		// This parser exposes only the list and has no single holder.
		return null;
	}
	
	@Override
	public DWMBaseHolder getDataHolderAt(int pos) {
		return mLeaderList.get(pos);
	}

	@Override
	public List<? extends DWMBaseHolder> getDataList() {
		return mLeaderList;
	}

}
