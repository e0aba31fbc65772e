/*
 * Displays the page from the redirectUrl extra in a JavaScript-enabled WebView and watches
 * navigation for a success page. Each navigation the page triggers is loaded in this same WebView.
 * Once the WebView's current URL contains success.php, a purchase event goes to Firebase Analytics
 * and an alert appears whose button restarts the app at the splash screen. The from extra decides
 * what Back does: from profile it also relaunches the splash, otherwise it just slides out.
 */
package com.pririnex.dancewithmadhuri;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.pririnex.dancewithmadhuri.StickyBanner.ActivityLifCycle;
import com.pririnex.dancewithmadhuri.utils.DWMAlertManager;
import com.pririnex.dancewithmadhuri.utils.MLog;

public class DWMWebviewActivity extends Activity implements ActivityLifCycle {

    /**
     * The field initialiser runs during construction, so this holds the activity itself; it is the
     * alert's context inside the WebView callback.
     */
    Context context = this;
    /**
     * Matched as a substring of the current URL, so any address containing it counts, such as one
     * ending in success.php?id=1.
     */
    String successUrl = "success.php";
    FirebaseAnalytics mFirebaseAnalytics;
    String screen;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        storeContext();
        formatUI();
        storeUIHandles();
        assignUIListeners();

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // get URL
        String url= (String) getIntent().getSerializableExtra("redirectUrl");
        // onBackPressed compares this with "profile" to choose between relaunching the splash and
        // a plain slide-out.
        screen= (String) getIntent().getSerializableExtra("from");
        WebView webview=findViewById(R.id.webView);
        // JavaScript, script-opened windows and DOM storage are enabled for the loaded page.
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webview.getSettings().setDomStorageEnabled(true);

        webview.loadUrl(url);
        webview.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading here and returning true keeps every navigation inside this WebView; the
                // success check then reads the WebView's current URL right after the load call.
                view.loadUrl(url);
                String webUrl = view.getUrl();
                MLog.log("load url++++++"+webUrl);
                if(webUrl.contains(successUrl)) {

                    Bundle bundle = new Bundle();
                    mFirebaseAnalytics.logEvent("ecommerce_purchase", bundle);
                    Log.e("Getting Success Request","Test");

                    DWMAlertManager.showAlertWithOneBtnTitleMsg(context, getString(R.string.subscription_success), getString(R.string.enjoy_dwm), new DWMAlertManager.IOneAlertButtonsListner() {
                        @Override
                        public void onPositiveClicked() {
                            relaunchSplash();
                        }
                    });
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Log.e("Finished url...",url);
                Log.e("webUrl",""+view.getUrl());
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Log.e("Error in url...",description);
                Log.e("Error in failingUrl...",failingUrl);
            }
        });

        ((ImageButton) findViewById(R.id.imageClose)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }
    /**
     * Finishes this screen before starting the splash activity, and overrides both transitions
     * with 0 so the swap has no animation.
     */
    private void relaunchSplash() {
        Intent intent  = new Intent(DWMWebviewActivity.this, DWMSplashActivity.class);
        finish();
        overridePendingTransition(0, 0);
        startActivity(intent);
        overridePendingTransition(0, 0);

    }

    @Override
    public void onBackPressed() {
        // The base call finishes the activity; the splash relaunch or the slide animation follows
        // it.
        super.onBackPressed();
        if (screen.equals("profile")){
            relaunchSplash();
        }
        else {
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        }
    }

    @Override
    public void storeContext() {

    }

    @Override
    public void storeUIHandles() {

    }

    @Override
    public void formatUI() {

    }

    @Override
    public void assignUIListeners() {

    }
}
