/*
 * Logs a user in with phone and password, then checks for other sessions and migration and loads
 * the profile before opening the main screen. login gets a token from HeHaManager.
 * setUserDataAfterLogin records the session and calls getPreviousSessions, which either asks
 * whether to sign out other devices or goes straight to doMigrationIfNeededAndLoadUserData. That
 * step waits for MigrationUtils to report success before loadUserData fetches the member, and only
 * after the member arrives are the settings and device list requested side by side. checkAPILoad
 * opens MainActivity once both of those have answered, on success or failure. Declining the
 * other-session prompt, or a failed session call, logs this new session out again.
 */
package com.pelraro.hehahealth.ui.walkingnextui.login;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import com.crashlytics.android.Crashlytics;
import com.pelraro.analytics.googleanalytics.GoogleAnalyticsHandler;
import com.pelraro.db.realm.RealmManager;
import com.pelraro.flux.Action;
import com.pelraro.flux.Dispatcher;
import com.pelraro.hehahealth.PrefsHandler;
import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.api.ApiManager;
import com.pelraro.hehahealth.api.request.device.GetDeviceListRequest;
import com.pelraro.hehahealth.api.request.member.GetMemberRequest;
import com.pelraro.hehahealth.api.request.setting.GetMemberSettingRequest;
import com.pelraro.hehahealth.api.task.device.GetDeviceListApiTask;
import com.pelraro.hehahealth.api.task.device.GetDeviceListApiTaskListener;
import com.pelraro.hehahealth.api.task.member.GetMemberApiTask;
import com.pelraro.hehahealth.api.task.member.GetMemberApiTaskListener;
import com.pelraro.hehahealth.api.task.setting.GetMemberSettingApiTask;
import com.pelraro.hehahealth.api.task.setting.GetMemberSettingApiTaskListener;
import com.pelraro.hehahealth.core.WalkingManager;
import com.pelraro.hehahealth.flux.classes.Device;
import com.pelraro.hehahealth.flux.classes.UserProfile;
import com.pelraro.hehahealth.flux.store.DashboardStore;
import com.pelraro.hehahealth.flux.store.DeviceStore;
import com.pelraro.hehahealth.flux.store.Payload;
import com.pelraro.hehahealth.flux.store.UserProfileStore;
import com.pelraro.hehahealth.ui.base.BaseActivity;
import com.pelraro.hehahealth.ui.walkingnextui.MainActivity;
import com.pelraro.hehahealth.utility.DialogUtil;
import com.pelraro.hehahealth.utility.MigrationUtils;
import com.pelraro.libanalytics.appsflyer.AppsFlyerHandler;
import com.pelraro.libanalytics.talkingdata.TalkingDataHandler;
import com.pelraro.libcore.Logger;
import com.pelraro.sdk.core.APICallback;
import com.pelraro.sdk.core.APIException;
import com.pelraro.sdk.core.APIResponseTask;
import com.pelraro.sdk.social.HeHaManager;
import com.pelraro.sdk.social.SocialManager;
import com.pelraro.sdk.social.core.Provider;
import com.pelraro.sdk.social.data.SessionList;

import java.util.ArrayList;

public class LoginPasswordActivity extends BaseActivity implements SocialManager.SocialManagerListener {
    private static final String TAG = "LoginPassword";

    /**
     * login sends these credentials as they stand. They start empty, and login itself does not
     * check them.
     */
    protected String areaCode = "";
    protected String mobile = "";
    protected String password = "";
    /**
     * When true, the local Realm data is reset before migration and before user data is loaded.
     */
    protected boolean isFromGuest = false;

    private int loadedAPI = 0;
    /**
     * Each flag is set when its call answers, whether it succeeded or failed. checkAPILoad needs
     * both flags and clears them after navigating.
     */
    private boolean isLoadedDeviceList = false;
    private boolean isLoadedMemberSettings = false;
    /**
     * The migration check of this login, if one was started; its status polling ends when this
     * screen is destroyed.
     */
    protected MigrationUtils migrationUtils;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Stops the migration status polling before teardown. migrationUtils is null if the login
        // never got past the session check.
        if (migrationUtils != null) {
            migrationUtils.stopCheckMigrationStatusTaskTimer();
        }
        super.onDestroy();
    }

    protected void login() {
        DialogUtil.showLoading(this);
        HeHaManager.getInstance().getHeHaToken(areaCode, mobile, password, true, false, new APIResponseTask(new APICallback() {
            @Override
            public void onSuccess() {
                DialogUtil.hideLoading(mContext);
                setUserDataAfterLogin();
            }

            @Override
            public void onFail(APIException e) {
                DialogUtil.hideLoading(mContext);
                // A wrong number or password gets its own dialog, logged as the
                // wrong_password_alert screen. Any other error code goes to the shared
                // onHehaApiError handling.
                if (e.errorCode.equals("err_auth_invalid_info")) {
                    AlertDialog.Builder wrongPasswordAlert = new AlertDialog.Builder(mContext);
                    wrongPasswordAlert.setMessage(R.string.authentication_wrong_pw_error_alert_dialog_wrong_password_wrong_password_title);
                    wrongPasswordAlert.setPositiveButton(
                            R.string.authentication_wrong_pw_error_alert_dialog_wrong_password_confirm_button,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    GoogleAnalyticsHandler.instance().logEvent("wrong_password_alert", "wrong_password_alert", "click", "confirm");
                                }
                            }
                    );
                    GoogleAnalyticsHandler.instance().visitScreen("wrong_password_alert");
                    wrongPasswordAlert.show();
                } else {
                    onHehaApiError(e);
                }
            }
        }));
    }

    protected void setUserDataAfterLogin() {
        // A guest's local Realm data is cleared only once the session check lets this login go
        // on (doMigrationIfNeededAndLoadUserData), so a login that is revoked keeps it.
        WalkingManager.getInstance().setIsGuest(false);

        // Stores the token lifetime and the time it was obtained, in whole seconds. For example,
        // 12,345,678 ms becomes 12,345.
        PrefsHandler.instance().setExpiresIn(HeHaManager.getInstance().expiresIn);
        PrefsHandler.instance().setAccessTokenTimestamp(System.currentTimeMillis() / 1000);

        WalkingManager.getInstance().updateUserStatus(mContext);

        //Analytics for Talking Data
        TalkingDataHandler.instance().logLoginEvent(HeHaManager.getInstance().userId);
        AppsFlyerHandler.instance().logLoginEvent(HeHaManager.getInstance().userId);

        Crashlytics.setString("User ID", HeHaManager.getInstance().userId);
        Crashlytics.setBool("Guest Mode", false);

        // Starts the session check; data loading and navigation happen only from its callbacks.
        getPreviousSessions();
    }

    protected void loadUserData() {
        Logger.log("loadUserData");

        // The dialog shown here is hidden only when the member call fails. The success path has no
        // hideLoading, so the dialog stays up through the settings and device-list calls until the
        // dashboard opens.
        DialogUtil.showLoading(LoginPasswordActivity.this);

        GetMemberRequest getMemberRequest = new GetMemberRequest();
        GetMemberApiTask getMemberApiTask = new GetMemberApiTask(this);
        getMemberApiTask.setRequest(getMemberRequest);
        getMemberApiTask.setListener(new GetMemberApiTaskListener() {
            @Override
            public void onMemberGotSuccess() {
                Logger.log("onMemberGotSuccess");

                // Need to setUserId when login successful.
                UserProfile selfProfile = UserProfileStore.instance().getSelfProfileCopy();
                selfProfile.setId(HeHaManager.getInstance().userId);
                selfProfile.setGuest(false);

                // Publishes the edited copy through the dispatcher, with IgnoreAPICall set to
                // true.
                Action action = new Action(Action.ActionType.UPDATE_SELF_USER_PROFILE_USER_PROFILE);
                action.addPayload(Payload.UserProfile, selfProfile);
                action.addPayload(Payload.IgnoreAPICall, true);
                Dispatcher.instance().dispatch(action);


                // Both calls start together and may finish in any order; checkAPILoad decides when
                // both are done.
                loadUserSettings();
                loadDeviceList();
            }

            @Override
            public void onMemberGotFailed() {
                DialogUtil.hideLoading(mContext);
            }
        });

        ApiManager.instance().addRequest(getMemberApiTask);
    }

    protected void loadUserSettings() {
        Logger.log("loadUserSettings");

        GetMemberSettingRequest getMemberSettingRequest = new GetMemberSettingRequest();
        GetMemberSettingApiTask getMemberSettingApiTask = new GetMemberSettingApiTask(this);
        getMemberSettingApiTask.setRequest(getMemberSettingRequest);
        getMemberSettingApiTask.setListener(new GetMemberSettingApiTaskListener() {
            @Override
            public void onMemberSettingGotSuccess() {
                isLoadedMemberSettings = true;
                loadedAPI++;
                checkAPILoad();
            }

            @Override
            public void onMemberSettingGotFailed() {
                // set DisplaySet to DEFAULT, and ignore API call
                Action actionDisplaySet = new Action(Action.ActionType.UPDATE_DASHBOARD_DISPLAY_SET);
                actionDisplaySet.addPayload(Payload.DisplaySet, DashboardStore.DisplaySet.DEFAULT);
                actionDisplaySet.addPayload(Payload.IgnoreAPICall, true);
                Dispatcher.instance().dispatch(actionDisplaySet);

                isLoadedMemberSettings = true;
                loadedAPI++;
                checkAPILoad();
            }
        });

        ApiManager.instance().addRequest(getMemberSettingApiTask);
    }

    protected void loadDeviceList() {
        Logger.log("loadDeviceList");

        GetDeviceListRequest getDeviceListRequest = new GetDeviceListRequest();
        GetDeviceListApiTask getDeviceListApiTask = new GetDeviceListApiTask(this);
        getDeviceListApiTask.setRequest(getDeviceListRequest);
        getDeviceListApiTask.setListener(new GetDeviceListApiTaskListener() {

            @Override
            public void onDeviceListGotSuccess(ArrayList<Device> devices) {
                Logger.log("onDeviceListGotSuccess");

                // Only a successful call replaces the linked devices. On failure the DeviceStore
                // keeps what it had, and login still continues.
                DeviceStore.instance().setLinkedDevices(devices);

                isLoadedDeviceList = true;
                loadedAPI++;
                checkAPILoad();
            }

            @Override
            public void onDeviceListGotFailed() {

                Logger.log("onDeviceListGotFailed");

                isLoadedDeviceList = true;
                loadedAPI++;
                checkAPILoad();
            }
        });

        ApiManager.instance().addRequest(getDeviceListApiTask);
    }

    /**
     * Navigates once both flags are true. For example, if settings answers first, the flags are
     * true and false and nothing happens. When the device list then answers, both are true, the
     * dashboard opens, and both flags reset so a later call does not open it twice.
     */
    protected void checkAPILoad() {
        if (isLoadedDeviceList && isLoadedMemberSettings) {
            goDashboard();
            isLoadedMemberSettings = false;
            isLoadedDeviceList = false;
        }
    }

    protected void getPreviousSessions() {
        HeHaManager.getInstance().getListPreviousSessions(new APIResponseTask(new APICallback<SessionList>() {
            @Override
            public void onSuccess(SessionList data) {
                Logger.log("getListPreviousSessions onSuccess = " + data.data.size());
                // One or more other sessions trigger the prompt; with none, loading continues
                // directly.
                if (data.data.size() > 0) {
                    popupKickSessionsAlert();
                } else {
                    doMigrationIfNeededAndLoadUserData();
                }
            }

            @Override
            public void onFail(APIException e) {
                // If the session list cannot be read, the error is shown and this login is undone
                // by logging out.
                onHehaApiError(e);
                revokeCurrentSession();
            }
        }));
    }

    /**
     * Continue revokes the other sessions and then goes on loading. Cancel logs this session out
     * and leaves the user on the login screen.
     */
    protected void popupKickSessionsAlert() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.authentication_switch_device_alert_dialog_confirm_login_confirm_login_title)
                .setMessage(R.string.authentication_switch_device_alert_dailog_confirm_login_multiple_login_confirm_content)
                .setPositiveButton(R.string.authentication_switch_device_alert_dailog_confirm_login_continue_login_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        revokePreviousSessions();
                        dialog.dismiss();
                        GoogleAnalyticsHandler.instance().logEvent("switch_device_alert", "switch_device_alert", "click", "continue");
                    }
                })
                .setNegativeButton(R.string.authentication_switch_device_alert_dailog_confirm_login_cancel_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        revokeCurrentSession();
                        dialog.dismiss();
                        GoogleAnalyticsHandler.instance().logEvent("switch_device_alert", "switch_device_alert", "click", "cancel");
                    }
                })
                .show();
    }

    /**
     * Only logs the outcome; the user sees no message and the screen stays as it is.
     */
    protected void revokeCurrentSession() {
        HeHaManager.getInstance().logout(new APIResponseTask(new APICallback() {
            @Override
            public void onSuccess() {
                Logger.log("revokeCurrentSession onSuccess");
            }

            @Override
            public void onFail(APIException e) {
                Logger.log("revokeCurrentSession onFail = " + e.errorDetail);
            }
        }));
    }

    private void revokePreviousSessions() {
        // Loading continues only after the other sessions are revoked. On failure the error is
        // shown and this session is logged out.
        HeHaManager.getInstance().revokePreviousSessions(new APIResponseTask(new APICallback() {
            @Override
            public void onSuccess() {
                Logger.log("revokePreviousSessions onSuccess");
                doMigrationIfNeededAndLoadUserData();

            }

            @Override
            public void onFail(APIException e) {
                onHehaApiError(e);
                revokeCurrentSession();
            }
        }));
    }

    private void doMigrationIfNeededAndLoadUserData() {
        // The reset runs before MigrationUtils is created, so it happens ahead of the migration
        // check and loadUserData.
        if (isFromGuest) {
            Logger.log("RealmManager reset");
            RealmManager.instance().reset();
        }

        // Kept in the field so that onDestroy can stop its polling timer.
        migrationUtils = new MigrationUtils(this, new MigrationUtils.MigrationUtilsListener() {
            @Override
            public void loginDidSuccess() {
                //migration 必须 在loadUserData之前 先完成
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadUserData();
                    }
                });
            }

            @Override
            public void onMigrationStatusChecked() {
            }
        });

        migrationUtils.checkAndHandleMigrationStatus();
    }

    protected void goDashboard() {
        Intent intent = new Intent(this, MainActivity.class);
        // NEW_TASK with CLEAR_TASK starts MainActivity in a fresh task, removing this screen and
        // any earlier login screens from the back stack. The zero transitions skip the animation.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(0, 0);
    }

    /**
     * Both SocialManagerListener callbacks have empty bodies, so social auth and share results do
     * nothing on this screen.
     */
    @Override
    public void onAuthComplete(Provider provider, boolean success, boolean newUser) {

    }

    @Override
    public void onShareComplete(Provider provider, boolean success, String message) {

    }
}
