/*
 * A RelativeLayout that inflates the profile header and fills in its name, badge title, level
 * background, XP ring, follow button and profile picture. The mode, read from the styleable
 * attribute or set later through updateViewType, decides in setUpViewType which controls show.
 * onClick sends taps to the host's ProfileHeaderClickListener, or starts the follow request or the
 * picture picker. The hosting Activity must pass its results to onActivityResult: 301 and 302 lead
 * to performCrop, whose 303 result is resized, cached as a JPEG and shown as a circle.
 * initiateUpload then asks the server for upload fields, and uploadPhoto posts the cached file
 * with them.
 */
package com.pririnex.dancewithmadhuri.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pririnex.dancewithmadhuri.DWMSalsaApplication;
import com.pririnex.dancewithmadhuri.R;
import com.pririnex.dancewithmadhuri.analytics.GATracker;
import com.pririnex.dancewithmadhuri.client.DWMClient;
import com.pririnex.dancewithmadhuri.client.DWMImgDownloader;
import com.pririnex.dancewithmadhuri.client.DWMRequestListener;
import com.pririnex.dancewithmadhuri.client.DWMServerUtils;
import com.pririnex.dancewithmadhuri.client.DWMSession;
import com.pririnex.dancewithmadhuri.dao.DWMFollowedDao;
import com.pririnex.dancewithmadhuri.dialogs.DWMLoadingDialog;
import com.pririnex.dancewithmadhuri.holders.DWMAmazonDataHolder;
import com.pririnex.dancewithmadhuri.holders.DWMFollowedHolder;
import com.pririnex.dancewithmadhuri.interfaces.ProfileHeaderClickListener;
import com.pririnex.dancewithmadhuri.parsers.DWMAmazonDataParser;
import com.pririnex.dancewithmadhuri.parsers.DWMFollowFollowingParser;
import com.pririnex.dancewithmadhuri.utils.DWMAlertManager;
import com.pririnex.dancewithmadhuri.utils.DWMConstants;
import com.pririnex.dancewithmadhuri.utils.DWMPrefUtils;
import com.pririnex.dancewithmadhuri.utils.DWMRetryDialog;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;
import com.pririnex.dancewithmadhuri.utils.DWMVersionUtils;
import com.pririnex.dancewithmadhuri.utils.cropimage.DWMCropOptionAdapter;
import com.pririnex.dancewithmadhuri.utils.cropimage.DWMCropOptions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Listens to clicks on its own controls, and is also the retry listener for both picture-upload
 * requests.
 */
public class DWMProfileHeader extends RelativeLayout implements View.OnClickListener, DWMRetryDialog.OnRetryClickListener{

	/**
	 * Mode values. They match the integer read from index 0 of the profile_header styleable.
	 */
	public static final int PTYPE_PROFILE = 0 ;
	public static final int PTYPE_PUBLIC = 1;
	public static final int PTYPE_EDIT = 2 ;

	/**
	 * Current mode. It stays PTYPE_PROFILE when the attribute is absent.
	 */
	private int miProfileType = PTYPE_PROFILE;
	private ImageView mImgProfileBg ;
	private DWMLoadingDialog mProgressDialog;
	private TextView mTxtChangeProfPic ;
	private ImageView mProfileIv ;
	private ImageView mImageViewFollow;
	/**
	 * Only UpdateUI sets this, when the local followed table holds the user. While it is true, a
	 * follow tap sends no request.
	 */
	private boolean mIsFollowing ;
	/**
	 * Image for the crop step. It is the camera output file set before the camera starts, or the
	 * URI the gallery returns. performCrop reads it.
	 */
	private Uri mImageCaptureUri;
	/**
	 * Absolute path of the cached JPEG written after a crop. initiateUpload does nothing while
	 * this is null, and uploadPhoto sends it as the "file" field.
	 */
	String msUploadPath ;

	private Context mContext;
	/**
	 * Id of the user shown, set by updateFollowFollowing. Follow taps send nothing while it is
	 * null.
	 */
	private String mUserId ;

	private Bitmap mBtmpResized;

	private TextView profileNameTv;

	private TextView badgeTitleTv;
	private ProfileHeaderClickListener mProfileClickListener;
	private ProfilePicUpdateListener mProfilePicListener ;

	private DWMFollowedDao mFollowedDao;

	public DWMProfileHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context ;
		LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// If the attribute is not set, getInteger falls back to PTYPE_PROFILE.
		miProfileType = context.obtainStyledAttributes(attrs, R.styleable.profile_header).getInteger(0, PTYPE_PROFILE);
		// The layout is inflated with no parent, so its layout params are set by hand before
		// addView.
		View view = inflater.inflate(R.layout.view_profile_header, null);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);

		// The badge area is wired here because setUpViews wires only the picture, follow and
		// edit-toggle views.
		view.findViewById(R.id.rel_prof_badge).setOnClickListener(this);
		view.setLayoutParams(params);
		addView(view);
		// This must come after addView. setUpViewType uses this layout's own findViewById, which
		// finds children only once they are added.
		setUpViews(view);
	}

	/**
	 * Reapplies visibility for the new mode. setUpViewType hides nothing that an earlier mode
	 * showed apart from the change-pic text and the edit toggle, so the follow button stays as it
	 * was.
	 */
	public void updateViewType(int profileType){
		miProfileType = profileType ;
		setUpViewType();
	}

	/**
	 * Reloads the picture from the URL kept in the session, with the round default as placeholder.
	 */
	public void updateProfilePic(){
		DWMImgDownloader.setCircularImg(mProfileIv, DWMSession.getUserProfilePic(getContext().getApplicationContext()),R.drawable.default_image_round);
	}

	/**
	 * A null name leaves the current text in place. The last name is used as the badge name: it
	 * picks the background and is shown upper-case as the badge title.
	 */
	public void setProfile(String firstName,String lastName,String profPicUrl){
		if(firstName != null){
			profileNameTv.setText(firstName) ;
		}
		if(lastName != null){
			setCoverPic(lastName);
			badgeTitleTv.setText(lastName.toUpperCase());
		}
		DWMUtils.Log( " PRofile Pic >>>>>>> "+ profPicUrl+" badge "+ lastName);
		DWMImgDownloader.setCircularImg(mProfileIv, profPicUrl, R.drawable.default_image_round);
	}

	/**
	 * Turns progress toward targetXp into a sweep angle in degrees, held to 0..360. For example,
	 * xp 50 of 200 gives 90, xp 250 of 200 gives 360, and a target of 0 gives 0 with no division.
	 */
	public void setXp(int xp, int targetXp) {
		DWMUtils.Log("xp", "xp : tagetXp : "+xp+" : "+targetXp);
		float xpAngle =  0;
		if(targetXp == 0){
			xpAngle = 0.0f; 
		}else{
			if(xp>targetXp){
				xpAngle = 360;
			}else{
				// Integer arithmetic drops the fraction before the float is stored: xp 1 of 7
				// gives 360/7 = 51.
				xpAngle = (xp * 360) / targetXp;
			}
			if(xpAngle > 360){
				xpAngle =  360;
			}
		}
		// A final copy, so the anonymous layout listener can capture it.
		final float angle = xpAngle;
		if(xpProgressWheel == null)
			return;
		// A width of 0 means the wheel has not been measured yet. The listener removes itself on
		// the first layout pass, so the progress is drawn only once.
		if(xpProgressWheel.getMeasuredWidth() == 0){
			// Wait until the wheel has been laid out before drawing the progress
			xpProgressWheel.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@SuppressLint("NewApi")
				@Override
				public void onGlobalLayout() {
					// destroyView may have cleared the wheel before the layout pass arrives.
					if(xpProgressWheel == null)
						return;
					// Below API 16 only the older name, removeGlobalOnLayoutListener, exists.
					if(DWMVersionUtils.isBeforeApi16()){

						xpProgressWheel.getViewTreeObserver().removeGlobalOnLayoutListener(this);

					}else{
						xpProgressWheel.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					} 
					xpProgressWheel.showProgress(angle);				
				}
			});
		}else{
			xpProgressWheel.showProgress(xpAngle);
		}
	}

	/**
	 * When true, badge taps are not passed on as evolution clicks.
	 */
	private boolean isPublicProfile = false ;
	public void setIsPublicProfile(boolean isPublicProfile){
		this.isPublicProfile = isPublicProfile;
	}
	private DWMProgressWheel xpProgressWheel = null;
	/**
	 * Caches the child views, registers this layout as their click listener, applies the current
	 * mode and creates the DAO that UpdateUI later captures.
	 */
	private void setUpViews(View view){
		mImgProfileBg = (ImageView) view.findViewById(R.id.profile_bg);
		profileNameTv = (TextView) view.findViewById(R.id.profile_name);
		xpProgressWheel = (DWMProgressWheel) view.findViewById(R.id.xp);
		badgeTitleTv = (TextView) view.findViewById(R.id.profile_badge_title);
		mTxtChangeProfPic = (TextView) view.findViewById(R.id.change_pic_text);
		mProfileIv = (ImageView) view.findViewById(R.id.profile_image);
		mProfileIv.setOnClickListener(this);
		DWMUtils.Log("Debug", "setup");
		mImageViewFollow = (ImageView) view.findViewById(R.id.img_follow);
		mImageViewFollow.setOnClickListener(this);
		view.findViewById(R.id.toggle_prof_pic).setOnClickListener(this);
		view.findViewById(R.id.img_follow).setOnClickListener(this);
		setUpViewType();
		mFollowedDao = new DWMFollowedDao(DWMSalsaApplication.getContext());
	}

	/**
	 * Stores the user id. Only for a logged-in session, it checks the local followed table in the
	 * background, which may switch the button to its following state.
	 */
	public void updateFollowFollowing(String userId){
		this.mUserId = userId;
		if(DWMSession.isUserLoggedIn(getContext())){
			new UpdateUI().execute();
		}
	}

	/**
	 * The change-pic text is hidden on every call. EDIT shows the edit toggle. PROFILE hides the
	 * toggle only in portrait, so in landscape it keeps whatever state it had. PUBLIC shows the
	 * follow button and hides the toggle.
	 */
	private void setUpViewType(){
		findViewById(R.id.change_pic_text).setVisibility(View.GONE);
		switch(miProfileType){
		case PTYPE_EDIT:
			findViewById(R.id.toggle_prof_pic).setVisibility(View.VISIBLE);
			break ;
		case PTYPE_PROFILE:
			if(DWMUtils.isPortrait(getContext())){
				findViewById(R.id.toggle_prof_pic).setVisibility(View.GONE);
			}
			break ;
		case PTYPE_PUBLIC:
			findViewById(R.id.img_follow).setVisibility(View.VISIBLE);
			findViewById(R.id.toggle_prof_pic).setVisibility(View.GONE);
			break ;
		}
	}
	/**
	 * Sets the follow button's visibility directly, whatever the mode.
	 */
	public void setVisisbilityOfFollow(int visibility){
		findViewById(R.id.img_follow).setVisibility(visibility);
	}
	/**
	 * Sets the change-pic text's visibility, then simulates a tap on the picture. Because onClick
	 * opens the picker only while that text is visible, passing View.VISIBLE opens the picker at
	 * once.
	 */
	public void enableProfilePicText(int view){
		mTxtChangeProfPic.setVisibility(view);
		if(mProfileIv != null)
			mProfileIv.performClick();
	}


	public void setProfilePicListener(ProfilePicUpdateListener profilePicListener){
		this.mProfilePicListener = profilePicListener;
	}

	/**
	 * 
	 * @param listener Instance of {@link ProfileHeaderClickListener} to be updated on all clicks performed on this view
	 */
	public void setProfileListener(ProfileHeaderClickListener listener){
		this.mProfileClickListener = listener;
		DWMUtils.Log("CHK", "--- setProfileListener "+(mProfileClickListener == null));
	}

	/**
	 * Matches the badge name, ignoring case, to a level background. Names not listed leave the
	 * background unchanged.
	 */
	private void setCoverPic(String mBadge){ 
		if(mBadge.equalsIgnoreCase("Beej")){
			mImgProfileBg.setBackgroundResource(R.drawable.lvl_beej);
		}else if(mBadge.equalsIgnoreCase("Sprouting Beej")){
			mImgProfileBg.setBackgroundResource(R.drawable.lvl_sprouting_beej);
		}else if(mBadge.equalsIgnoreCase("Shishya")){
			mImgProfileBg.setBackgroundResource(R.drawable.lvl_shishya);
		}else if(mBadge.equalsIgnoreCase("Talented Shishya")){
			mImgProfileBg.setBackgroundResource(R.drawable.lvl_talented_shishya);
		}else if(mBadge.equalsIgnoreCase("Nartak")){
			mImgProfileBg.setBackgroundResource(R.drawable.lvl_nartak);
		}else if(mBadge.equalsIgnoreCase("Star Nartak")){
			mImgProfileBg.setBackgroundResource(R.drawable.lvl_star_nartak);
		}else if(mBadge.equalsIgnoreCase("Elite Nartak")){
			mImgProfileBg.setBackgroundResource(R.drawable.lvl_elite_nartak);
		}else if(mBadge.equalsIgnoreCase("Apsara")){
			mImgProfileBg.setBackgroundResource(R.drawable.lvl_apsara);
		}else if(mBadge.equalsIgnoreCase("Celestial Apsara")){
			mImgProfileBg.setBackgroundResource(R.drawable.lvl_celestial_apsara);
		}else if(mBadge.equalsIgnoreCase("Bharat")){
			mImgProfileBg.setBackgroundResource(R.drawable.lvl_barath);
		}else if(mBadge.equalsIgnoreCase("Sage Bharat")){
			mImgProfileBg.setBackgroundResource(R.drawable.lvl_sage_barat);
		}else if(mBadge.equalsIgnoreCase("Natraj")){
			mImgProfileBg.setBackgroundResource(R.drawable.lvl_natraj);
		}
	}

	/**
	 * Handles taps on the follow button, picture, edit toggle and badge area.
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.img_follow:
			// Login type 103 gets the login dialog instead of a request. The follow listener below
			// is still told about the tap in every case.
			if(DWMSession.getLoginType(mContext) != 103){
				if(!mIsFollowing && mUserId != null){
					postFollow(mUserId, DWMServerUtils.REQ_FOLLOW_A_USER, "follow");
				}
			}else{
				DWMUtils.showLoginDialog(mContext);
			}
			if(mProfileClickListener != null)
				mProfileClickListener.OnProfileFollowClicked();
			break ;
		case R.id.profile_image:
			// The picture opens the picker only while the change-pic text is visible.
			if(mTxtChangeProfPic.getVisibility() == View.VISIBLE){
				getProfileImage();
			}
			break ;
		case R.id.toggle_prof_pic:
			if(mProfileClickListener != null)
				mProfileClickListener.OnProfileEditClicked();
			break ;
		case R.id.rel_prof_badge:
			if(mProfileClickListener != null && !isPublicProfile)
				mProfileClickListener.OnEvolutionClicked();
		}
	}

	/**
	 * Shows the blocking dialog and posts the user id with the follow action. On completion, 0
	 * counts as success, server-not-accessible offers a retry, and any other code resets the
	 * button and toasts the parser's message. The dialog is hidden after all three.
	 */
	private void postFollow(final String userId, final int requestType,final String followAction) {
		showProgressDialog();
		List<NameValuePair> mPairs = new ArrayList<NameValuePair>(2);
		mPairs.add(new BasicNameValuePair("userid",userId));
		mPairs.add(new BasicNameValuePair("follow", followAction));
		final DWMFollowFollowingParser followFollowingParser = new DWMFollowFollowingParser(DWMServerUtils.REQ_FOLLOW_A_USER,userId);
		DWMUtils.Log("follow user : "+followFollowingParser);
		DWMClient.getInstance().request(DWMSalsaApplication.getContext(),requestType, mPairs, null, null, followFollowingParser, new DWMRequestListener() {

			@Override
			public void onComplete(int requestType, int code) {
				if(code == 0){
					onFollowSuccess(requestType);
					// Analytics records both the followed id and the current user's id.
					GATracker.getInstance().LogFollowEvent(userId, DWMSession.getUserID(mContext));
				}else if (code == DWMConstants.ERROR_CODE_SERVER_NOT_ACCESSIBLE) {
					DWMAlertManager.showRetry(getContext(), DWMServerUtils.REQ_FOLLOW_A_USER, new DWMRetryDialog.OnRetryClickListener() {
						@Override
						public void onRetryClick(int requestType) {
							// The retry sends a follow for the current mUserId, not for the id
							// captured in this call.
							postFollow(mUserId, DWMServerUtils.REQ_FOLLOW_A_USER, "follow");
						}
					});
				} else {
					mImageViewFollow.setImageResource(R.drawable.sel_btn_follow);
					Toast.makeText(getContext(),followFollowingParser.getStatusMessage(), Toast.LENGTH_LONG).show();
				}
				hideProgressDialog();
			}
		}, null);
	}

	/**
	 * After a follow, the button shows following and is disabled so no second request goes out. An
	 * unfollow request type puts back the follow image.
	 */
	private void onFollowSuccess(int requestType) {
		if (requestType == DWMServerUtils.REQ_FOLLOW_A_USER) {
			mImageViewFollow.setImageResource(R.drawable.following);
			mImageViewFollow.setEnabled(false);
			DWMUtils.Log("FOL", " onFollowSuccess");
			if(mProfileClickListener != null)
				mProfileClickListener.OnProfileFollowed();
		} else if (requestType == DWMServerUtils.REQ_UNFOLLOW_A_USER) {
			mImageViewFollow.setImageResource(R.drawable.sel_btn_follow);
		}
	}

	private void onFollowFail(int requestType)
	{
		Toast.makeText(mContext, "Could not follow the user", Toast.LENGTH_LONG).show();
		if(requestType == DWMServerUtils.REQ_FOLLOW_A_USER)
		{
			mImageViewFollow.setImageResource(R.drawable.sel_btn_follow);
		}
		else if(requestType == DWMServerUtils.REQ_UNFOLLOW_A_USER)
		{
			mImageViewFollow.setImageResource(R.drawable.following);
		}
	}

	/**
	 * Get profile picture from file system (gallery or from camera depending on user's choice)
	 */
	public void getProfileImage(){
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext,
				android.R.layout.select_dialog_item,getResources().getStringArray(R.array.pick_image_list));

		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

		builder.setTitle(" Pick profile pic");
		builder.setAdapter( adapter, new DialogInterface.OnClickListener() {
			public void onClick( DialogInterface dialog, int item ) {
				if(item == 0) {
					try {
						Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						// The timestamp gives each capture its own file name. The URI is kept so
						// performCrop can read the file after the camera returns.
						mImageCaptureUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(),"tmp_avatar_"+ String.valueOf(System.currentTimeMillis())+ ".jpg"));
						intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
						intent.putExtra("return-data", true);
						((Activity)mContext).startActivityForResult(intent, 301);
					} catch (ActivityNotFoundException e) {
						Toast.makeText(mContext, "Whoops - your device doesn't support capturing images!",Toast.LENGTH_SHORT).show();
					}
				} else {
					Intent intent = new Intent();
					intent.setType("image/*");
					intent.setAction(Intent.ACTION_GET_CONTENT);
					((Activity)mContext).startActivityForResult(Intent.createChooser(intent, "Complete action using"), 302);
				}
			}
		});
		builder.create().show();
	}


	/**
	 * This is the callback function to be called the onActivityResult method of {@link Activity} through which {@link DWMProfileHeader} was opened
	 * @param requestCode {@link Integer} value indicating which activity is connected to this callback. Same request code must be passed to {@link Activity#startActivityForResult(Intent, int)} method
	 * @param resultCode Code indicating the stauts of activity. Similar to resultCode argument passed to onActivityResult method of Activity.
	 * @param data
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Activity act = (Activity)mContext;
		if (resultCode == Activity.RESULT_OK){
			DWMUtils.Log("onActivity", "inside the camera");
			switch (requestCode) {
			case 301:
				DWMUtils.Log("onActivity", "inside the camera");
				performCrop();
				break;
			case 302:
				mImageCaptureUri = data.getData();
				performCrop();
				break;
			case 303:
				Bundle extras2 = data.getExtras();

				if (extras2 != null){
					Bitmap photo = extras2.getParcelable("data");
					if(photo == null)
						break;
					// resizeBitmap makes a 300x300 copy and recycles photo, so photo is not drawn
					// from after this.
					mBtmpResized = resizeBitmap(photo);
					if(photo!=null){
						photo.recycle();
					}
					// The file is only written and recorded here. Nothing is sent until
					// initiateUpload is called.
					File file = createBtmpFile(mBtmpResized);
					msUploadPath = file.getAbsolutePath();
					// The circular copy is displayed. mBtmpResized itself is kept unmasked.
					mProfileIv.setImageBitmap(getCroppedBitmap(mBtmpResized));
				}
				break;
			}
		}
	}

	/**
	 * Looks for activities that handle the crop action. With none it shows a toast. With exactly
	 * one it starts that activity directly. With several it offers a chooser. Every launch asks
	 * for a square 1:1 crop at 256x256 returned inline, which onActivityResult reads under 303.
	 */
	private void performCrop() {
		final ArrayList<DWMCropOptions> cropOptions = new ArrayList<DWMCropOptions>();

		try{
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setType("image/*");
			List<ResolveInfo> list = mContext.getPackageManager().queryIntentActivities(intent, 0);
			int size = list.size();
			if(size == 0)
			{
				Toast.makeText(mContext,"Can not find image crop app",Toast.LENGTH_SHORT).show();
				return;
			}
			else
			{
				intent.setData(mImageCaptureUri);
				intent.putExtra("crop","true");
				intent.putExtra("aspectX", 1);
				intent.putExtra("aspectY", 1);
				intent.putExtra("outputX", 256);
				intent.putExtra("outputY", 256);
				intent.putExtra("return-data", true);

				// Starts the only match by its explicit component, so no chooser appears.
				if (size == 1){
					Intent i 		= new Intent(intent);
					ResolveInfo res	= list.get(0);
					i.setComponent( new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
					((Activity)mContext).startActivityForResult(i, 303);
				}else{
					for (ResolveInfo res : list){
						final DWMCropOptions co = new DWMCropOptions();
						co.title 	= mContext.getPackageManager().getApplicationLabel(res.activityInfo.applicationInfo);
						co.icon  	= mContext.getPackageManager().getApplicationIcon(res.activityInfo.applicationInfo);
						co.appIntent= new Intent(intent);
						co.appIntent.setComponent( new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
						cropOptions.add(co);
					}

					DWMCropOptionAdapter adapter = new DWMCropOptionAdapter(mContext, cropOptions);
					AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
					builder.setTitle("Choose Crop App");
					builder.setAdapter( adapter, new DialogInterface.OnClickListener() {
						public void onClick( DialogInterface dialog, int item ) {
							((Activity)mContext).startActivityForResult( cropOptions.get(item).appIntent, 303);
						}
					});

					builder.setOnCancelListener( new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel( DialogInterface dialog ) {
							// Cancelling the crop chooser deletes the captured temporary file, if
							// any, and then forgets the capture URI.
							if (mImageCaptureUri != null ){
								if ("file".equals(mImageCaptureUri.getScheme())) {
									new File(mImageCaptureUri.getPath()).delete();
								}
								mImageCaptureUri = null;
							}
						}
					});

					AlertDialog alert = builder.create();
					alert.show();
				}

			} 

		}catch (ActivityNotFoundException e) {
			Toast.makeText(mContext, "Whoops - your device doesn't support the crop action!",Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Returns the _ID of the first row that the external images query gives, in the provider's
	 * default order.
	 */
	public long getMediaId(){
		long id =0;
		String []projection = {MediaStore.Images.ImageColumns._ID,MediaStore.Images.ImageColumns.DATA};
		Cursor mediaCursor 	= mContext.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,projection , null, null, null);
		mediaCursor.moveToFirst();
		id = mediaCursor.getLong(mediaCursor.getColumnIndex(MediaStore.Images.ImageColumns._ID));
		return id;
	}

	/**
	 * Resize the chosen/captured bitmap image. This method is called inside onActivityResult method of {@link Activity}
	 * @param  mBtmpToBeResized Bitmap image to be resized before it is used.
	 * @return {@link Bitmap}  object, that contains resized image.
	 */
	public Bitmap resizeBitmap(Bitmap mBtmpToBeResized){
		Bitmap resizedBitmap = Bitmap.createScaledBitmap(mBtmpToBeResized, 300, 300, true);
		DWMUtils.Log("JOKER", "Resized bitmap height :"+resizedBitmap.getHeight());
		DWMUtils.Log("JOKER", "Resized bitmap width :"+resizedBitmap.getWidth());
		if(mBtmpToBeResized!=null){
			mBtmpToBeResized.recycle();
		}
		return resizedBitmap;
	}

	/**
	 * Create a file to hold the bitmap image data. The bitmap will be uploaded from this particular file.
	 * @param mBtmpResized
	 * @return {@link File} object, that will hold the resized bitmap image.
	 */
	public File createBtmpFile(Bitmap mBtmpResized){
		File file = new File(mContext.getCacheDir(),"fanProfilePic.jpeg");
		if(file.exists()){
			DWMUtils.Log("JOKER", "Bitmap File exists.");
			file.delete();
			DWMUtils.Log("JOKER", "Existed Bitmap File deleted.");
		}
		try {
			file.createNewFile();
		} catch (IOException e1) {
			DWMUtils.Log("JOKER", "Cant create the file.");
			e1.printStackTrace();
		}
		ByteArrayOutputStream btmpStream = new ByteArrayOutputStream();
		mBtmpResized.compress(Bitmap.CompressFormat.JPEG, 100, btmpStream);
		byte[] bitmapData = btmpStream.toByteArray();
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
		} catch (FileNotFoundException e) {
			DWMUtils.Log("JOKER", "Cant find the file.");
			e.printStackTrace();
		}
		try {
			fos.write(bitmapData);
			fos.flush();
			fos.close();
		} catch (IOException e) {
			DWMUtils.Log("JOKER", "Cant write data to the file.");
			e.printStackTrace();
		}
		DWMUtils.Log("JOKER", "Bitmap File created 1.");
		return file;
	}

	/**
	 * First of two upload steps. It sends the type and extension to get upload fields. On success
	 * the dialog stays up while uploadPhoto runs, and uploadPhoto hides it. On failure it is
	 * hidden here.
	 */
	public void initiateUpload(){
		if(msUploadPath == null){
			return ;
		}
		final DWMAmazonDataParser profPicParser = new DWMAmazonDataParser();
		showProgressDialog();

		List<NameValuePair> mPairs = new ArrayList<NameValuePair>();

		mPairs.add(new BasicNameValuePair("type", "profilePic"));
		mPairs.add(new BasicNameValuePair("extension", "jpg"));

		DWMClient.getInstance().request(DWMSalsaApplication.getContext(), DWMServerUtils.REQ_INITIATE_PROF_PIC_UPLOAD, null, mPairs, null, profPicParser, new DWMRequestListener() {

			@Override
			public void onComplete(int requestType, int status) {
				if(status == 0){
					uploadPhoto((DWMAmazonDataHolder)profPicParser.getDataHolder());
				}else if(status == DWMConstants.ERROR_CODE_SERVER_NOT_ACCESSIBLE){
					// This header is the retry listener. onRetryClick restarts this flow from
					// request 143.
					DWMAlertManager.showRetry(mContext, DWMServerUtils.REQ_INITIATE_PROF_PIC_UPLOAD, DWMProfileHeader.this);
					hideProgressDialog();
				}else{
					DWMAlertManager.showAlertWithOneBtnMsg(mContext, mContext.getString(R.string.title_registration), profPicParser.getStatusMessage(), null);
					hideProgressDialog();
				}
			}
		},null);
	}

	/**
	 * Dismisses any dialog already showing before creating a new one, so only one is shown at a
	 * time. It cannot be cancelled, so the user waits for hideProgressDialog.
	 */
	public void showProgressDialog(){
		if(mProgressDialog!=null){
			mProgressDialog.dismiss();
			mProgressDialog = null ;
		}
		mProgressDialog = new DWMLoadingDialog(getContext(), R.style.Theme_Dialog_Transparent);
		mProgressDialog.setCancelable(false);
		mProgressDialog.show();
	}

	public void hideProgressDialog(){
		if(mProgressDialog!=null && mProgressDialog.isShowing()){
			mProgressDialog.dismiss();
		}
	}

	/**
	 * Second step. It posts the server-given fields plus the local file path to the URL from the
	 * same holder. On success it saves the new picture URL from the parser in preferences and
	 * tells mProfilePicListener. The dialog is hidden first, whatever the outcome.
	 */
	public void uploadPhoto(DWMAmazonDataHolder data) {
		DWMUtils.Log("Debug", ""+data.getmKeyUploadUrl());

		final DWMAmazonDataParser parser = new DWMAmazonDataParser();

		List<NameValuePair> mPairs = new ArrayList<NameValuePair>();
		mPairs.add(new BasicNameValuePair("AWSAccessKeyId", data.getmKeyAwl()));
		mPairs.add(new BasicNameValuePair("signature", data.getmKeySig()));
		mPairs.add(new BasicNameValuePair("policy", data.getmKeyPolicy()));
		mPairs.add(new BasicNameValuePair("key", data.getmKeyKey()));
		mPairs.add(new BasicNameValuePair("acl", data.getmKeyAcl()));
		mPairs.add(new BasicNameValuePair("success_action_redirect", data.getmKeyRedirect()));
		mPairs.add(new BasicNameValuePair("file",msUploadPath));

		DWMClient.getInstance().request(DWMSalsaApplication.getContext(), DWMServerUtils.REQ_PROF_PIC_UPLOAD, null, mPairs, null, parser, new DWMRequestListener() {

			@Override
			public void onComplete(int requestType, int status) {
				hideProgressDialog();
				Log.d("status",String.valueOf(status));
				if(status == 0){
					GATracker.getInstance().LogUploadEvent("DisplayPicture", "DisplayPicture", DWMSession.getUserID(mContext));
					String profilePic = ((DWMAmazonDataHolder)parser.getDataHolder()).getmProfilePic();
					DWMPrefUtils.getInstance(mContext).editPrefString(" pref_prof_pic", profilePic);
					DWMUtils.Log("CHK", " Pic updated server "+(mProfileClickListener==null));
					if(mProfilePicListener != null){
						mProfilePicListener.OnProfilePicUpdated();
					}
				}else if (status == DWMConstants.ERROR_CODE_SERVER_NOT_ACCESSIBLE) {
					// A retry goes through onRetryClick, which starts again from initiateUpload
					// and so fetches fresh upload fields.
					DWMAlertManager.showRetry(mContext, DWMServerUtils.REQ_PROF_PIC_UPLOAD, DWMProfileHeader.this);
					Log.d("server","server not accessible");
				}else{
					DWMAlertManager.showAlertWithOneBtnMsg(mContext, mContext.getString(R.string.title_registration), parser.getStatusMessage(), null);
				}
			}
		},null, data.getmKeyUploadUrl());
	}

	/**
	 * Paints a circle centred on the bitmap with a diameter equal to its width. SRC_IN then keeps
	 * the bitmap's pixels only where the circle is opaque, so the corners come out transparent and
	 * the circle's colour has no effect. For 300x300, the centre is (150,150) and the radius is
	 * 150.
	 */
	public Bitmap getCroppedBitmap(Bitmap mBtmpResized)
	{
		Bitmap output = Bitmap.createBitmap(mBtmpResized.getWidth(), 
				mBtmpResized.getHeight(), Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(output);
		final int color = 0xff424242;
		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, mBtmpResized.getWidth(), mBtmpResized.getHeight());

		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);

		canvas.drawCircle(mBtmpResized.getWidth() / 2, 
				mBtmpResized.getHeight() / 2, 
				mBtmpResized.getWidth() / 2, 
				paint);	

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(mBtmpResized, rect, rect, paint);

		return output;
	}

	@Override
	public void onRetryClick(int requestType) {
		// The upload flow is restarted from the upload-field request. Any other request type is
		// ignored here.
		if(requestType == DWMServerUtils.REQ_INITIATE_PROF_PIC_UPLOAD || requestType == DWMServerUtils.REQ_PROF_PIC_UPLOAD){
			initiateUpload();
		}
	}


	/**
	 * Drops the held views, listeners, DAO and context. Other methods use these fields without
	 * checks, so do not call them after this. setXp and its layout listener check the wheel for
	 * null. mUserId and msUploadPath are kept.
	 */
	public void destroyView(){
		mImgProfileBg = null ;
		mProfileClickListener = null ;
		mImageViewFollow = null;
		mFollowedDao = null;
		mProgressDialog = null ;
		mContext = null ;
		mProfileIv = null;
		mTxtChangeProfPic = null;
		mProfilePicListener = null ;
		profileNameTv = null ;
		badgeTitleTv = null;
		xpProgressWheel = null;
	}
	/**
	 * Called once the new picture has been uploaded and its URL saved.
	 */
	public interface ProfilePicUpdateListener{
		public void OnProfilePicUpdated();
	}

	/**
	 * Reads the followed table off the main thread and updates the button on the main thread. It
	 * keeps its own DAO reference from when it was created, so destroyView clearing mFollowedDao
	 * does not affect a task already started.
	 */
	private class UpdateUI extends AsyncTask<Void, Void, List<DWMFollowedHolder>>{
		String userId = null;
		private final DWMFollowedDao mDao = mFollowedDao;
		@Override
		protected List<DWMFollowedHolder> doInBackground(Void... params) {
			// Double any quote so the id stays inside the quoted value
			String selection = "where userId=\""+String.valueOf(mUserId).replace("\"", "\"\"")+"\"";
			return mDao.findAll(selection);
		}

		@Override
		protected void onPostExecute(List<DWMFollowedHolder> result) {
			super.onPostExecute(result);
			// Only a non-empty result changes the button. An empty one does not reset it to the
			// follow state.
			if(result != null && result.size() > 0 ){
				mImageViewFollow.setImageResource(R.drawable.following);
				mIsFollowing = true;
				mImageViewFollow.setEnabled(false);
			}
		}
	}
}
