/*
 * Shows certification payment details for a lesson in a full-screen dialog. onCreateDialog builds
 * the dialog, reads the lesson and story from the arguments and starts requestPaymentDetails. A
 * successful response fills the views through updateUi; for a logged-in user it then chains
 * requestUserSubscription, which may swap the checkout image and hide the price. The checkout
 * image forwards the most recently loaded payment holder to the host activity through
 * CoursePaymentListener. Both network callbacks return early once the fragment is no longer added,
 * and failures offer a retry that reissues the same request.
 */
package com.pririnex.dancewithmadhuri.fragments.learn;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.pririnex.dancewithmadhuri.DWMBaseActivity;
import com.pririnex.dancewithmadhuri.DWMSalsaApplication;
import com.pririnex.dancewithmadhuri.R;
import com.pririnex.dancewithmadhuri.analytics.GATracker;
import com.pririnex.dancewithmadhuri.client.DWMClient;
import com.pririnex.dancewithmadhuri.client.DWMImgDownloader;
import com.pririnex.dancewithmadhuri.client.DWMRequestListener;
import com.pririnex.dancewithmadhuri.client.DWMSession;
import com.pririnex.dancewithmadhuri.holders.DWMCoursePayHolder;
import com.pririnex.dancewithmadhuri.holders.DWMLessonHolder;
import com.pririnex.dancewithmadhuri.holders.DWMStoriesHolder;
import com.pririnex.dancewithmadhuri.holders.DWMSubPlanHolder;
import com.pririnex.dancewithmadhuri.parsers.DWMCoursePayParser;
import com.pririnex.dancewithmadhuri.parsers.DWMSubPlansParser;
import com.pririnex.dancewithmadhuri.updatePattern.DWMDwnldDataUtils;
import com.pririnex.dancewithmadhuri.updatePattern.DWMRequestModel;
import com.pririnex.dancewithmadhuri.utils.DWMAlertManager;
import com.pririnex.dancewithmadhuri.utils.DWMRetryDialog;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/*
 * Dialog fragment which shows payment option for certification
 */

public class DWMCoursePaymentFragment extends DialogFragment implements
        View.OnClickListener {

    /**
     * Cleared in onDestroy but never assigned in this class.
     */
    TextView mTxtDesc;

    /**
     * interface to be implemented by host interface to respond to actions in
     * this fragment
     */
    public interface CoursePaymentListener {
        /**
         * method to be called when user clicks on PayNow button
         * 
         * @param mPayHolder
         */
        public void OnPayClicked(DWMCoursePayHolder mPayHolder);

    }

    /**
     * Created in onCreateDialog; every later view lookup goes through it rather than a fragment
     * root view.
     */
    private Dialog mDialog;
    DWMLessonHolder mLessonHolder;
    DWMStoriesHolder mStoryHolder;
    /**
     * Stays null until the first successful payment response, so a checkout tap before then passes
     * null to the listener.
     */
    DWMCoursePayHolder mPaymentHolder;
    DWMSubPlanHolder mUserPlanHolder;
    /**
     * Pattern "#.#" with US symbols, used to round the rating in updateUi.
     */
    DecimalFormat format;
    CoursePaymentListener mCoursePaymentListner;

    /**
     * The Bundle becomes the fragment arguments, so it must carry "extra_lesson" and "stories" for
     * onCreateDialog to pick up.
     */
    public static DWMCoursePaymentFragment getInstance(Context context,
            Bundle mBundle) {
        return (DWMCoursePaymentFragment) Fragment.instantiate(context,
                DWMCoursePaymentFragment.class.getName(), mBundle);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Theme_Black gives a full-screen dialog.
        mDialog = new Dialog(getActivity(), android.R.style.Theme_Black);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setContentView(R.layout.fragment_coursepayment);

        mDialog.findViewById(R.id.img_checkout).setOnClickListener(this);

        // US symbols force a dot as the decimal separator, so Double.valueOf can parse the
        // formatted rating on any device locale.
        format = new DecimalFormat("#.#", DecimalFormatSymbols.getInstance(Locale.US));

        Bundle args = getArguments();
        if (args != null) {

            // requestPaymentDetails reads the lesson id and updateUi reads the story without null
            // checks, so both extras are needed.
            if (args.containsKey("extra_lesson")) {
                mLessonHolder = (DWMLessonHolder) args
                        .getParcelable("extra_lesson");
            }

            if (args.containsKey("stories")) {
                mStoryHolder = (DWMStoriesHolder) args
                        .getParcelable("stories");
            }

        }

        // Started here rather than on user action, so the fetch runs whenever a new dialog is
        // built.
        requestPaymentDetails();

        return mDialog;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that does not implement the interface leaves the listener null, and checkout taps
        // then only log the analytics event.
        if (activity instanceof CoursePaymentListener) {
            mCoursePaymentListner = (CoursePaymentListener) activity;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        mTxtDesc = null;
        mLessonHolder = null;
        mStoryHolder = null;
        mPaymentHolder = null;

        mCoursePaymentListner = null;
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    private void requestPaymentDetails() {

        // Hidden until updateUi has filled it, so partial or stale values are never shown; a retry
        // hides it again.
        mDialog.findViewById(R.id.pay_scroll).setVisibility(View.GONE);

        final DWMCoursePayParser parser = new DWMCoursePayParser();

        List<NameValuePair> mRequestParams = new ArrayList<NameValuePair>(2);
        // The lesson id and the fixed type "certificate" are the only two parameters, matching the
        // list capacity of 2.
        mRequestParams.add(new BasicNameValuePair("lessonid", mLessonHolder
                .getmId()));
        mRequestParams.add(new BasicNameValuePair("type", "certificate"));

        ((DWMBaseActivity) getActivity()).showProgressDialog("", false);

        DWMClient.getInstance().request(DWMSalsaApplication.getContext(),
                109, mRequestParams, null, null,
                parser, new DWMRequestListener() {

                    @Override
                    public void onComplete(int requestType, int responseCode) {
                        // The response can arrive after the dialog is dismissed; without this
                        // guard getActivity() could be null and the casts and alerts below would
                        // fail.
                        if (!isAdded()) {
                            return;
                        }

                        switch (responseCode) {
                        // Response code 0 is the only path that fills the views and may go on to
                        // fetch the subscription.
                        case 0:
                            updateUi((DWMCoursePayHolder) parser
                                    .getDataHolder());

                            // Only when successfully fetched amount request for
                            // user plan
                            if (DWMSession
                                    .isUserLoggedIn(getActivity())) {
                                requestUserSubscription();
                            }
                            break;

                        // Code 613 offers a retry dialog for request type 109; its callback reruns
                        // this whole method, including hiding the content and showing progress
                        // again.
                        case 613:
                            DWMAlertManager.showRetry(getActivity(),
                                    109,
                                    new DWMRetryDialog.OnRetryClickListener() {

                                        @Override
                                        public void onRetryClick(int req_type) {
                                            requestPaymentDetails();
                                        }
                                    });
                            break;

                        // Any other code shows the parser's status message in a one-button alert
                        // and leaves the content hidden.
                        default:
                            DWMAlertManager.showAlertWithOneBtnMsg(
                                    getActivity(), parser.getStatusMessage());
                            break;
                        }

                        ((DWMBaseActivity) getActivity()).hideProgressDialog();
                    }
                }, null);
    }

    /**
     * populates views with appropriate values from coursepayholder
     * 
     * @param payHolder
     */
    private void updateUi(DWMCoursePayHolder payHolder) {
        // Kept so onClick can hand the latest payment details to the host.
        mPaymentHolder = payHolder;

        ((TextView) mDialog.findViewById(R.id.txt_pay_desc))
                .setText(payHolder.getmDesc());

        ((TextView) mDialog.findViewById(R.id.txt_pay_amnt)).setText(getString(
                R.string.payment_amt, payHolder.getMiPrice()));

        ((TextView) mDialog.findViewById(R.id.performer_name))
                .setText(mStoryHolder.getmUserFName());
        ((TextView) mDialog.findViewById(R.id.duration_txt))
                .setText(mStoryHolder.getmVideoDuration());
        ((TextView) mDialog.findViewById(R.id.rating_txt)).setText(String
                .valueOf(Double.valueOf(format.format(mStoryHolder
                        .getmRatingCount()))));

        // Falls back to the default_m drawable when the thumbnail cannot be loaded.
        DWMImgDownloader.setImageSource(
                (ImageView) mDialog.findViewById(R.id.performance_iv),
                mStoryHolder.getmVideoThumb(), R.drawable.default_m);

        // Reveals the content only after every field is set.
        mDialog.findViewById(R.id.pay_scroll).setVisibility(View.VISIBLE);

    }

    @Override
    public void onClick(View v) {

        // Only the checkout image is registered with this listener, in onCreateDialog.
        switch (v.getId()) {
        case R.id.img_checkout:
            // The event is logged on every tap, even when no listener is attached.
            GATracker.getInstance().LogAppliedForCertificationEvent(
                    mLessonHolder.getmLessonNm());
            if (mCoursePaymentListner != null)
                mCoursePaymentListner.OnPayClicked(mPaymentHolder);
            break;
        }
    }

    /**
     * Fetches the user's subscription plan to decide whether checkout still requires payment.
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    private void requestUserSubscription() {

        ((DWMBaseActivity) getActivity())
                .showProgressDialog("", false);

        // Request type 211 is reused as the retry type if this call fails.
        DWMRequestModel requestModel = new DWMRequestModel();
        requestModel.setReqType(211);
        DWMDwnldDataUtils downloadUtils;

        final DWMSubPlansParser parser = new DWMSubPlansParser();
        // No DAO is given, so the result is read from the parser's data holder only.
        downloadUtils = new DWMDwnldDataUtils(null, parser);
        downloadUtils.setToAct(new DWMDwnldDataUtils.SyncDataCallBack() {

            @Override
            public void syncStatus(int status) {

                // Same detached-fragment guard as in requestPaymentDetails.
                if (!isAdded()) {
                    return;
                }

                // Status 616 is the only one treated as success; every other status shows the
                // retry dialog.
                if (status == 616) {
                    mUserPlanHolder = (DWMSubPlanHolder) parser.getDataHolder();
                    // A positive certified-course count, for example 1, switches the button to
                    // sel_next and hides the price; INVISIBLE keeps its layout space so nothing
                    // shifts. A count of 0 or a null holder keeps sel_checkout.
                    if (mUserPlanHolder != null
                            && mUserPlanHolder.getCertifiedCourse() > 0) {
                        ((ImageView) mDialog.findViewById(R.id.img_checkout))
                                .setImageResource(R.drawable.sel_next);
                        ((TextView) mDialog.findViewById(R.id.txt_pay_amnt))
                                .setVisibility(View.INVISIBLE);
                    } else {
                        ((ImageView) mDialog.findViewById(R.id.img_checkout))
                                .setImageResource(R.drawable.sel_checkout);
                    }

                } else {
                    // The retry reruns only the subscription request; the payment details already
                    // shown are kept.
                    DWMAlertManager.showRetry(getActivity(),
                            211,
                            new DWMRetryDialog.OnRetryClickListener() {

                                @Override
                                public void onRetryClick(int req_type) {
                                    requestUserSubscription();
                                }
                            });
                }

                ((DWMBaseActivity) getActivity()).hideProgressDialog();
            }
        });
        // Starts the download; the callback above handles the result.
        downloadUtils.downloadData(requestModel);
    }

}
