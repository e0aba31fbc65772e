/*
 * Builds and shows a settings popup that lists the entries of a string-array resource. The
 * constructor inflates one view, sets it as this window's content, and also wraps it in a second
 * PopupWindow; that inner window is the one shown and, through view tags, dismissed. Tapping an
 * entry opens the user setting screen with the tapped position and label, provided there is a
 * connection.
 */
package com.pririnex.dancewithmadhuri;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pririnex.dancewithmadhuri.utils.DWMAlertManager;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;

public class DWMPopWindow extends PopupWindow {

    /**
     * Dismisses whatever PopupWindow is stored in the clicked view's tag, so any view using this
     * listener must carry the window as its tag.
     */
    View.OnClickListener onPopUpSettingClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            PopupWindow popupWindow = (PopupWindow) v.getTag();
            popupWindow.dismiss();
        }
    };
    /**
     * Passes 0, the tapped row position and the row's visible label to DWMUserSettingActivity;
     * without a connection it shows the no-internet alert instead.
     */
    AdapterView.OnItemClickListener onSettingsItemClick = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            if (DWMUtils.isInternetOn(mContext)) {
                TextView view2 = (TextView) view.findViewById(R.id.text_item);
                DWMUtils.Log("setting name", view2.getText().toString());
                mContext.startActivity(DWMUserSettingActivity.getInstance(mContext, 0, position, view2.getText().toString()));
            } else {
                DWMAlertManager.showNoInternet(mContext);
            }

        }
    };

    private PopupWindow popUpWindow;

    public static final int ABOUT_DWM = 2;

    public static final int ABOUT_ROBOSOFT = 3;

    private Context mContext = null;

    public DWMPopWindow(Context context, View anchor, ImageView settingLayout) {
        super(context);
        mContext = context;
        View popUpView = LayoutInflater.from(context).inflate(R.layout.screen_popup, null);
        setContentView(popUpView);

        String settings[] = context.getResources().getStringArray(R.array.sign_up_info);
        ListView listView = (ListView) popUpView.findViewById(R.id.setting_list_view);
        popUpWindow = null;
        // In portrait the popup fills the screen. In landscape it takes the anchor's current
        // width, which is 0 if the anchor has not been laid out yet.
        if (DWMUtils.isPortrait(context)) {
            popUpWindow = new PopupWindow(popUpView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        } else {
            popUpWindow = new PopupWindow(popUpView, anchor.getWidth(), ViewGroup.LayoutParams.MATCH_PARENT, true);
        }
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(context, R.layout.listitem_profile_setting, R.id.text_item, settings);
        // A non-null background lets the focusable window be dismissed by outside touches and the
        // back key.
        popUpWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        listView.setTag(popUpWindow);
        listView.setOnItemClickListener(onSettingsItemClick);
        listView.setAdapter(arrayAdapter);
        // Shown at the bottom-left of the window that holds settingLayout, with the full height of
        // that window.
        popUpWindow.showAtLocation(settingLayout, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
        View button = popUpView.findViewById(R.id.info_button);
        // The tag gives onPopUpSettingClick the inner window to dismiss.
        button.setTag(popUpWindow);
        button.setOnClickListener(onPopUpSettingClick);
    }
}
