package com.pelraro.hehahealth;

import android.app.Activity;
import android.app.Application;

import com.pelraro.analytics.googleanalytics.GoogleAnalyticsHandler;
import com.pelraro.hehahealth.api.ApiManager;
import com.pelraro.hehahealth.core.WalkingManager;
import com.pelraro.hehahealth.db.DBInitializer;
import com.pelraro.hehahealth.flux.FluxInitializer;
import com.pelraro.hehahealth.utility.GitInfoProvider;
import com.pelraro.hehahealth.utility.LocaleUtils;
import com.pelraro.hehahealth.utility.S3Util;
import com.pelraro.libanalytics.appsflyer.AppsFlyerHandler;
import com.pelraro.libanalytics.talkingdata.TalkingDataHandler;
import com.pelraro.libcore.AppInfoUtil;
import com.pelraro.libcore.BluetoothUtil;
import com.pelraro.libcore.FileManager;
import com.pelraro.libcore.NotificationHandler;
import com.pelraro.libcore.Utilities;
import com.pelraro.libcore.Vibrator;
import com.pelraro.sdk.core.APIManager;
import com.pelraro.sdk.core.AppGlobal;
import com.pelraro.sdk.core.Server;

/**
 * The application: hands its context to every singleton of the app, sets up flux, the database,
 * the API queue, the sdk and analytics, and restores the signed-in session.
 */
public class HeHaApp extends Application {
    /**
     * Code of this app towards the sdk's servers.
     */
    private static final String PLATFORM_CODE = "HEHA";
    /**
     * Analytics keys of this build (the analytics libraries are stand-ins here).
     */
    private static final String GOOGLE_ANALYTICS_ID = "UA-00000000-1";
    private static final String TALKING_DATA_KEY = "HEHA_TALKING_DATA_KEY";
    private static final String TALKING_DATA_CHANNEL = "default";
    private static final String APPS_FLYER_KEY = "HEHA_APPS_FLYER_KEY";
    private static final String S3_BUCKET_NAME = "demo-uploads";
    private static final String S3_BUCKET_TOP_KEY = "staging/";

    private static HeHaApp _sharedInstance;

    private HeHaActivityLifecycleHandler _lifecycleHandler;

    public static HeHaApp getSharedInstance() {
        return _sharedInstance;
    }

    /**
     * The activity in front, or null while none is.
     */
    public Activity getCurrentActivity() {
        return _lifecycleHandler.getCurrentActivity();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        _sharedInstance = this;

        _lifecycleHandler = new HeHaActivityLifecycleHandler();
        registerActivityLifecycleCallbacks(_lifecycleHandler);

        //--- library singletons
        AppInfoUtil.instance().setApplicationContext(this);
        Utilities.instance().setApplicationContext(this);
        FileManager.instance().setApplicationContext(this);
        NotificationHandler.instance().setApplicationContext(this);
        Vibrator.instance().setApplicationContext(this);
        BluetoothUtil.instance().setApplicationContext(this);
        GitInfoProvider.instance().setApplicationContext(this);
        LocaleUtils.instance().setApplicationContext(this);
        PrefsHandler.instance().setApplicationContext(this);

        //--- servers: the sdk follows the app's default environment (staging)
        AppGlobal.getInstance().setApplicationContext(this);
        APIManager.getInstance().initApp(this, PLATFORM_CODE, Server.Staging);
        S3Util.setS3Configuration(S3_BUCKET_NAME, S3_BUCKET_TOP_KEY);

        //--- session, stores, database, API queue
        WalkingManager.getInstance().updateUserStatus(this);
        FluxInitializer.initServices(this);
        DBInitializer.initServices(this);
        ApiManager.instance().setApplicationContext(this);

        //--- analytics
        GoogleAnalyticsHandler.instance().setApplicationContext(this);
        GoogleAnalyticsHandler.instance().init(GOOGLE_ANALYTICS_ID);
        TalkingDataHandler.instance().setApplicationContext(this);
        TalkingDataHandler.instance().init(TALKING_DATA_KEY, TALKING_DATA_CHANNEL);
        AppsFlyerHandler.instance().setApplicationContext(this);
        AppsFlyerHandler.instance().init(this, APPS_FLYER_KEY);
    }
}
