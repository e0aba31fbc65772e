/*
 * Shows the My Account screen as a fragment and passes taps on its five section rows to the host
 * activity. onAttach takes the host activity as both a back-button listener and a layout listener.
 * onCreateView inflates the layout, wires each row to onClick, then adjusts the header for
 * portrait or landscape. onClick maps the tapped view id to one of the int codes GENERAL to
 * PRIVACY and hands it to the layout listener, or calls the back listener for the header buttons.
 */
package com.pririnex.dancewithmadhuri.fragments.profile;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.pririnex.dancewithmadhuri.R;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;

public class DWMMyAccountFragment extends Fragment implements View.OnClickListener {

    public static final String TAG = DWMMyAccountFragment.class.getSimpleName();

    private View mRoot = null;
    /**
     * Both listeners are set in onAttach from the host activity, and onClick checks each for null
     * before calling it.
     */
    private IBackButtonListener mBackButtonListener = null;
    private com.pririnex.dancewithmadhuri.fragments.profile.IMyAccountLayoutListener mMyAccountLayoutListener = null;
    RelativeLayout General_Layout;
    RelativeLayout Contact_Layout;
    RelativeLayout Online_Layout;
    RelativeLayout Notifications_Layout;
    RelativeLayout Privacy_Layout;
    /**
     * Codes sent to onItemClicked, one per row: General 0, Contact 1, Online 2, Notifications 3,
     * Privacy 4. Any receiver that switches on these values depends on them staying fixed.
     */
    public final static int GENERAL = 0;
    public final static int CONTACT = 1;
    public final static int ONLINE = 2;
    public final static int NOTIFICATIONS = 3;
    public final static int PRIVACY = 4;

    public DWMMyAccountFragment() {

    }

    /**
     * Returns a new fragment with no arguments. The declared return type is the base Fragment, so
     * callers cast if they need this type.
     */
    public static Fragment createInstance() {

        DWMMyAccountFragment fragment = new DWMMyAccountFragment();
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);

        // These casts throw ClassCastException at attach time if the host activity does not
        // implement both listener types, so every activity hosting this fragment must implement
        // them.
        mBackButtonListener = (IBackButtonListener)activity;
        mMyAccountLayoutListener = (com.pririnex.dancewithmadhuri.fragments.profile.IMyAccountLayoutListener)activity;

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mRoot = inflater.inflate(R.layout.fragment_myaccount, container, false);

        // The fragment itself is the click listener for every row, and onClick tells the rows
        // apart by view id.
        mRoot.findViewById(R.id.GeneralLayout).setOnClickListener(this);
        mRoot.findViewById(R.id.ContactLayout).setOnClickListener(this);
        mRoot.findViewById(R.id.OnlineLayout).setOnClickListener(this);
        mRoot.findViewById(R.id.NotificationsLayout).setOnClickListener(this);
        mRoot.findViewById(R.id.PrivacyLayout).setOnClickListener(this);
        // This runs after the rows are wired and before the view is returned, because setUpViews
        // looks up header views under mRoot.
        setUpViews();
        return mRoot;
    }

    /**
     * DWMUtils.isPortrait picks the header variant: portrait gets the phone header, and any other
     * result gets the tablet header.
     */
    private void setUpViews() {

        if (DWMUtils.isPortrait(getActivity())) {

            setPhoneLayout();

        } else {

            setTabletLayout();
        }
    }

    private void setTabletLayout() {

        // The header is a nested view in the inflated layout, so its buttons and title are looked
        // up under it.
        View actionMyAccount = mRoot.findViewById(R.id.action_my_account);

        // The close button gets the left-arrow image and this fragment as its listener, then is
        // set GONE, which also removes it from the layout's space.
        ImageView closeBtn = (ImageView)actionMyAccount.findViewById(R.id.close_btn);
        closeBtn.setBackgroundResource(R.drawable.left_arrow);
        closeBtn.setOnClickListener(this);
        closeBtn.setVisibility(View.GONE);

        actionMyAccount.findViewById(R.id.upload_performance_btn).setVisibility(View.GONE);

        TextView headerNameTv = (TextView)actionMyAccount.findViewById(R.id.header_name_tv);
        headerNameTv.setText(R.string.my_account);
        // Only the tablet header sets the title colour to white; the phone header keeps the colour
        // from the layout.
        headerNameTv.setTextColor(Color.WHITE);
    }

    private void setPhoneLayout() {

        View actionMyAccount = mRoot.findViewById(R.id.action_my_account);

        ((ImageView)actionMyAccount.findViewById(R.id.upload_performance_btn)).setVisibility(View.GONE);
        // The phone header hides both the upload and back buttons, leaving only the title.
        actionMyAccount.findViewById(R.id.back_btn).setVisibility(View.GONE);

        TextView headerNameTv = (TextView)actionMyAccount.findViewById(R.id.header_name_tv);
        headerNameTv.setText(R.string.my_account);
    }

    @Override
    public void onClick(View v) {

        // Each case calls at most one listener method, and a view id not listed here is ignored.
        switch (v.getId()) {

            // Both header ids fall through to the same back action.
            case R.id.close_btn:
            case R.id.upload_performance_btn: {

                if (mBackButtonListener != null)
                    mBackButtonListener.onBackButton();
            }
            break;

            case R.id.GeneralLayout:
            {
                if(mMyAccountLayoutListener != null)
                    mMyAccountLayoutListener.onItemClicked(GENERAL);
            }
            break;

            // Example: tapping the Contact row gives id R.id.ContactLayout, which leads to
            // onItemClicked(1).
            case R.id.ContactLayout:
            {
                if(mMyAccountLayoutListener != null)
                    mMyAccountLayoutListener.onItemClicked(CONTACT);
            }
            break;

            case R.id.OnlineLayout:
            {
                if(mMyAccountLayoutListener != null)
                    mMyAccountLayoutListener.onItemClicked(ONLINE);
            }
            break;

            case R.id.NotificationsLayout:
            {
                if(mMyAccountLayoutListener != null)
                    mMyAccountLayoutListener.onItemClicked(NOTIFICATIONS);
            }
            break;

            case R.id.PrivacyLayout:
            {
                if(mMyAccountLayoutListener != null)
                    mMyAccountLayoutListener.onItemClicked(PRIVACY);
            }
            break;

        }
    }


    //***************************************************
    //** Inner Interface
    //***************************************************

    interface IMyAccountLayoutListener {

        void onItemClicked(int selectedItem);
    }
}
