/*
 * Keeps the splash screen up until three conditions hold: the app's stores are ready, or were
 * reset after too many polls; the API token request has finished; and the permission step has
 * reported granted. The flags are set from handler polls and background tasks. Each completion
 * calls isReadyToProceed, whose synchronized latch lets only the first caller that sees all three
 * set run proceedNextScreen. If the stored access token has expired, a refresh runs first and init
 * starts only if it succeeds. proceedNextScreen routes to the welcome screen, to the main screen,
 * or to a server check of migration status.
 */
package com.pelraro.hehahealth.ui.walkingnextui.splash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

import com.pelraro.flux.Dispatcher;
import com.pelraro.hehahealth.PrefsHandler;
import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.ServiceInitializer;
import com.pelraro.hehahealth.api.ApiManager;
import com.pelraro.hehahealth.api.response.ProfileExtraInfoResponse;
import com.pelraro.hehahealth.api.task.ProfileExtraInfoApiTask;
import com.pelraro.hehahealth.core.WalkingManager;
import com.pelraro.hehahealth.deeplink.DeepLinkTask;
import com.pelraro.hehahealth.ui.walkingnextui.MainActivity;
import com.pelraro.hehahealth.ui.walkingnextui.welcome.WelcomeActivity;
import com.pelraro.hehahealth.utility.BackgroundExecutor;
import com.pelraro.hehahealth.utility.PermissionChecker;
import com.pelraro.hehahealth.utility.PermissionUtils;
import com.pelraro.hehahealth.utility.device.AppUpdateUtil;
import com.pelraro.hehahealth.wbh.migrationrequest.MigrationApiUtils;
import com.pelraro.libcore.Logger;
import com.pelraro.sdk.core.APICallback;
import com.pelraro.sdk.core.APIException;
import com.pelraro.sdk.core.APIResponseTask;
import com.pelraro.sdk.social.HeHaManager;

import java.util.List;

public class SplashScreenActivity extends AppCompatActivity {
    /**
     * Request code handed to the permission listener for matching the permission result.
     */
    private static final int REQUEST_CODE_PERMISSION_REQUEST = 0;
    private boolean permissionGranted = false;
    private boolean inAppStatedChecked = false;
    private boolean apiTokenAcquired = false;
    private PermissionChecker permissionChecker;
    DeepLinkTask deepLinkTask;

    /**
     * Counts store polls for the limit checked in checkAppInitState.
     */
    private int checkStoreCount = 0;
    /**
     * Latch set by isReadyToProceed so that leaving the splash happens at most once.
     */
    private boolean proceeded = false;
    /**
     * Created with the looper of the thread constructing the activity, the main thread, so poll
     * runnables run there.
     */
    private final Handler handler = new Handler();
    private static final int MaxCheckStoreCount = 3;


    //--------------------------------------------------------------------------------------------------
    // Activity Methods
    //--------------------------------------------------------------------------------------------------
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_splash_screen);

        deepLinkTask = new DeepLinkTask();

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // An expired token is refreshed before any startup work, so init runs only from the
        // refresh callback.
        if(WalkingManager.getInstance().isAccessTokenExpired()){
            renewAccessToken();
        }else{
            init();
        }
    }

    @Override
    protected void onDestroy() {
        // Drops pending poll runnables so none fires after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    protected void init(){
        grantPermissionInBackground();
        getApiTokenInBackground();
        checkAppInitState();

        // checkAppInitState has already raised the count to 1, but its poll is delayed one second,
        // so this reset happens first. The polls then see counts 0, 1, 2, 3 and 4, and the stores
        // are reset on the fifth poll, about five seconds after init.
        checkStoreCount = 0 ;
    }

    protected void checkAppInitState() {
        checkStoreCount++ ;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Past the limit, app data and status are cleared and the state counts as checked
                // anyway, so startup is not blocked by stores that never become ready.
                if(checkStoreCount > MaxCheckStoreCount){
                    Logger.error("Store Invalid");
                    WalkingManager.getInstance().resetAppData();
                    WalkingManager.getInstance().clearAllStatus(getApplicationContext());
                    inAppStatedChecked = true;
                    if (isReadyToProceed()) {
                        proceedNextScreen();
                    }
                } else if (Dispatcher.instance().isAllStoreReady()) {
                    inAppStatedChecked = true;
                    if (isReadyToProceed()) {
                        proceedNextScreen();
                    }
                }

                else {
                    // Schedules another poll one second later and raises the count.
                    checkAppInitState();
                }

            }
        }, 1000);
    }

    private void proceedNextScreen() {
        ProfileExtraInfoResponse.MigrationStatus migrationStatus = PrefsHandler.instance().getMigrationStatus();
        boolean isLogin = WalkingManager.getInstance().isLoggedIn;
        boolean isGuest = WalkingManager.getInstance().isGuest();

        Logger.log("migrationStatus = " + migrationStatus + ", isGuest = " + isGuest + ", isLogin = " + isLogin);

        // While the saved status is MIGRATING or NOT_MIGRATED, the server decides the route;
        // otherwise local login state decides.
        if (migrationStatus == ProfileExtraInfoResponse.MigrationStatus.MIGRATING ||
                migrationStatus == ProfileExtraInfoResponse.MigrationStatus.NOT_MIGRATED) {
            checkMigrationStatusAndProceedNextScreen();

        } else {
            // Neither logged in nor guest sends the user to the welcome screen.
            if (!isLogin && !isGuest) {
                goWelcomeScreen();
            } else {
                if (isGuest) {
                    // Guests go to the main screen with the API service stopped.
                    ApiManager.instance().stopService();
                }

                Intent targetIntent = new Intent(this, MainActivity.class);
                // Passes this activity's launch extras on to MainActivity.
                if (getIntent().getExtras() != null) {
                    targetIntent.putExtras(getIntent().getExtras());
                }

                startActivity(targetIntent);
                finish();
            }
        }
    }


    private void checkMigrationStatusAndProceedNextScreen() {
        MigrationApiUtils.getMigrationStatus(this, new ProfileExtraInfoApiTask.ProfileExtraInfoApiTaskListener() {
            @Override
            public void onGetAction(ProfileExtraInfoResponse response) {
                ProfileExtraInfoResponse.MigrationStatus status = response.getMigrationStatus();

                Logger.log(status + "");

                Intent targetIntent;

                // A MIGRATING result goes to the welcome screen without saving the status. Any
                // other result is saved and leads to the main screen. A saved NOT_MIGRATED still
                // triggers this server check on the next launch.
                if (status == ProfileExtraInfoResponse.MigrationStatus.MIGRATING) {
                    targetIntent = new Intent(SplashScreenActivity.this, WelcomeActivity.class);
                } else {
                    PrefsHandler.instance().setMigrationStatus(status);

                    targetIntent = new Intent(SplashScreenActivity.this, MainActivity.class);
                }

                startActivity(targetIntent);
                finish();
            }
        });
    }

    protected void grantPermissionInBackground() {
        // Any Throwable goes to the default uncaught-exception handler, so a failure is handled as
        // an uncaught crash of the background thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    grantPermission();
                } catch (Throwable t) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
                }
            }
        });
    }


    protected void grantPermission() {
        Logger.log("");
        // The listener is not passed to any checker. Instead, onPermissionChecked(true) is invoked
        // on it directly, so this step always reports granted. It does so on the background
        // thread, as does any proceedNextScreen that follows.
        new PermissionChecker.PermissionCheckingListener() {
            @Override
            public int getPermissionRequestCode() {
                return REQUEST_CODE_PERMISSION_REQUEST;
            }

            @Override
            public void showRequestPermissionRationale(List<String> permissionsToShowRationale) {
                permissionChecker.requestPermissions();
            }

            @Override
            public boolean permissionRationaleHandled() {
                return false;
            }

            @Override
            public String[] getPermissions() {
                return PermissionUtils.NECESSSARY_PERMISSIONS;
            }

            @Override
            public void onPermissionChecked(boolean permissionsGranted) {
                // A denial finishes the splash, and no other screen is started.
                if (permissionsGranted) {
                    permissionGranted = true;
                    ServiceInitializer.initServiceWithPermissionGranted(getApplicationContext());

                    if (isReadyToProceed()) {
                        proceedNextScreen();
                    }

                } else {
                    //exit the app
                    finish();
                }
            }

            @Override
            public Activity getActivityContext() {
                return SplashScreenActivity.this;
            }
        }.onPermissionChecked(true);
    }

    protected void getApiTokenInBackground() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    getApiToken();
                } catch (Throwable t) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
                }
            }
        });
    }

    protected void getApiToken() {
        Logger.log("");
        HeHaManager.getInstance().getAPIToken(new APIResponseTask() {
            @Override
            public void onSuccess() {
                Logger.log("onSuccess");
                // The app version check runs before the token flag is set.
                AppUpdateUtil.checkAppVersion(SplashScreenActivity.this);
                apiTokenAcquired = true;
                if (isReadyToProceed()) {
                    proceedNextScreen();
                }
            }

            @Override
            public void onFail(APIException e) {
                Logger.log("onFail:" + e.responseCode);

                // Server errors and unknown host count as done so the app can start offline. Any
                // other failure (a refused app token, a timeout) counts as done as well: nothing
                // here asks again, and the login screens fetch the app token when they need it.
                apiTokenAcquired = true;
                if (isReadyToProceed()) {
                    proceedNextScreen();
                }
                e.printStackTrace();
            }
        });
    }


    /**
     * Synchronized because the flags are set from the main-thread poll, a background task and API
     * callbacks. Once proceeded is true, every later call returns false. For example, if the token
     * finishes first, it returns false; permission returns false; the store check returns true;
     * any later caller returns false.
     */
    private synchronized boolean isReadyToProceed() {
        Logger.log(inAppStatedChecked + "," + apiTokenAcquired + "," + permissionGranted);
        if (proceeded) {
            return false;
        }
        proceeded = inAppStatedChecked && apiTokenAcquired && permissionGranted;
        return proceeded;
    }

    private void renewAccessToken(){

        // On success the new expiry is saved, with its timestamp in seconds (12,345 ms becomes 12
        // s), before the user status is updated and normal startup begins.
        HeHaManager.getInstance().refreshAccessToken(new APIResponseTask(new APICallback(){
            @Override
            public void onSuccess() {
                super.onSuccess();
                Logger.log("renewAccessToken onSuccess");

                PrefsHandler.instance().setExpiresIn(HeHaManager.getInstance().expiresIn);
                PrefsHandler.instance().setAccessTokenTimestamp(System.currentTimeMillis()/1000);

                WalkingManager.getInstance().updateUserStatus(SplashScreenActivity.this);
                init();
            }

            @Override
            public void onFail(APIException e) {
                super.onFail(e);
                Logger.log("onFail");
                // A failed refresh skips init entirely and leaves the splash.
                goWelcomeScreen();
            }
        }));
    }


    private void goWelcomeScreen() {

        // The splash finishes after starting the next screen, so back navigation does not return
        // to it.
        Intent targetIntent = new Intent(SplashScreenActivity.this, WelcomeActivity.class);
        startActivity(targetIntent);
        finish();

    }
}
