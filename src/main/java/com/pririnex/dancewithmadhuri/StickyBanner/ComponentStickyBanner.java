package com.pririnex.dancewithmadhuri.StickyBanner;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pririnex.dancewithmadhuri.DWMSalsaApplication;
import com.pririnex.dancewithmadhuri.DWMWebviewActivity;
import com.pririnex.dancewithmadhuri.R;
import com.pririnex.dancewithmadhuri.analytics.GATracker;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Subscription promo shown to unpaid users on Home, in R.id.flMain. It opens as a popup
 * (rlPopupMax) over the dimmed flBase and collapses to a strip at the bottom (rlPopupMin) when
 * closed or on the first back press. Its entries come from ServiceStickyBanner.
 */
public class ComponentStickyBanner extends Fragment implements ActivityLifCycle, View.OnClickListener {

    public static final String NAME = "ComponentStickyBanner";

    /**
     * Promo entries (HashMap<String, String>) set by the host before the fragment is added.
     */
    public ArrayList arrayList;

    Context context;
    View mRoot;
    View rlPopupMax;
    View rlPopupMin;
    TextView txtTitle;
    TextView txtMessage;
    TextView txtMinMessage;
    HashMap<String, String> mPromo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.frag_sticky_banner, container, false);
        storeContext();
        storeUIHandles();
        formatUI();
        assignUIListeners();
        return mRoot;
    }

    @Override
    public void storeContext() {
        // Only the first entry is used. A null or empty list leaves mPromo null, which hides the
        // banner.
        context = getActivity();
        if (arrayList != null && !arrayList.isEmpty()) {
            mPromo = (HashMap<String, String>) arrayList.get(0);
        }
    }

    @Override
    public void storeUIHandles() {
        rlPopupMax = mRoot.findViewById(R.id.rlPopupMax);
        rlPopupMin = mRoot.findViewById(R.id.rlPopupMin);
        txtTitle = (TextView) mRoot.findViewById(R.id.txt_banner_title);
        txtMessage = (TextView) mRoot.findViewById(R.id.txt_banner_message);
        txtMinMessage = (TextView) mRoot.findViewById(R.id.txt_banner_min_message);
    }

    @Override
    public void formatUI() {
        // Without a promo nothing is shown, and the dimmed background is taken away.
        if (mPromo == null) {
            DWMUtils.Log("BANNER", "no promo");
            mRoot.setVisibility(View.GONE);
            setBaseVisible(false);
            return;
        }
        txtTitle.setText(mPromo.get(ServiceStickyBanner.KEY_TITLE));
        txtMessage.setText(mPromo.get(ServiceStickyBanner.KEY_MESSAGE));
        // The collapsed strip repeats the title, not the message.
        txtMinMessage.setText(mPromo.get(ServiceStickyBanner.KEY_TITLE));
        rlPopupMax.setVisibility(View.VISIBLE);
        rlPopupMin.setVisibility(View.GONE);
        setBaseVisible(true);
        // Logged every time a promo is formatted, which is once per view creation.
        GATracker.getInstance().LogAdServedEvent();
    }

    @Override
    public void assignUIListeners() {
        mRoot.findViewById(R.id.img_banner_close).setOnClickListener(this);
        mRoot.findViewById(R.id.btn_banner_subscribe).setOnClickListener(this);
        mRoot.findViewById(R.id.btn_banner_min_subscribe).setOnClickListener(this);
        // Taps on the popup stay on it and do not reach the screen below.
        rlPopupMax.setClickable(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_banner_close:
                minimizePopup();
                break;
            case R.id.btn_banner_subscribe:
            case R.id.btn_banner_min_subscribe:
                openSubscription();
                break;
        }
    }

    /**
     * Collapses the popup to the bottom strip and removes the dimmed background.
     */
    public void minimizePopup() {
        // Returns before the view exists or when no promo was shown, so an empty strip never
        // appears.
        if (mRoot == null || mPromo == null) {
            return;
        }
        rlPopupMax.setVisibility(View.GONE);
        rlPopupMin.setVisibility(View.VISIBLE);
        setBaseVisible(false);
    }

    private void setBaseVisible(boolean visible) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        View flBase = activity.findViewById(R.id.flBase);
        if (flBase != null) {
            flBase.setVisibility(visible ? View.VISIBLE : View.GONE);
            // The base takes clicks only while it is visible, so taps on the dimmed area do not
            // reach Home below it.
            flBase.setClickable(visible);
        }
    }

    private void openSubscription() {
        // The session's checkout link, set from the first promo by ServiceStickyBanner, is used
        // before this promo's own link.
        String url = DWMSalsaApplication.userSessionData != null
                ? DWMSalsaApplication.userSessionData.getFinalRedirectUrl() : null;
        if (url == null) {
            url = mPromo.get(ServiceStickyBanner.KEY_REDIRECT_URL);
        }
        // With no link from either source, the tap does nothing and no tap event is logged.
        if (url == null) {
            return;
        }
        GATracker.getInstance().LogAdTappedEvent();
        Intent intent = new Intent(context, DWMWebviewActivity.class);
        // DWMWebviewActivity reads these extras under these exact keys.
        intent.putExtra("redirectUrl", url);
        intent.putExtra("from", "home");
        startActivity(intent);
    }
}
