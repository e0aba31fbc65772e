/*
 * Runs one-time setup at process start. It keeps static handles to the application, creates the
 * database helper with the settings from DbConfiguration, configures the image loader, starts
 * Flurry and Facebook, and builds the user agent that the ExoPlayer data-source builders use.
 * Screens reach shared state through the static fields and getContext. The builder methods read
 * userAgent, which is set only in onCreate. DbConfiguration is a plain holder that getInstance
 * fills with the database name, path, version and model list.
 */
package com.pririnex.dancewithmadhuri;

import android.content.Context;

import androidx.multidex.MultiDexApplication;

import com.facebook.FacebookSdk;
import com.flurry.android.FlurryAgent;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Util;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.pririnex.dancewithmadhuri.db.DWMDbConfiguration;
import com.pririnex.dancewithmadhuri.db.DWMDbHelper;
import com.pririnex.dancewithmadhuri.db.DWMDbModel;
import com.pririnex.dancewithmadhuri.holders.DWMAlbumListHolder;
import com.pririnex.dancewithmadhuri.holders.DWMBlockedHolder;
import com.pririnex.dancewithmadhuri.holders.DWMContestDetailHolder;
import com.pririnex.dancewithmadhuri.holders.DWMContestHolder;
import com.pririnex.dancewithmadhuri.holders.DWMContestParticipantHolder;
import com.pririnex.dancewithmadhuri.holders.DWMDanceStyleHolder;
import com.pririnex.dancewithmadhuri.holders.DWMDiscussionHolder;
import com.pririnex.dancewithmadhuri.holders.DWMEndorsementHolder;
import com.pririnex.dancewithmadhuri.holders.DWMEventDetailsHolder;
import com.pririnex.dancewithmadhuri.holders.DWMEventHolder;
import com.pririnex.dancewithmadhuri.holders.DWMEventParticipantHolder;
import com.pririnex.dancewithmadhuri.holders.DWMFollowFollowingHolder;
import com.pririnex.dancewithmadhuri.holders.DWMFollowedHolder;
import com.pririnex.dancewithmadhuri.holders.DWMGuruHolder;
import com.pririnex.dancewithmadhuri.holders.DWMIntroLessonHolder;
import com.pririnex.dancewithmadhuri.holders.DWMJobApplicantsHolder;
import com.pririnex.dancewithmadhuri.holders.DWMJobDetailHolder;
import com.pririnex.dancewithmadhuri.holders.DWMJobHolder;
import com.pririnex.dancewithmadhuri.holders.DWMLeaderBoardHolder;
import com.pririnex.dancewithmadhuri.holders.DWMLessonDetailHolder;
import com.pririnex.dancewithmadhuri.holders.DWMLessonHolder;
import com.pririnex.dancewithmadhuri.holders.DWMLessonVideoHolder;
import com.pririnex.dancewithmadhuri.holders.DWMMadzMinzHolder;
import com.pririnex.dancewithmadhuri.holders.DWMMenuHolder;
import com.pririnex.dancewithmadhuri.holders.DWMPerformanceHolder;
import com.pririnex.dancewithmadhuri.holders.DWMPhotHolder;
import com.pririnex.dancewithmadhuri.holders.DWMQckStartVideoHolder;
import com.pririnex.dancewithmadhuri.holders.DWMQuckStartHolder;
import com.pririnex.dancewithmadhuri.holders.DWMSearchHolder;
import com.pririnex.dancewithmadhuri.holders.DWMStoriesHolder;
import com.pririnex.dancewithmadhuri.holders.DWMSurpriseMeHolder;
import com.pririnex.dancewithmadhuri.holders.DWMTestimonialHolder;
import com.pririnex.dancewithmadhuri.holders.DWMUserHolder;
import com.pririnex.dancewithmadhuri.usersession.UserSessionData;
import com.pririnex.dancewithmadhuri.utils.DWMPrefUtils;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;

import java.util.ArrayList;
import java.util.List;

public class DWMSalsaApplication extends MultiDexApplication {

    public enum TrackerName {
        APP_TRACKER,
        GLOBAL_TRACKER,
        ECOMMERCE_TRACKER,
    }

    private static final String GOOGLE_ANALYTICS_PROPERTY_ID = "UA-XXXXXXXX-X";

    public static final String FLURRY_ANALYTICS_PROPERTY_ID = "YOUR_FLURRY_API_KEY";
    /**
     * Public static slot that this class never assigns.
     */
    public static UserSessionData userSessionData;


    public static String PACKAGENAME;
    public static Context AppContext;
    /**
     * Set in the constructor, so getContext works even before onCreate; AppContext, by contrast,
     * is filled only in onCreate.
     */
    private static Context context;

    public DWMSalsaApplication() {
        context = this;
    }

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        PACKAGENAME = getPackageName();
        // The database helper is created before the image loader and SDKs, using the name, path,
        // version and model list from DbConfiguration.getInstance.
        DWMDbHelper.getInstance(getApplicationContext(), DbConfiguration.getInstance(getApplicationContext()));
        initImageLoader(getApplicationContext());
        // Create flurry analytics instance
        FlurryAgent.setLogEnabled(false);
        FlurryAgent.init(getApplicationContext(), FLURRY_ANALYTICS_PROPERTY_ID);
        AppContext=getApplicationContext();
        getApplicationContext();
        // ExoPlayer's Util.getUserAgent combines "Salsa" with the app version name and Android
        // release. buildHttpDataSourceFactory reads this field, which is null before this line
        // runs.
        userAgent = Util.getUserAgent(this, "Salsa");
        FacebookSdk.sdkInitialize(this);
    }

    public static void initImageLoader(Context context) {
        // Create global configuration and initialize ImageLoader with this
        // configuration
        if (DWMPrefUtils.getInstance().getPrefLong("pref_clear_cache",
                Long.valueOf(0L)) == 0L) {
            // Runs only while the preference still reads its 0 default, so the first call stores
            // the current time and later calls keep that first value.
            DWMPrefUtils.getInstance().editPrefLong("pref_clear_cache",
                    System.currentTimeMillis());

        }

        // Thread priority NORM_PRIORITY - 2 is 5 - 2 = 3, so image threads run below normal. The
        // disc cache is capped at 5 * 1024 * 1024 = 5,242,880 bytes and 100 files. Tasks run first
        // in first out, and memory keeps a single size per image.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.FIFO).denyCacheImageMultipleSizesInMemory()
                .discCacheSize(5 * 1024 * 1024).discCacheFileCount(100)
                .discCacheFileNameGenerator(new HashCodeFileNameGenerator())
                .writeDebugLogs().build();
        // Configures the shared ImageLoader singleton, which must happen before it loads any
        // image.
        ImageLoader.getInstance().init(config);
    }

    /**
     * Returns a {@link DataSource.Factory}.
     */
    public DataSource.Factory buildDataSourceFactory(DefaultBandwidthMeter bandwidthMeter) {
        // DefaultDataSourceFactory sends http and https URIs to the HTTP factory built below and
        // handles file, asset and content URIs itself. Both share one bandwidth meter, so all
        // transfers feed the same estimate.
        return new DefaultDataSourceFactory(this, bandwidthMeter,
                buildHttpDataSourceFactory(bandwidthMeter));
    }

    /**
     * Returns a {@link HttpDataSource.Factory}.
     */
    public HttpDataSource.Factory buildHttpDataSourceFactory(DefaultBandwidthMeter bandwidthMeter) {
        // Uses the userAgent set in onCreate; if this is called earlier, the factory gets a null
        // agent.
        return new DefaultHttpDataSourceFactory(userAgent, bandwidthMeter);
    }

    public boolean useExtensionRenderers() {
        return "".equals("withExtensions");
    }
    protected String userAgent;

    @Override
    public void onLowMemory() {
        // Both the disc and memory caches are cleared, so images must be loaded again from their
        // source after a low-memory event.
        DWMUtils.Log(" LOW MEMORY");
        ImageLoader.getInstance().clearDiscCache();
        ImageLoader.getInstance().clearMemoryCache();
    }

    /**
     * Holds the database settings passed to DWMDbHelper. getInstance fills them, and the getters
     * return the stored values unchanged.
     */
    public static class DbConfiguration implements DWMDbConfiguration {

        private String databaseName;

        private String databasePath;

        private List<DWMDbModel> models;

        private int version;

        public static DbConfiguration getInstance(Context mContext) {
            // The 33 model holders are collected in this order and passed to the configuration as
            // a single list.
            List<DWMDbModel> models = new ArrayList<DWMDbModel>();
            models.add(new DWMMenuHolder());
            models.add(new DWMDanceStyleHolder());
            models.add(new DWMGuruHolder());
            models.add(new DWMPerformanceHolder());
            models.add(new DWMLessonHolder());
            models.add(new DWMPhotHolder());
            models.add(new DWMAlbumListHolder());
            models.add(new DWMQuckStartHolder());
            models.add(new DWMSurpriseMeHolder());
            models.add(new DWMMadzMinzHolder());
            models.add(new DWMDiscussionHolder());
            models.add(new DWMLessonDetailHolder());
            models.add(new DWMLessonVideoHolder());
            models.add(new DWMIntroLessonHolder());
            models.add(new DWMFollowFollowingHolder());
            models.add(new DWMUserHolder());
            models.add(new DWMStoriesHolder());
            models.add(new DWMFollowedHolder());
            models.add(new DWMBlockedHolder());
            models.add(new DWMTestimonialHolder());
            models.add(new DWMEndorsementHolder());
            models.add(new DWMLeaderBoardHolder());
            models.add(new DWMSearchHolder());
            models.add(new DWMJobHolder());
            models.add(new DWMContestHolder());
            models.add(new DWMContestDetailHolder());
            models.add(new DWMJobDetailHolder());
            models.add(new DWMEventHolder());
            models.add(new DWMJobApplicantsHolder());
            models.add(new DWMContestParticipantHolder());
            models.add(new DWMEventDetailsHolder());
            models.add(new DWMEventParticipantHolder());
            models.add(new DWMQckStartVideoHolder());
            DbConfiguration configuration = new DbConfiguration();
            configuration.setDatabaseName("salsa.db");
            // The database file goes in the app's cache directory, falling back to the external
            // cache directory. Android may delete files in cache directories when storage runs
            // low.
            if (mContext != null && mContext.getCacheDir() != null) {
                configuration.setDatabasePath(mContext.getCacheDir().getAbsolutePath());
            } else {
                configuration
                        .setDatabasePath(mContext.getExternalCacheDir().getAbsolutePath());
            }
            // DWMUtils.DB_VERSION is the only source of the version handed to the helper.
            configuration.setDatabaseVersion(DWMUtils.DB_VERSION);
            configuration.setModels(models);
            return configuration;
        }

        @Override
        public String getDatabaseName() {
            return databaseName;
        }

        @Override
        public String getDatabasePath() {
            return databasePath;
        }

        @Override
        public List<DWMDbModel> getModels() {
            return models;
        }

        @Override
        public int getDatabaseVersion() {
            return version;
        }

        @Override
        public void setDatabaseName(String dbName) {
            databaseName = dbName;
        }

        @Override
        public void setDatabasePath(String path) {
            databasePath = path;
        }

        @Override
        public void setModels(List<DWMDbModel> models) {
            this.models = models;
        }

        @Override
        public void setDatabaseVersion(int versionNumber) {
            version = versionNumber;
        }

    }

}
