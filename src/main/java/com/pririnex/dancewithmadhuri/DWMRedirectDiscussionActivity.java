/*
 * Hosts one discussion fragment for an entity id and tag taken from the intent, with an optional
 * story type. The getInstance builders create that intent. setUpViews adds the fragment under
 * DWMDiscussionFragment.TAG, and onActivityResult uses the same tag to find it again when
 * forwarding results.
 */
package com.pririnex.dancewithmadhuri;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.pririnex.dancewithmadhuri.fragments.profile.DWMDiscussionFragment;
import com.pririnex.dancewithmadhuri.fragments.profile.IBackButtonListener;

public class DWMRedirectDiscussionActivity extends DWMBaseActivity implements IBackButtonListener {
	public static final String EXTRA_ENTITY_ID = "extra_entity_id";
    public static final String EXTRA_ENTITY_TAG = "extra_entity_tag";

    /**
     * Builds the launch intent without a story type, so setUpViews reads null for
     * extra_story_type.
     */
    public static Intent getInstance(Context context, String entityId, String entityTag) {
        Intent intent = new Intent(context, DWMRedirectDiscussionActivity.class);
        intent.putExtra(EXTRA_ENTITY_ID, entityId);
        intent.putExtra(EXTRA_ENTITY_TAG, entityTag);
        return intent;
    }

    /**
     * Same as the three-argument builder, plus the story type under extra_story_type, the key
     * setUpViews reads back.
     */
    public static Intent getInstance(Context context, String entityId, String entityTag, String storyType) {
        Intent intent = new Intent(context, DWMRedirectDiscussionActivity.class);
        intent.putExtra(EXTRA_ENTITY_ID, entityId);
        intent.putExtra(EXTRA_ENTITY_TAG, entityTag);
        intent.putExtra("extra_story_type", storyType);
        return intent;
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActivityView(R.layout.activity_video_detail_discussion, true);
		setUpViews();
	}

	private void setUpViews() {
		String entityId = getIntent().getStringExtra(EXTRA_ENTITY_ID);
        String entityTag = getIntent().getStringExtra(EXTRA_ENTITY_TAG);
        String storyType = getIntent().getStringExtra("extra_story_type");
        // add() runs only when no fragment with this tag exists, so after a recreate with saved state
        // the restored fragment is kept.
        if (getSupportFragmentManager().findFragmentByTag(DWMDiscussionFragment.TAG) != null) {
            return;
        }
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.container,
				DWMDiscussionFragment.getInstance(this, entityId, entityTag, storyType, true), DWMDiscussionFragment.TAG);
		fragmentTransaction.commit();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 101 is forwarded to the fragment, found by the tag used in setUpViews.
		// The null check covers the case where no fragment with that tag is attached.
		if (requestCode == 101) {
			DWMDiscussionFragment discussionFragment = (DWMDiscussionFragment) getSupportFragmentManager().findFragmentByTag(
					DWMDiscussionFragment.TAG);
			if (discussionFragment != null) {
				discussionFragment.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	@Override
	public void onBackButton() {
		onBackPressed();
	}
}
