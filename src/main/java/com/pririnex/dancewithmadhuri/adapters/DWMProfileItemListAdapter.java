/*
 * Binds a list of profile detail records to rows inflated from listitem_about, each with about,
 * location, dance-style and showcase sections and an edit button for three of them. getView
 * inflates a row only when no recycled view is given. It caches that row's views in a ViewHolder
 * stored as the view's tag and sizes the about box and dance-style text to the screen height. On
 * every call it then fills the texts from the record at that position and sets the edit buttons to
 * call the OnProfileItemClickListener. setDataSource swaps the list and refreshes the view, and
 * setItemListener must be called before any edit button is clicked. The adapter also keeps the
 * most recently bound ViewHolder in a field that getHolder and the about callback read.
 */
package com.pririnex.dancewithmadhuri.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pririnex.dancewithmadhuri.R;
import com.pririnex.dancewithmadhuri.holders.DWMProfileDetailsHolder;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;

import java.util.ArrayList;

public class DWMProfileItemListAdapter extends DWMBaseListAdapter {

    private LayoutInflater mInflater;
    private Context mContext;
    ArrayList<DWMProfileDetailsHolder> mProfileList;
    /**
     * Reassigned at the start of every getView call, so it refers to the row bound most recently
     * rather than to any fixed position.
     */
    private ViewHolder holder;
    private EditText mTextViewLocation;
    private Button mEditButtonAbout;
    private EditText mEditTextAbout;
    boolean isAboutEnabled;
    Button mEditButtonDanceStyle;
    Button mEditButtonShowcase;
    ImageView mImgLocation;
    TextView mTextViewAboutTitle;
    TextView mTextViewDanceStyle;
    TextView mTextViewDanceStyleTitle;
    TextView mTextViewShowcaseTitle;

    /**
     * Caches the views found in one inflated row so that a recycled row skips findViewById, and is
     * kept as that row's view tag. The about widgets and location field sit behind accessors,
     * while getView sets the other fields directly.
     */
    public class ViewHolder{
        TextView mTextViewAboutTitle;
        ImageView mImgLocation;
        TextView mTextViewDanceStyle;
        private EditText mTextViewLocation;
        boolean isAboutEnabled;
        private Button mEditButtonAbout;
        TextView mTextViewDanceStyleTitle;
        Button mEditButtonDanceStyle;
        TextView mTextViewShowcaseTitle;
        Button mEditButtonShowcase;

        public Button getmEditButtonAbout() {
            return mEditButtonAbout;
        }

        public void setmEditButtonAbout(Button mEditButtonAbout) {
            this.mEditButtonAbout = mEditButtonAbout;
        }

        public EditText getmEditTextAbout() {
            return mEditTextAbout;
        }

        public void setmEditTextAbout(EditText mEditTextAbout) {
            this.mEditTextAbout = mEditTextAbout;
        }

        private EditText mEditTextAbout;

        public EditText getmTextViewLocation() {
            return mTextViewLocation;
        }

        public void setmTextViewLocation(EditText mTextViewLocation) {
            this.mTextViewLocation = mTextViewLocation;
        }

        public void setAboutEnabled(boolean isAboutEnabled) {
            this.isAboutEnabled = isAboutEnabled;
        }
    }

    /**
     * Only the about callback receives a holder, which gives the receiver the row's about box,
     * location field and edit button; the dance-style and showcase callbacks carry no row data.
     */
    public interface OnProfileItemClickListener{
        void OnAboutClicked(ViewHolder holder);
        void OnDanceStyleClicked();
        void OnShowcaseClicked();
    }

    OnProfileItemClickListener mListener;
    public DWMProfileItemListAdapter(Context mContext){
        mInflater = LayoutInflater.from(mContext);
        this.mContext = mContext;
    }

    /**
     * Replaces the list reference and calls notifyDataSetChanged, so the list view asks getCount
     * again and rebinds the rows it shows.
     */
    public void setDataSource(ArrayList<DWMProfileDetailsHolder> mProfileList){
        this.mProfileList = mProfileList;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        holder = null;
        final DWMProfileDetailsHolder profileDetailsHolder = mProfileList.get(position);
        // Views are looked up and resized only for a newly inflated row; a recycled view brings
        // back its ViewHolder through its tag, along with the heights set when it was created.
        if(view == null){
            /**
             * Getting the screen size
             */
            int[] screenSize = DWMUtils.getScreenDisplaySize(mContext);

            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.listitem_about, null);
            holder.setmEditTextAbout((EditText) view.findViewById(R.id.edittext_about));
            //Setting the height of the about-me edit box to 30% of the screen height
            ViewGroup.LayoutParams mEditTextParams = holder.getmEditTextAbout().getLayoutParams();
            // With a screen height of 1920 px this gives 576; the int cast truncates, so 1001 px
            // gives 300.3, stored as 300.
            mEditTextParams.height = (int)(screenSize[1] * 0.3);
            holder.mTextViewAboutTitle = (TextView)view.findViewById(R.id.about_title);
            holder.setmTextViewLocation((EditText)view.findViewById(R.id.txt_location));
            holder.setmEditButtonAbout((Button)view.findViewById(R.id.edit_btn_about));
            holder.mTextViewDanceStyleTitle = (TextView)view.findViewById(R.id.dancestyle_title);
            holder.mEditButtonDanceStyle = (Button)view.findViewById(R.id.edit_btn_dancestyle);
            holder.mTextViewDanceStyle = (TextView)view.findViewById(R.id.txt_danceStyle);
            //Setting the height of the danceStyle text to 30% of the screen height
            ViewGroup.LayoutParams mDanceStyleParams = holder.mTextViewDanceStyle.getLayoutParams();
            mDanceStyleParams.height = (int)(screenSize[1] * 0.3);
            //Showcase Initialization
            holder.mTextViewShowcaseTitle = (TextView)view.findViewById(R.id.showcase_title);
            holder.mEditButtonShowcase = (Button)view.findViewById(R.id.edit_btn_showcase);
            // Tagging the view with its holder is what lets the else branch below get the holder
            // back for a recycled row.
            view.setTag(holder);

        }else{
            holder = (ViewHolder) view.getTag();
        }

        DWMProfileDetailsHolder profileHolder = mProfileList.get(position);

        holder.mTextViewAboutTitle.setText(R.string.about_title);
        holder.getmEditTextAbout().setText(profileDetailsHolder.getAbout());
        // Editing is turned off on every bind, so a recycled row never keeps an enabled state from
        // its earlier use.
        holder.getmEditTextAbout().setEnabled(false);
        holder.getmTextViewLocation().setText(profileDetailsHolder.getLocation());
        holder.getmTextViewLocation().setEnabled(false);
        // A new listener is set on each bind and replaces the one left on a recycled button;
        // mListener is read only when the button is clicked, so setItemListener must have been
        // called before then.
        holder.getmEditButtonAbout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.OnAboutClicked(holder);
            }
        });
        holder.mTextViewDanceStyleTitle.setText(R.string.dancestyle_title);
        holder.mTextViewDanceStyle.setText(profileHolder.getDanceStyle());
        holder.mEditButtonDanceStyle.setOnClickListener(new View.OnClickListener() {
            boolean isDanceStyleEnabled = false;
            @Override
            public void onClick(View v) {
                mListener.OnDanceStyleClicked();
            }
        });
        holder.mTextViewShowcaseTitle.setText(R.string.showcase_title);
        holder.mEditButtonShowcase.setOnClickListener(new View.OnClickListener() {
            boolean isShowcaseEnabled = false;
            @Override
            public void onClick(View v) {
                mListener.OnShowcaseClicked();
            }
        });
        return view;
    }

    /**
     * Can be called after rows are bound, because the click handlers look up mListener only when
     * they run.
     */
    public void setItemListener(OnProfileItemClickListener listener){
        this.mListener = listener;
    }

    @Override
    public int getCount() {
        // A null list, before setDataSource has been called, reports zero rows, so getView is not
        // asked for any row until data is set.
        return (mProfileList != null)?mProfileList.size():0;
    }

    @Override
    public Object getItem(int position) {
        // Unlike getCount, this assumes setDataSource has already supplied a list.
        return mProfileList.get(position);
    }

    /**
     * Returns the holder of whichever row getView bound last, not the holder for a chosen
     * position.
     */
    public ViewHolder getHolder() {
        return holder;
    }

    public void setHolder(ViewHolder holder) {
        this.holder = holder;
    }

    public TextView getmTextViewDanceStyle() {
        return mTextViewDanceStyle;
    }

    public void setmTextViewDanceStyle(TextView mTextViewDanceStyle) {
        this.mTextViewDanceStyle = mTextViewDanceStyle;
    }

    public Button getmEditButtonDanceStyle() {
        return mEditButtonDanceStyle;
    }

    public void setmEditButtonDanceStyle(Button mEditButtonDanceStyle) {
        this.mEditButtonDanceStyle = mEditButtonDanceStyle;
    }
}
