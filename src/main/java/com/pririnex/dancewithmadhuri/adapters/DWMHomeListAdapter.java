/*
 * Adapts a list of home-screen sections to list rows, choosing one of three row layouts from each
 * section's title: testimonial, epic performance, or a generic slide. getView inflates a layout
 * only when no recycled view is passed in, caches the looked-up child views in a holder stored as
 * the view's tag, then binds the section's first slide, plus the second for performances. Overlay
 * views stay hidden until DWMImgDownloader reports the background image as downloaded. Taps go to
 * the single OnHomeScreenItemClickListener, either directly or through handleClick, which maps a
 * section title to its see-all callback. Call setWidthHeight and setDataSource before the list
 * first draws rows.
 */
package com.pririnex.dancewithmadhuri.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.pririnex.dancewithmadhuri.R;
import com.pririnex.dancewithmadhuri.client.DWMImgDownloader;
import com.pririnex.dancewithmadhuri.client.DWMImgDownloader.OnImageDownloadListener;
import com.pririnex.dancewithmadhuri.holders.DWMBaseVideoHolder;
import com.pririnex.dancewithmadhuri.holders.DWMContestHolder;
import com.pririnex.dancewithmadhuri.holders.DWMEventHolder;
import com.pririnex.dancewithmadhuri.holders.DWMGuruHolder;
import com.pririnex.dancewithmadhuri.holders.DWMHomeHolder;
import com.pririnex.dancewithmadhuri.holders.DWMHomeSlideHolder;
import com.pririnex.dancewithmadhuri.holders.DWMLessonHolder;
import com.pririnex.dancewithmadhuri.holders.DWMStoriesHolder;
import com.pririnex.dancewithmadhuri.holders.DWMTestimonialHolder;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * List adapter for the home screen. Each row binds the DWMHomeHolder at its position and that
 * section's slide list.
 */
public class DWMHomeListAdapter extends DWMBaseListAdapter {

  /**
   * View type ids returned by getItemViewType; ListView requires them to lie in 0 to
   * getViewTypeCount() - 1, so adding a type means raising that count too.
   */
  private static final int        SLIDE_TESTIMONIAL     = 0;
  private static final int        SLIDE_PERFORMANCES    = 1;
  private static final int        SLIDE_DEFAULT     = 2;

  ArrayList<DWMHomeHolder>        mHomeList;
  ArrayList<DWMHomeSlideHolder>   mHomeSlideList;

  int                             miWidth, miHeight;
  LayoutInflater                  mInflater;

  Context                         mContext;
  /**
   * Holders of the row most recently bound for each type; every getView call reassigns one of
   * them, and the click and download callbacks and MyTimer read these fields rather than a per-row
   * copy.
   */
  ViewHolder                      mViewHolder           = null;
  ViewHolderTestimonial           mViewTestimonial      = null;
  ViewHolderPerformance           mViewPerformance      = null;
  DecimalFormat                   format;

  /**
   * Index of the slide MyTimer shows next; only MyTimer's download callbacks advance it, from 0 up
   * to 3.
   */
  int                             slideStep;
  ViewPager                       viewPager;

  Timer                           timer;

  OnHomeScreenItemClickListener   mListener;

  public DWMHomeListAdapter(Context c) {
    mContext = c;
    mInflater = LayoutInflater.from(mContext);
    // One optional fractional digit with a US dot separator, so the formatted rating can be parsed
    // back by Double.valueOf in any device locale.
    format = new DecimalFormat("#.#", DecimalFormatSymbols.getInstance(Locale.US));

  }

  /**
   * The size is applied as layout params to each row's background image, but only when a row is
   * first inflated, so rows that already exist keep the old size after a later call.
   */
  public void setWidthHeight(int iWidht, int iHight) {
    miWidth = iWidht;
    miHeight = iHight;

    // Also copied into the base adapter's list size fields.
    mListWidth = miWidth;
    mListHeight = miHeight;

  }

  /**
   * A null or empty list is ignored and the previous data is kept, since the slide list always
   * comes from element 0.
   */
  public void setDataSource(ArrayList<DWMHomeHolder> HomeSlide) {
    if (HomeSlide != null && !HomeSlide.isEmpty()) {
      mHomeList = HomeSlide;
      mHomeSlideList = mHomeList.get(0).getmSlideList();
    }
  }

  public void setItemListener(OnHomeScreenItemClickListener listener) {
    mListener = listener;
  }

  @Override
  public int getCount() {
    // Until setDataSource receives a non-empty list, the list shows no rows.
    if (mHomeList == null)
      return 0;
    return mHomeList.size();
  }

  @Override
  public Object getItem(int arg0) {
    return mHomeList.get(arg0);
  }

  @Override
  public long getItemId(int arg0) {
    // The position doubles as the row id, so ids are not stable across data changes.
    return arg0;
  }

  @Override
  public int getViewTypeCount() {
    // Must equal the number of SLIDE_ constants; ListView then only passes a convertView of the
    // same type, which is what lets getView cast the tag to the matching holder class.
    return 3;
  }

  @Override
  public int getItemViewType(int position) {
    // The section title decides the row layout.
    String title = mHomeList.get(position).getmTitle();
    if ("testimonial".equals(title))
      return SLIDE_TESTIMONIAL;
    if ("epicPerformance".equals(title))
      return SLIDE_PERFORMANCES;
    // Every other title, such as guru, fitness, endorsement, ugc or editorial, uses the generic
    // slide layout.
    return SLIDE_DEFAULT;

  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    final int TYPE = getItemViewType(position);
    View uView;
    final DWMHomeHolder home = mHomeList.get(position);

    // A new row is inflated and its child views looked up once; the holder is kept as the tag so
    // recycled rows skip findViewById.
    if (convertView == null) {
      RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(miWidth, miHeight);

      if (TYPE == SLIDE_TESTIMONIAL) {
        uView = mInflater.inflate(R.layout.listitem_hometestimonial, null);
        mViewTestimonial = new ViewHolderTestimonial();

        mViewTestimonial.mImgProfile = (ImageView) uView.findViewById(R.id.profile_image);
        mViewTestimonial.mImgSeeAll = (ImageView) uView.findViewById(R.id.img_seeall);
        mViewTestimonial.mTxtTestimonial = (TextView) uView.findViewById(R.id.txt_testi_text);
        mViewTestimonial.mTxtName = (TextView) uView.findViewById(R.id.txt_testi_nm);

        mViewTestimonial.mImgBg = (ImageView) uView.findViewById(R.id.img_slide);
        mViewTestimonial.mImgBg.setLayoutParams(rp);

        uView.setTag(mViewTestimonial);

      } else if (TYPE == SLIDE_PERFORMANCES) {

        uView = mInflater.inflate(R.layout.listitem_home_performance, parent, false);
        mViewPerformance = new ViewHolderPerformance();
        mViewPerformance.mLinPerformance = uView.findViewById(R.id.lin_perform);
        View mViewPerf1 = uView.findViewById(R.id.item_performace1);
        View mViewPerf2 = uView.findViewById(R.id.item_performace2);
        
        
        mViewPerformance.mView1 = mViewPerf1;
        mViewPerformance.mView2 = mViewPerf2;
        
        mViewPerformance.mImgPlay1 = (ImageView) mViewPerf1.findViewById(R.id.play_btn);
        mViewPerformance.mThumbNailImg1 = (ImageView) mViewPerf1.findViewById(R.id.performance_iv);
        // The background image is looked up in the whole row, not inside the first performance
        // card.
        mViewPerformance.mImgBg1 = (ImageView) uView.findViewById(R.id.img_slide);
        mViewPerformance.mUserName1 = (TextView) mViewPerf1.findViewById(R.id.performer_name);
        mViewPerformance.mDanceStyle1 = (TextView) mViewPerf1.findViewById(R.id.performance_category);
        mViewPerformance.mDuration1 = (TextView) mViewPerf1.findViewById(R.id.duration_txt);
        mViewPerformance.mRating1 = (TextView) mViewPerf1.findViewById(R.id.rating_txt);
        mViewPerformance.mTitle1 = (TextView)mViewPerf1.findViewById(R.id.performance_name);
        mViewPerformance.mViewCount1 = (TextView) mViewPerf1.findViewById(R.id.num_of_watches_tv);
        mViewPerformance.mLikeCount1 = (TextView) mViewPerf1.findViewById(R.id.num_of_likes_tv);
        mViewPerformance.mImgBg1.setLayoutParams(rp);
        mViewPerformance.mImgSeeAll = (ImageView) uView.findViewById(R.id.img_seeall);

        mViewPerformance.mThumbNailImg2 = (ImageView) mViewPerf2.findViewById(R.id.performance_iv);
        mViewPerformance.mUserName2 = (TextView) mViewPerf2.findViewById(R.id.performer_name);
        mViewPerformance.mDanceStyle2 = (TextView) mViewPerf2.findViewById(R.id.performance_category);
        mViewPerformance.mDuration2 = (TextView) mViewPerf2.findViewById(R.id.duration_txt);
        mViewPerformance.mRating2 = (TextView) mViewPerf2.findViewById(R.id.rating_txt);
        mViewPerformance.mTitle2 = (TextView) mViewPerf2.findViewById(R.id.performance_name);
        mViewPerformance.mViewCount2 = (TextView) mViewPerf2.findViewById(R.id.num_of_watches_tv);
        mViewPerformance.mLikeCount2 = (TextView) mViewPerf2.findViewById(R.id.num_of_likes_tv);
        mViewPerformance.mImgPlay2 = (ImageView) mViewPerf2.findViewById(R.id.play_btn);

        uView.setTag(mViewPerformance);

      } else {
        uView = mInflater.inflate(R.layout.listitem_home_slide, null);
        mViewHolder = new ViewHolder();

        mViewHolder.imgLogo = (ImageView) uView.findViewById(R.id.img_logo);
        mViewHolder.imgView = (ImageView) uView.findViewById(R.id.img_slide);
        mViewHolder.imgseeAll = (ImageView) uView.findViewById(R.id.img_home_seeall);
        mViewHolder.imgPlay = (ImageView) uView.findViewById(R.id.img_home_play);
        mViewHolder.viewPager = (ViewPager) uView.findViewById(R.id.viewPager);
       
        mViewHolder.imgView.setLayoutParams(rp);

        uView.setTag(mViewHolder);

      }

    } else {
      uView = convertView;

      // The cast relies on getItemViewType returning the same type that was used when this view
      // was inflated.
      if (TYPE == SLIDE_TESTIMONIAL)
        mViewTestimonial = ((ViewHolderTestimonial) uView.getTag());
      else if (TYPE == SLIDE_PERFORMANCES)
        mViewPerformance = ((ViewHolderPerformance) uView.getTag());
      else
        mViewHolder = ((ViewHolder) uView.getTag());

    }

    // A section with a null or empty slide list is returned without any binding, so a recycled
    // view keeps whatever content it showed before.
    ArrayList<DWMHomeSlideHolder> slideList = home.getmSlideList();

    if (slideList != null && slideList.size() > 0) {
      DWMHomeSlideHolder FirstSlide = slideList.get(0);
      DWMHomeSlideHolder secondSlide = null;

      // Only the performance layout uses a second slide, filling its second card.
      if (slideList.size() > 1) {
        secondSlide = slideList.get(1);
      }

      if (TYPE == SLIDE_TESTIMONIAL) {
        DWMTestimonialHolder testHolder = FirstSlide.getmTestimonialHolder();

        // When the first slide has no testimonial, the row is left unbound.
        if (testHolder != null) {

          DWMImgDownloader.setCircularImg(mViewTestimonial.mImgProfile, testHolder.getmProfilePis(),
              R.drawable.default_image_round);

          // The text, name, see-all and profile views stay hidden until the background download
          // callback makes them visible again.
          mViewTestimonial.mTxtTestimonial.setVisibility(View.INVISIBLE);
          mViewTestimonial.mTxtName.setVisibility(View.INVISIBLE);
          mViewTestimonial.mImgSeeAll.setVisibility(View.INVISIBLE);
          mViewTestimonial.mImgProfile.setVisibility(View.INVISIBLE);

          DWMImgDownloader.setHomeBg(mViewTestimonial.mImgBg, FirstSlide.getmBg(),
              R.drawable.default_image_black, 100, new OnImageDownloadListener() {

                @Override
                public void OnImageDownloaded() {
                  mViewTestimonial.mTxtTestimonial.setVisibility(View.VISIBLE);
                  mViewTestimonial.mTxtName.setVisibility(View.VISIBLE);
                  mViewTestimonial.mImgProfile.setVisibility(View.VISIBLE);
                  mViewTestimonial.mImgSeeAll.setVisibility(View.VISIBLE);

                }

              });

          mViewTestimonial.mTxtTestimonial.setText(testHolder.getmTestimonial());
          mViewTestimonial.mTxtName.setText(testHolder.getmUsrNm());

          mViewTestimonial.mImgSeeAll.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
              handleClick(home.getmTitle());

            }

          });

        }

      } else if (TYPE == SLIDE_PERFORMANCES) {
        final DWMStoriesHolder storyHolder = FirstSlide.getmStoryHolder();
        final DWMStoriesHolder storyHolder2 = secondSlide != null ? secondSlide.getmStoryHolder() : null;

        // With no story in the first slide, the whole performance panel is hidden, although the
        // background is still loaded.
        if(storyHolder == null){
          mViewPerformance.mLinPerformance.setVisibility(View.GONE);
        }else{
          mViewPerformance.mLinPerformance.setVisibility(View.VISIBLE);
        }
        
        
        // The first card and the see-all button are hidden until the background arrives. The
        // second card is removed from layout and comes back only if a second story exists and
        // DWMUtils.isPortrait reports false, so portrait shows a single card.
        mViewPerformance.mView1.setVisibility(View.INVISIBLE);
        mViewPerformance.mView2.setVisibility(View.GONE);
        mViewPerformance.mImgSeeAll.setVisibility(View.INVISIBLE);
        DWMImgDownloader.setHomeBg(mViewPerformance.mImgBg1, FirstSlide.getmBg(),
            R.drawable.default_image_black, 100, new OnImageDownloadListener() {

              @Override
              public void OnImageDownloaded() {

                mViewPerformance.mView1.setVisibility(View.VISIBLE);
                mViewPerformance.mImgSeeAll.setVisibility(View.VISIBLE);
              
                if(storyHolder2!=null && !DWMUtils.isPortrait(mContext))
                  mViewPerformance.mView2.setVisibility(View.VISIBLE);
                
              }
            });

        if (storyHolder != null) {
         
            mViewPerformance.mUserName1.setText(storyHolder.getmUserFName());
            mViewPerformance.mDanceStyle1.setText(storyHolder.getmDanceStyle());
            mViewPerformance.mDuration1.setText(storyHolder.getmVideoDuration());
            mViewPerformance.mTitle1.setText(storyHolder.getmTitle());
            mViewPerformance.mViewCount1.setText(String.valueOf(storyHolder.getmViewCount()));
            mViewPerformance.mLikeCount1.setText(String.valueOf(storyHolder.getmLikeCount()));
            // The rating is rounded to one decimal and turned back into a double before display.
            // For example, 3.96 formats as "4", parses to 4.0 and shows "4.0", while 4.25 shows
            // "4.2".
            mViewPerformance.mRating1.setText(String.valueOf(Double.valueOf(format.format(storyHolder.getmRating()))));
            DWMImgDownloader.setImageSource(mViewPerformance.mThumbNailImg1, storyHolder.getmVideoThumb(),
                R.drawable.default_m);

            mViewPerformance.mThumbNailImg1.setImageResource(R.drawable.default_m);
        }

        if (storyHolder2 != null) {
            mViewPerformance.mDanceStyle2.setText(storyHolder2.getmDanceStyle());
            mViewPerformance.mUserName2.setText(storyHolder2.getmUserFName());
            mViewPerformance.mDuration2.setText(storyHolder2.getmVideoDuration());
            mViewPerformance.mTitle2.setText(storyHolder2.getmTitle());
            mViewPerformance.mViewCount2.setText(String.valueOf(storyHolder2.getmViewCount()));
            mViewPerformance.mLikeCount2.setText(String.valueOf(storyHolder2.getmLikeCount()));
            mViewPerformance.mRating2.setText(String.valueOf(Double.valueOf(format.format(storyHolder2.getmRating()))));
            DWMImgDownloader.setImageSource(mViewPerformance.mThumbNailImg2, storyHolder2.getmVideoThumb(),
                R.drawable.default_m);
        }

        // The see-all tap is routed by section title through handleClick, which for this layout
        // means the epic performance see-all callback.
        mViewPerformance.mImgSeeAll.setOnClickListener(new OnClickListener() {

          @Override
          public void onClick(View v) {
            handleClick(home.getmTitle());

          }
        });

        // Each play button hands over its own card's story. The second may be null when the
        // section has only one slide, and the listener then receives null.
        mViewPerformance.mImgPlay1.setOnClickListener(new OnClickListener() {

          @Override
          public void onClick(View v) {
            if (mListener != null)
              mListener.OnEpicPerformaceClicked(storyHolder);

          }
        });

        mViewPerformance.mImgPlay2.setOnClickListener(new OnClickListener() {

          @Override
          public void onClick(View v) {
            if (mListener != null)
              mListener.OnEpicPerformaceClicked(storyHolder2);

          }
        });
        
      } else {

        // All three overlay buttons start hidden, and the title checks below decide which ones to
        // show.
        mViewHolder.imgseeAll.setVisibility(View.INVISIBLE);
        mViewHolder.imgPlay.setVisibility(View.INVISIBLE);
        mViewHolder.imgLogo.setVisibility(View.INVISIBLE);

        DWMUtils.Log("HME", " Curr " + position);

        // the see-all button image and visibility depend on the section title

        mViewHolder.imgseeAll.setVisibility(View.INVISIBLE);
        mViewHolder.imgPlay.setVisibility(View.INVISIBLE);
        mViewHolder.imgLogo.setVisibility(View.INVISIBLE);

        Log.d("imagelogo", String.valueOf(mViewHolder.imgLogo.getVisibility()));

        // Fitness sets the launch image but removes the button from layout. Guru, endorsement and
        // epicPerformance show see-all, with endorsement also showing play. Ugc shows register
        // only when the first slide has a contest, and any other title hides both buttons.
        if (home.getmTitle().equals("fitness")) {
          mViewHolder.imgseeAll.setImageResource(R.drawable.launch);
          mViewHolder.imgseeAll.setVisibility(View.GONE);
        }

        else if (home.getmTitle().equals("guru")) {
          mViewHolder.imgseeAll.setImageResource(R.drawable.seeall_button);
          mViewHolder.imgseeAll.setVisibility(View.VISIBLE);
        }

        else if (home.getmTitle().equals("endorsement")) {
          mViewHolder.imgseeAll.setImageResource(R.drawable.seeall_button);
          mViewHolder.imgseeAll.setVisibility(View.VISIBLE);
          mViewHolder.imgPlay.setVisibility(View.VISIBLE);
        }

        else if (home.getmTitle().equals("epicPerformance")) {
          mViewHolder.imgseeAll.setImageResource(R.drawable.seeall_button);
          mViewHolder.imgseeAll.setVisibility(View.VISIBLE);
        }
        else if (home.getmTitle().equals("ugc")) {
          mViewHolder.imgseeAll.setImageResource(R.drawable.register);
          mViewHolder.imgseeAll.setVisibility(View.VISIBLE);

          if(FirstSlide.getmContestHolder() == null) {
            mViewHolder.imgseeAll.setVisibility(View.GONE);
          }
        }
        else {
          mViewHolder.imgseeAll.setVisibility(View.INVISIBLE);
          mViewHolder.imgPlay.setVisibility(View.INVISIBLE);
        }

        // set Click on see All
        mViewHolder.imgseeAll.setOnClickListener(new OnClickListener() {

          @Override
          public void onClick(View arg0) {

            // ugc registers for the contest or event; other titles open their see-all screen
            if (home.getmTitle().equals("ugc") ){
              // For ugc a contest takes precedence over an event, and with neither present, or
              // with no listener, the tap does nothing.
              if(mListener != null && FirstSlide.getmContestHolder() != null)
                mListener.OnRegisterContestClicked(FirstSlide.getmContestHolder());
              else if(mListener != null && FirstSlide.getmEventHolder() != null )
                mListener.OnRegisterEventClicked(FirstSlide.getmEventHolder());
            }
            else
              handleClick(home.getmTitle());
          }

        });

        // Click for video play for endorsement

        mViewHolder.imgPlay.setOnClickListener(new OnClickListener() {

          @Override
          public void onClick(View arg0) {
            if (mListener != null) {
              // The story is passed as a DWMBaseVideoHolder, and it may be null if the first slide
              // carries no story.
              mListener.OnEndorsementPlayClicked(FirstSlide.getmStoryHolder());
            }

          }

        });

        // Click on image opens the lesson for editorial slides
        mViewHolder.imgView.setOnClickListener(new OnClickListener() {

          @Override
          public void onClick(View arg0) {

            // The lesson comes from this row's first slide.
            if (home.getmTitle().equals("editorial") && mListener != null)
              mListener.OnEditorialClicked(FirstSlide.getmLessonHolder());
          }
        });

        // Guru and fitness slides replace the image click listener
        if (home.getmTitle().equals("guru") || home.getmTitle().equals("fitness")) {
          // setOnClickListener keeps only one listener, so for guru and fitness this replaces the
          // editorial listener set just above.
          mViewHolder.imgView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
              if (mListener != null) {
                // Fitness opens the first slide's lesson; the only other title reaching here is
                // guru.
                if (home.getmTitle().equals("fitness")) {
                  mListener.OnFitnessLaunchClicked(FirstSlide.getmLessonHolder());
                } else {
                  // callback for Guru
                  mListener.OnGuruClicked(FirstSlide.getmGuruHolder());
                  DWMUtils.Log("GURU", " guru ----- " + FirstSlide.getmGuruHolder().toString());

                }
              }
            }
          });
        }

      }

    }

    // The row is returned even when no slide data was bound to it.
    return uView;

  }

  /**
   * Child views of the generic slide row; getView never reads viewPager.
   */
  private class ViewHolder {

    ImageView imgseeAll, imgView, imgLogo, imgPlay;
    ViewPager viewPager;
  }

  private class ViewHolderTestimonial {

    ImageView mImgProfile, mImgSeeAll, mImgBg;
    TextView  mTxtTestimonial, mTxtName;

  }

  /**
   * The 1 and 2 suffixes name the first and second performance cards. mLinPerformance is the panel
   * holding both cards, and mImgBg1 is the row background.
   */
  private class ViewHolderPerformance {

    ImageView mImgSeeAll, mImgBg1,mThumbNailImg1,mThumbNailImg2,mImgPlay1,mImgPlay2;
    TextView mDuration1,mRating1,mDuration2,mRating2,mDanceStyle1,mDanceStyle2,mUserName1,mUserName2;
    TextView mTitle1,mTitle2,mViewCount1,mViewCount2,mLikeCount1,mLikeCount2;
    View mLinPerformance;
    View mView1,mView2;

  }

  /**
   * Loads the first three slides of element 0 into the last bound generic row, one step per
   * slideStep value. A step's download callback moves slideStep to the next value, and nothing
   * runs once it reaches 3. mHomeSlideList must hold at least three slides for the later steps.
   */
  class MyTimer extends TimerTask {

    @Override
    public void run() {

      // While slideStep stays 0, each run starts the first slide's download again, until the
      // callback sets slideStep to 1.
      if (slideStep == 0) {
        DWMImgDownloader.setHomeBg(mViewHolder.imgView, mHomeSlideList.get(0).getmBg(),
            R.drawable.default_image_black, 100, new OnImageDownloadListener() {

              @Override
              public void OnImageDownloaded() {
                Log.d("image", "downloaded");
                slideStep = 1;

              }

            });
        mViewHolder.imgView.setVisibility(View.VISIBLE);
        viewPager.setCurrentItem(R.id.img_slide);

      }

      // The checks are separate ifs, not else-ifs, so a callback that fires before setHomeBg
      // returns lets the next step run in the same pass.
      if (slideStep == 1) {
        DWMImgDownloader.setHomeBg(mViewHolder.imgView, mHomeSlideList.get(1).getmBg(),
            R.drawable.default_image_black, 100, new OnImageDownloadListener() {

              @Override
              public void OnImageDownloaded() {
                Log.d("image", "downloaded");
                slideStep = 2;

              }
            });
        mViewHolder.imgView.setVisibility(View.VISIBLE);
        viewPager.setCurrentItem(R.id.img_slide);

      }

      if (slideStep == 2) {
        DWMImgDownloader.setHomeBg(mViewHolder.imgView, mHomeSlideList.get(2).getmBg(),
            R.drawable.default_image_black, 100, new OnImageDownloadListener() {

              @Override
              public void OnImageDownloaded() {
                Log.d("image", "downloaded");
                slideStep = 3;

              }
            });
        mViewHolder.imgView.setVisibility(View.VISIBLE);
        viewPager.setCurrentItem(R.id.img_slide);

      }

    }
  }

  /**
   * Callbacks for taps on home rows. Every call site checks that the listener is not null first.
   */
  public interface OnHomeScreenItemClickListener {

    // Fitness
    void OnFitnessLaunchClicked(DWMLessonHolder lessonHolder);

    // Guru
    void OnGuruClicked(DWMGuruHolder guruHolder);
    void OnGuruSeeAllClicked();

    // EPIC PERFORMANCES
    public void OnEpicPerformaceClicked(DWMStoriesHolder storyHolder);
    void OnEpicPerformaceSeeAllClicked();

    // Endorsements
    public void OnEndorsementPlayClicked(DWMBaseVideoHolder storyHolder);
    void OnEndorsementSeeAllClicked();

    // Testimonial
    void OnTestimonialSeeAllClicked();

    // Editorial
    void OnEditorialClicked(DWMLessonHolder lessonHolder);

    //for refreshing
    void refreshView();
    
    // CONTEST REGISTRATION
    void OnRegisterContestClicked(DWMContestHolder contestHolder);
    
    // EVENT REGISTRATION
    void OnRegisterEventClicked(DWMEventHolder eventHolder);
  }

  /**
   * A null listener makes every see-all tap a no-op. The four titles map to their own see-all
   * callbacks, and any other title, such as fitness, ugc or editorial, triggers nothing.
   */
  private void handleClick(String mTitle) {

    if (mListener == null)
      return;

    if (mTitle.equals("guru")) {
      mListener.OnGuruSeeAllClicked();
    } else if (mTitle.equals("epicPerformance")) {
      mListener.OnEpicPerformaceSeeAllClicked();
    } else if (mTitle.equals("endorsement")) {
      mListener.OnEndorsementSeeAllClicked();
    } else if (mTitle.equals("testimonial")) {
      mListener.OnTestimonialSeeAllClicked();
    }

  }
}
