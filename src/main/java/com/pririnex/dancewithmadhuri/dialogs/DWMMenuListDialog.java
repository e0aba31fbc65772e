/*
 * Shows a transparent dialog with a swipeable three-page menu and reports the dance style the user
 * picks to the host activity. onCreateDialog creates the DAOs and an empty category list, then
 * initUI builds the pager adapter, starts the menu data fetch, wires the pager and draws one
 * indicator dot per page. When the content manager calls back, categories and their dance styles
 * are read from the local database on the calling thread, split into three tabs by type and handed
 * to the adapter. Page changes recolor the dots and retitle the dialog, and style selections come
 * back through onDanceStyleSelected and go out through OnMenuItemClickListener.
 */
package com.pririnex.dancewithmadhuri.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.pririnex.dancewithmadhuri.R;
import com.pririnex.dancewithmadhuri.adapters.DWMMenuPagerAdapter;
import com.pririnex.dancewithmadhuri.client.DWMContentMngr;
import com.pririnex.dancewithmadhuri.dao.DWMCategoryDao;
import com.pririnex.dancewithmadhuri.dao.DWMDanceStylesDao;
import com.pririnex.dancewithmadhuri.db.DWMDbFetcher;
import com.pririnex.dancewithmadhuri.holders.DWMBaseHolder;
import com.pririnex.dancewithmadhuri.holders.DWMDanceStyleHolder;
import com.pririnex.dancewithmadhuri.holders.DWMMenuCatagory;
import com.pririnex.dancewithmadhuri.holders.DWMMenuHolder;
import com.pririnex.dancewithmadhuri.utils.DWMConstants;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DWMMenuListDialog extends DialogFragment implements ViewPager.OnPageChangeListener, View.OnClickListener, DWMMenuPagerAdapter.IOnDanceStyleSelected{

	private Dialog mDialog = null;
	private ViewPager mPager = null;
	private DWMMenuPagerAdapter mAdapter = null;
	private TextView mTextViewMenuOptionsTitle = null;
	private ArrayList<ImageView> mImgList = null;
	/**
	 * Index of the indicator dot currently drawn orange; onPageSelected grays this dot before
	 * highlighting the new page.
	 */
	private int mPrevPos = 0;
	/**
	 * Index of the page the dialog opens on; it indexes DWMConstants.TYPE_MENU_TABS and the
	 * indicator dots, so it must be a valid index for both.
	 */
	private int mScreenType = 0;
	OnMenuItemClickListener mMenuListener;
	
	//DAO
	DWMCategoryDao mCategoriesDoa;
	DWMDanceStylesDao mDanceStylesDoa ;
	
	//data lists
		ArrayList<DWMMenuHolder> mCategoryList;
		
		/**
		 * A single instance reused for every selection, so the listener receives the same object
		 * each time with its fields overwritten.
		 */
		DWMMenuCatagory mMenuCatagory;
    
    public DWMMenuListDialog(){

    }

    /**
     * Seeds mPrevPos with the start page so the first page change grays the dot that
     * setPageIndicator drew orange. The Context argument is not stored.
     */
    public DWMMenuListDialog(Context context,int screeType){
    	this.mScreenType =screeType;
        mPrevPos = screeType;
    }
    
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mDialog = new Dialog(getActivity(), R.style.Theme_Dialog_Transparent);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.dlg_menu_options);
    	
    	  //initialize lists
		mCategoryList = new ArrayList<DWMMenuHolder>();
		// The list and both DAOs must exist before initUI runs: the fetch callback only loads data
		// when mCategoryList is non-null, and each database query is skipped when its DAO is null.
		mCategoriesDoa = new DWMCategoryDao(getActivity());
		mDanceStylesDoa =new DWMDanceStylesDao(getActivity());
		//catagory holder
		mMenuCatagory=new DWMMenuCatagory();
		
        initUI();
        mDialog.show();
        return mDialog;
    }

    private void initUI(){
    	
    	mMenuCatagory.setMenuType(mScreenType);
        // The adapter is created before the fetch because loadListData pushes the grouped data
        // into it from the fetch callback.
        mAdapter = new DWMMenuPagerAdapter(getActivity());
        mAdapter.setListener(this);
        //fetch data
        fetchCategoriesData();
        
        mDialog.findViewById(R.id.imageview_close).setOnClickListener(this);
        mTextViewMenuOptionsTitle = (TextView) mDialog.findViewById(R.id.textview_menu_title);
        // The title array is indexed by screen type here and by page position in onPageSelected,
        // so pages and titles share one index.
        mTextViewMenuOptionsTitle.setText(DWMConstants.TYPE_MENU_TABS[mScreenType]);

        mPager = (ViewPager)mDialog.findViewById(R.id.view_pager);
        mPager.setAdapter(mAdapter);
        mPager.setOnPageChangeListener(this);
        mPager.setCurrentItem(mScreenType);

        // The page count comes from the adapter set on the pager, so this must run after
        // setAdapter.
        setPageIndicator();
    }
    
    @Override
	public void onStart() {
		super.onStart();
		Dialog dialog = getDialog();
		if (dialog != null)
		{
		    // Stretches the window over the whole screen while clearing the fullscreen flag, so
		    // the status bar stays visible.
		    dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		    dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    }
    }
    
    @Override
    public void onAttach(Activity activity) {
    	super.onAttach(activity);
    	
    	// Selections are only reported when the host activity implements OnMenuItemClickListener;
    	// otherwise onDanceStyleSelected only updates mMenuCatagory.
    	if(activity instanceof OnMenuItemClickListener)
    		mMenuListener=(OnMenuItemClickListener)activity;
    }
    
    @Override
    public void onDetach() {
    	super.onDetach();
    	
    mMenuListener=null;
    }
    
    private void fetchCategoriesData(){
    	
    		// The callback's dataVector is not read; its arrival triggers a read of the categories
    		// from the local database on the calling thread.
    		DWMContentMngr.getInstance().fetchMenuData(new DWMContentMngr.OnDataRecievedListener() {
    					@SuppressWarnings("unchecked")
						@Override
    					public void OnDataRecieved(ArrayList<? extends DWMBaseHolder> dataVector) {
    						 if(null != mCategoriesDoa){
            		        	//fetch categories list from db
            		            ArrayList categories = DWMDbFetcher.getInstance().fetchDataInSameThread(mCategoriesDoa,DWMCategoryDao.getCategoriesQuery());
            		        	        
            		              ArrayList<DWMDanceStyleHolder> heartStyles= new ArrayList<DWMDanceStyleHolder>();
            		               
            		              if(null != mCategoryList){
            		            	  // The fetched rows replace the initial empty list; the null
            		            	  // check fails only once onDestroy has cleared the field.
            		            	  mCategoryList = categories;
            		            	  loadListData();
            		            	}
            		        	        
            		        } 
    					}
    				});
    }
    
    
    /**
     * Splits mCategoryList into three tabs by matching each category's type against the lowercased
     * TYPE_MENU_TABS entry 0, 1 or 2; categories of any other type are dropped. For each tab it
     * builds an ordered list of group names and a map from name to that category's dance styles,
     * both created lazily, so a tab with no matching categories passes null to the adapter.
     */
    private void loadListData(){
    	
    	//add categories in the list
		  		List<String> listDataInstructors=null;
				HashMap<String, ArrayList<DWMDanceStyleHolder>> listDataChildInstructors=null;
				
				List<String> listDataTecniques=null;
				HashMap<String, ArrayList<DWMDanceStyleHolder>> listDataChildTecniques=null;
				
				List<String> listDataFeeds=null;
				HashMap<String, ArrayList<DWMDanceStyleHolder>> listDataChildFeeds=null;
				
				
				// Each counter starts at -1 and is incremented right after an add, so it equals
				// the index of the name just appended: the first instructor category goes in at
				// index 0 and the counter becomes 0.
				int countInstructors	=-1;
				int countTecniques		=-1;
				int countFeeds			=-1;
				
					
				 if(mCategoryList != null){
					 
					 for (int i =0; i <mCategoryList.size();i++){
						 
						 if (mCategoryList.get(i).getType().toString().equals(DWMConstants.TYPE_MENU_TABS[0].toLowerCase())){
							 
								if(listDataInstructors == null)
									 listDataInstructors = new ArrayList<String>();
								
								if(listDataChildInstructors == null)
									listDataChildInstructors = new HashMap<String, ArrayList<DWMDanceStyleHolder>>();
								
								
								listDataInstructors.add(mCategoryList.get(i).getCategoryName());
								
								countInstructors++;
								
								// A repeated category name is appended to the list twice but keeps
								// only the later styles list in the map.
								listDataChildInstructors.put(listDataInstructors.get(countInstructors), fetchDanceStylesData(
										mCategoryList.get(i).getCategoryName()));
								
					      }else if(mCategoryList.get(i).getType().toString().equals(DWMConstants.TYPE_MENU_TABS[1].toLowerCase())){
						
								if(listDataTecniques == null)
									 listDataTecniques = new ArrayList<String>();
								
								if(listDataChildTecniques == null)
									listDataChildTecniques = new HashMap<String, ArrayList<DWMDanceStyleHolder>>();
								
								
								listDataTecniques.add(mCategoryList.get(i).getCategoryName());
								
								countTecniques++;
								
								listDataChildTecniques.put(listDataTecniques.get(countTecniques), fetchDanceStylesData(
										mCategoryList.get(i).getCategoryName()));
					        
					      }else if(mCategoryList.get(i).getType().toString().equals(DWMConstants.TYPE_MENU_TABS[2].toLowerCase())){
						
						      // The third tab only takes these five category names; other
						      // categories of that type are skipped.
						      if(  (mCategoryList.get(i).getCategoryName().equals(DWMConstants.MENU_TYPE_ARTISTS))
					        		|| (mCategoryList.get(i).getCategoryName().equals(DWMConstants.MENU_TYPE_INSTITUTES))
					        		|| (mCategoryList.get(i).getCategoryName().equals(DWMConstants.MENU_TYPE_EVENTS))
					        		|| (mCategoryList.get(i).getCategoryName().equals(DWMConstants.MENU_TYPE_CONTESTS))
					        		|| (mCategoryList.get(i).getCategoryName().equals(DWMConstants.MENU_TYPE_JOBS))
					        		){
					        			
					        			if(listDataFeeds == null)
											 listDataFeeds = new ArrayList<String>();
										
										if(listDataChildFeeds == null)
											listDataChildFeeds = new HashMap<String, ArrayList<DWMDanceStyleHolder>>();
										
										
										listDataFeeds.add(mCategoryList.get(i).getCategoryName());
										
										countFeeds++;
										
										listDataChildFeeds.put(listDataFeeds.get(countFeeds), fetchDanceStylesData(
												mCategoryList.get(i).getCategoryName()));
								
						           }
					    		
					     } 
					 
					    
		        }
	       					
		 
		         //Gurus
		         countInstructors++;
		        	
		        // After the loop the counter is bumped to the list's size, so with two instructor
		        // categories it becomes 2, exactly the index where Gurus lands. Gurus gets a null
		        // child list and is added only when the tab already holds categories.
		        if(listDataInstructors != null){
		        	listDataInstructors.add(DWMConstants.MENU_TYPE_GURUS);
			
			          listDataChildInstructors.put(listDataInstructors.get(countInstructors),null);
		        	
		         }
		         
		         //Leaderboard
		         countFeeds++;
		        	
		        // Leaderboard is appended the same way, but with an empty style list instead of
		        // null and only when the third tab has at least one category.
		        if(listDataFeeds != null){
		           listDataFeeds.add(DWMConstants.MENU_TYPE_LEADERBOARD);
			
			         listDataChildFeeds.put(listDataFeeds.get(countFeeds),new ArrayList<DWMDanceStyleHolder>());
		         }
		         
		      
		         DWMUtils.Log("MENU", " --- "+(listDataChildTecniques != null ? listDataChildTecniques.size() : 0));
		      // All six values are passed even when null, and notifyDataSetChanged makes the pager
		      // redraw with the new groups.
		      mAdapter.setDataSource(listDataInstructors,(HashMap) listDataChildInstructors,listDataTecniques,(HashMap) listDataChildTecniques,listDataFeeds,(HashMap) listDataChildFeeds);
		     	 mAdapter.notifyDataSetChanged();
       
    	
    	
    	}
    	
    }
    
    /**
     * Runs the dance-style query for one category on the calling thread and copies each row into a
     * typed list by cast, so every row must be a DWMDanceStyleHolder. Returns null once onDestroy
     * has cleared the DAO.
     */
    private ArrayList<DWMDanceStyleHolder> fetchDanceStylesData(String catagoryName){
    	  if(null != mDanceStylesDoa){
          	//fetch dance styles list from db
            ArrayList dataList= DWMDbFetcher.getInstance().fetchDataInSameThread(mDanceStylesDoa,
            			DWMDanceStylesDao.getDanceStylesQuery(catagoryName));
          	 
            ArrayList<DWMDanceStyleHolder> styles =new ArrayList<DWMDanceStyleHolder>();
		        
            for(int i =0; i < dataList.size(); i++){
		        	
		        	styles.add((DWMDanceStyleHolder)dataList.get(i));
		        }
            return styles;
         }else{
        	 return null;
         }
    }
    
    /**
     * Adds one dot per adapter page inside a new horizontal row, orange for the start page and
     * gray for the rest. The dots are kept in mImgList in page order so onPageSelected can recolor
     * them by index; horizontal and vertical margins use the same dimension.
     */
    private void setPageIndicator(){
        LinearLayout root = (LinearLayout)mDialog.findViewById(R.id.lin_menu_navigator);
        int vMargin = getResources().getDimensionPixelSize(R.dimen.margin_s_ss);
        int hMargin = getResources().getDimensionPixelSize(R.dimen.margin_s_ss);

        if(null != mPager && null != mPager.getAdapter()){
            PagerAdapter adapter = mPager.getAdapter();
            LinearLayout tabIndicatorLayout = new LinearLayout(getActivity());
            tabIndicatorLayout.setOrientation(LinearLayout.HORIZONTAL);

            mImgList = new ArrayList<ImageView>(adapter.getCount());

            int pageCount = adapter.getCount();
            for(int i = 0; i < pageCount; i++){
                ImageView tab = new ImageView(getActivity());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(hMargin, vMargin, hMargin, vMargin);
                tab.setLayoutParams(params);
                if(i == mScreenType){
                    tab.setImageResource(R.drawable.orange_tab);
                }
                else{
                    tab.setImageResource(R.drawable.gray_tab);
                }
                mImgList.add(tab);
                tabIndicatorLayout.addView(tab);
            }
            root.addView(tabIndicatorLayout);
        }
    }

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.imageview_close:
			mDialog.dismiss();
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int index) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	/**
	 * Grays the previous dot, then highlights the new one and retitles. A position past the dot
	 * list leaves mPrevPos unchanged, so the next change grays the old dot again. Does nothing
	 * before setPageIndicator has built the list.
	 */
	@Override
	public void onPageSelected(int pos) {
        if(null == mImgList){
            return;
        }
        if(mPrevPos != -1){
            mImgList.get(mPrevPos).setImageResource(R.drawable.gray_tab);
        }
		if(pos < mImgList.size()){
           
            mImgList.get(pos).setImageResource(R.drawable.orange_tab);
            mPrevPos = pos;
            mTextViewMenuOptionsTitle.setText(DWMConstants.TYPE_MENU_TABS[pos]);
        }
        mAdapter.onGroupExpand(-1);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		//clear object
		mDialog = null;
		// References are dropped so later callbacks find null fields: fetchDanceStylesData then
		// returns null and the fetch callback stops at its DAO check.
		mPager = null;
		mAdapter = null;
		mTextViewMenuOptionsTitle = null;
		mImgList = null;
		
		//DAO
		
		mCategoriesDoa = null;
		mDanceStylesDoa = null;
		
		//data lists
		   mCategoryList = null;
		
	}

	@Override
	public void onDanceStyleSelected(String category, DWMDanceStyleHolder style) {
		
		// The menu type comes from the page currently shown, not from the screen type the dialog
		// opened with.
		mMenuCatagory.setMenuType(mPager.getCurrentItem());
		mMenuCatagory.setCatagory(category);
		mMenuCatagory.setDanceStyle(style);
		
		if(mMenuListener !=null){
			mMenuListener.OnMenuClicked(mMenuCatagory);
		}
	}
	
	 /**
	  * Implemented by the host activity to receive the chosen category and dance style.
	  */
	 public interface OnMenuItemClickListener {

	     public void OnMenuClicked(DWMMenuCatagory menu);
	    
	 }
	    
}
