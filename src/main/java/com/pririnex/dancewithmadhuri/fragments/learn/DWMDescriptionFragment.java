/*
 * Shows the description of the current lesson, taken from the host activity's lesson detail holder
 * when the view is created.
 */
package com.pririnex.dancewithmadhuri.fragments.learn;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pririnex.dancewithmadhuri.DWMCourseDetailActivity;
import com.pririnex.dancewithmadhuri.R;

public class DWMDescriptionFragment extends Fragment {

    View mRoot;
    TextView mTxtDesc;

    public static DWMDescriptionFragment getInstance(Context context,
            Bundle mBundle) {
        return (DWMDescriptionFragment) Fragment.instantiate(context,
                DWMDescriptionFragment.class.getName(), mBundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Not attached to the container here; the fragment manager adds the returned view.
        mRoot = inflater.inflate(R.layout.fragment_course_descp, container,
                false);
        initViews();
        return mRoot;
    }

    private void initViews() {
        // onCreateView runs only while the fragment is added, so this check normally passes.
        if (isAdded()) {
            mTxtDesc = (TextView) mRoot.findViewById(R.id.txt_course_desc);
            // The host must be a DWMCourseDetailActivity or this cast throws; a null detail holder
            // leaves the text view with its layout default.
            if (((DWMCourseDetailActivity) getActivity())
                    .getLessonDetailHolder() != null) {
                mTxtDesc.setText(((DWMCourseDetailActivity) getActivity())
                        .getLessonDetailHolder().getmLesDesc());
            }
        }
    }

}
