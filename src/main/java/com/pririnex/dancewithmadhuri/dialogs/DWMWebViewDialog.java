/*
 * Shows a web page inside a transparent dialog, optionally topped by a "Terms of Use" header bar.
 * getInstance stores the page address and a header flag as arguments. onCreateView inflates the
 * layout, then setUpViews reads the arguments, sets up the header, shows a progress bar and loads
 * the page. The inner DWMWebViewClient hides that progress bar when loading finishes and shows a
 * toast on a load error. Both the client and setUpViews reach the layout through mRoot. The header
 * style depends on screen orientation.
 */
package com.pririnex.dancewithmadhuri.dialogs;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.pririnex.dancewithmadhuri.R;
import com.pririnex.dancewithmadhuri.utils.DWMProgressUtils;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;

public class DWMWebViewDialog extends DialogFragment
{
    public static final String EXTRA_PREF_HEADER_TAG = "pref_header_tag";
    public static final String EXTRA_PREF_TAG = "pref_tag";
    public static final String TAG = "DWMWebViewDialog";
    /**
     * Set in onCreateView. setUpViews and the web client callbacks read it, so they only work
     * after inflation.
     */
    private View mRoot = null;

    /**
     * prefTag is used as the page address, and prefHeaderTag decides whether the header bar is
     * shown.
     */
    public static final DWMWebViewDialog getInstance(String prefTag, boolean prefHeaderTag)
    {
        DWMWebViewDialog dialog = new DWMWebViewDialog();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_PREF_TAG, prefTag);
        bundle.putBoolean(EXTRA_PREF_HEADER_TAG, prefHeaderTag);
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * DialogFragment places the returned view into the dialog created by onCreateDialog.
     */
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState)
    {
        mRoot = layoutInflater.inflate(R.layout.webview_setting_layout, container, false);
        setUpViews();
        return mRoot;
    }

    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        Dialog dialog = new Dialog(getActivity(), R.style.Theme_Dialog_Transparent);
        dialog.requestWindowFeature(1);
        dialog.show();
        return dialog;
    }

    private void setUpViews()
    {
        Bundle bundle = getArguments();
        // With no arguments, no page is loaded and the layout is shown as inflated.
        if(bundle != null){
            String titleTag = bundle.getString(EXTRA_PREF_TAG);
            if(bundle.getBoolean(EXTRA_PREF_HEADER_TAG)){
                setUpActionBarForSetting("Terms of Use");
            }
            else {
                // Without the header flag, the whole header bar is hidden.
                mRoot.findViewById(R.id.action_user_setting).setVisibility(View.GONE);
            }
            WebView webView = (WebView) mRoot.findViewById(R.id.web_view);
            webView.setVerticalScrollBarEnabled(false);
            // A custom client keeps navigation inside this WebView and lets page events drive the
            // progress bar.
            webView.setWebViewClient(new DWMWebViewClient());
            webView.getSettings().setJavaScriptEnabled(true);
            // Shown before loadUrl so that it is visible until onPageFinished hides it.
            DWMProgressUtils.showProgressBar(getActivity(), mRoot.findViewById(R.id.setting_webview_root), R.id.progressBar);
            if((!titleTag.contains("https"))&&(!titleTag.contains("http"))){
                titleTag = "http://" + titleTag;
            }
            webView.loadUrl(titleTag);
        }
    }

    private void setUpActionBarForSetting(String headerTitle){
        View linearLayout = mRoot.findViewById(R.id.lin_actionbar_container);
        View actionbar = mRoot.findViewById(R.id.action_user_setting);
        actionbar.setVisibility(View.VISIBLE);
        linearLayout.setVisibility(View.VISIBLE);
        // Portrait uses the phone header style and landscape the tablet style, whatever the actual
        // device size.
        if(DWMUtils.isPortrait(getActivity()))
            setUpPhoneLayoutForSetting(actionbar, headerTitle);
        else
            setUpTabletLayoutForSetting(actionbar, headerTitle);
    }

    /**
     * Tablet style: black bar with a white title and the upload button hidden. The back button
     * keeps its layout visibility.
     */
    private void setUpTabletLayoutForSetting(View actionbar, String headerTitle){
        actionbar.setBackgroundColor(android.graphics.Color.BLACK);
        TextView headerNameTxt = (TextView) actionbar.findViewById(R.id.header_name_tv);
        headerNameTxt.setText(headerTitle);
        headerNameTxt.setTextColor(Color.WHITE);
        actionbar.findViewById(R.id.upload_performance_btn).setVisibility(View.GONE);
    }

    /**
     * Phone style hides both the upload and back buttons and keeps the layout's default colors.
     */
    private void setUpPhoneLayoutForSetting(View actionbar, String headerTitle){
        actionbar.findViewById(R.id.upload_performance_btn).setVisibility(View.GONE);
        actionbar.findViewById(R.id.back_btn).setVisibility(View.GONE);
        TextView headerNameTxt = (TextView) actionbar.findViewById(R.id.header_name_tv);
        headerNameTxt.setText(headerTitle);
    }

    public class DWMWebViewClient extends WebViewClient {

        public void onPageFinished(WebView view, String url) {
            DWMProgressUtils.hideProgressBar(
                    mRoot.findViewById(R.id.setting_webview_root),
                    R.id.progressBar);
        }

        /**
         * Reports the failure only through a toast. Hiding the progress bar is left to
         * onPageFinished.
         */
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            DWMUtils.showToast(getActivity(), "Url link is broken");
        }
    }
}
