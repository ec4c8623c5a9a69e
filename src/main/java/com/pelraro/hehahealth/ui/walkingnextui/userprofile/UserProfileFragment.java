/*
 * Builds the account screen as a column of profile rows: a profile header, a device set, a push
 * switch, language, help, legal links and login or logout, whose visibility depends on guest mode.
 * User actions start other activities, open URLs or dispatch flux Actions through the Dispatcher.
 * Results come back through UserProfileStore and DeviceStore, which the fragment listens to only
 * between onResume and onPause. Each store notification builds a JSONObject snapshot with
 * getStateFromStore and compares it with the last applied one, so the rows are updated only when
 * the state has changed. Logout deregisters push and then calls the logout API before clearing
 * local state, and most clicks are also reported to Google Analytics under screenName.
 */
package com.pelraro.hehahealth.ui.walkingnextui.userprofile;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cedarsoftware.util.DeepEquals;
import com.crashlytics.android.Crashlytics;
import com.pelraro.analytics.googleanalytics.GoogleAnalyticsHandler;
import com.pelraro.flux.Action;
import com.pelraro.flux.Dispatcher;
import com.pelraro.flux.Store.Store;
import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.core.WalkingManager;
import com.pelraro.hehahealth.flux.InappSDKHandler;
import com.pelraro.hehahealth.flux.classes.Device;
import com.pelraro.hehahealth.flux.classes.UserProfile;
import com.pelraro.hehahealth.flux.store.AppStateStore;
import com.pelraro.hehahealth.flux.store.DashboardStore;
import com.pelraro.hehahealth.flux.store.DeviceStore;
import com.pelraro.hehahealth.flux.store.Payload;
import com.pelraro.hehahealth.flux.store.UserProfileStore;
import com.pelraro.hehahealth.ui.base.BaseActivity;
import com.pelraro.hehahealth.ui.base.BaseFragment;
import com.pelraro.hehahealth.ui.theme.ThemeManager;
import com.pelraro.hehahealth.ui.walkingnextui.device.DeviceActivity;
import com.pelraro.hehahealth.ui.walkingnextui.devicemanager.DeviceManagerActivity;
import com.pelraro.hehahealth.ui.walkingnextui.login.LoginActivity;
import com.pelraro.hehahealth.ui.walkingnextui.setting.SettingActivity;
import com.pelraro.hehahealth.ui.walkingnextui.userprofiledetail.ProfileDetailActivity;
import com.pelraro.hehahealth.ui.walkingnextui.userprofilesetting.ProfileSettingLanguageActivity;
import com.pelraro.hehahealth.ui.walkingnextui.welcome.WelcomeActivity;
import com.pelraro.hehahealth.ui.walkingnextview.profileitemview.ProfileAccountItemView;
import com.pelraro.hehahealth.ui.walkingnextview.profileitemview.ProfileCenterTextItemView;
import com.pelraro.hehahealth.ui.walkingnextview.profileitemview.ProfileDeviceSetItemView;
import com.pelraro.hehahealth.ui.walkingnextview.profileitemview.ProfileInAppItemView;
import com.pelraro.hehahealth.ui.walkingnextview.profileitemview.ProfileNormalItemView;
import com.pelraro.hehahealth.ui.walkingnextview.profileitemview.ProfileSubTitleItemView;
import com.pelraro.hehahealth.ui.walkingnextview.profileitemview.ProfileSwitchItemView;
import com.pelraro.hehahealth.ui.walkingnextview.profileitemview.ProfileTextItemView;
import com.pelraro.hehahealth.utility.DialogUtil;
import com.pelraro.hehahealth.utility.WebBrowserUtil;
import com.pelraro.hehahealth.utility.device.AppUpdateUtil;
import com.pelraro.hehahealth.xmpp.HehaXMPPManager;
import com.pelraro.libcore.Logger;
import com.pelraro.libcore.ViewUtil;
import com.pelraro.sdk.core.APICallback;
import com.pelraro.sdk.core.APIException;
import com.pelraro.sdk.core.APIResponseTask;
import com.pelraro.sdk.core.HeHaPushManager;
import com.pelraro.sdk.social.HeHaManager;

import io.swagger.client.model.UpdateInfo;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class UserProfileFragment extends BaseFragment implements Store.StateChangeListener {
    private static final String TAG = "UserProfileFragment";
    /**
     * Request code for the language picker; onActivityResult matches on it to rebuild this
     * fragment after a language change.
     */
    private static final int REQUEST_CODE_SWITCH_LANGUAGE = 0;
    /**
     * Analytics label used as both category and action in the logEvent calls; onViewCreated
     * switches it to the guest variant, so clicks are reported under whichever mode the view was
     * built in.
     */
    private String screenName = "account";
    /**
     * Kept so onStop can dismiss the step counter prompt; it stays null when the prompt was never
     * shown.
     */
    private AlertDialog noStepAlertDialog;
    /**
     * Static, so it outlives any one fragment instance: once set, a recreated view (for example
     * after the language switch) does not prompt again unless another class resets it.
     */
    public static boolean isNoStepCounterDialogDisplayed = false;

    /**
     * Inflates without attaching to the container, since the fragment manager adds the returned
     * view itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_profilemain, container, false);
    }


    private ProfileCenterTextItemView add_device;
    private ProfileInAppItemView in_app;
    private ProfileNormalItemView about_heha;
    private ProfileCenterTextItemView login;
    private ProfileNormalItemView help;
    private ProfileNormalItemView t_and_c;
    private ProfileAccountItemView basic_profile;
    private ProfileCenterTextItemView logout;
    private ProfileTextItemView language;
    private ProfileSubTitleItemView subtitle_aboutus;
    private ProfileSubTitleItemView subtitle_device;
    private ProfileSwitchItemView push;
    private ProfileNormalItemView abouthehaapp;
    private ProfileSubTitleItemView subtitle_others;
    private ProfileNormalItemView privacy;
    private ProfileDeviceSetItemView device_set;

    /**
     * Binds every row, sets titles and click handlers, then applies guest mode and the step
     * counter check. It runs again each time the view is recreated.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        my_toolbar =  (Toolbar) ViewUtil.findViewById(view, R.id.my_toolbar);
        // The toolbar colour comes from the theme chosen for this fragment's theme type, not from
        // the layout.
        my_toolbar.setBackgroundColor(getResources().getColor(ThemeManager.getInstance(getFragmentThemeType()).getColorPrimaryResId()));

        add_device = (ProfileCenterTextItemView) ViewUtil.findViewById(view, R.id.add_device);
        add_device.setTitle(R.string.account_account_main_add_device_button);
        
        in_app = (ProfileInAppItemView) ViewUtil.findViewById(view, R.id.in_app);

        about_heha = (ProfileNormalItemView) ViewUtil.findViewById(view, R.id.about_heha);
        about_heha.setTitle(R.string.account_account_main_about_heha_table_cell_title_label);
        about_heha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onAboutHeHaClick();
            }
        });

        login = (ProfileCenterTextItemView) ViewUtil.findViewById(view, R.id.login);
        login.setTitle(R.string.account_account_main_guset_mode_login_button);
        // The login row is shown only to guests, the logout row below only to members.
        login.setVisibility(WalkingManager.getInstance().isGuest() ? View.VISIBLE : View.GONE);
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickLogin();
            }
        });

        help = (ProfileNormalItemView) ViewUtil.findViewById(view, R.id.help);
        help.setTitle(R.string.account_help_help_title);
        help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickHelp();
            }
        });

        t_and_c = (ProfileNormalItemView) ViewUtil.findViewById(view, R.id.t_and_c);
        t_and_c.setTitle(R.string.account_account_main_policy_and_condition_table_cell_title_label);
        t_and_c.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickTandC();
            }
        });

        basic_profile = (ProfileAccountItemView) ViewUtil.findViewById(view, R.id.basic_profile);
        basic_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onProfileClick();
            }
        });

        logout = (ProfileCenterTextItemView) ViewUtil.findViewById(view, R.id.logout);
        logout.setTitle(R.string.account_account_main_logout_button);
        logout.setVisibility(WalkingManager.getInstance().isGuest() ? View.GONE : View.VISIBLE);
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickLogout();
            }
        });

        language = (ProfileTextItemView) ViewUtil.findViewById(view, R.id.language);
        language.setTitle(R.string.account_account_main_language_table_cell_title_label);
        language.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onLanguageClick();
            }
        });

        subtitle_aboutus = (ProfileSubTitleItemView) ViewUtil.findViewById(view, R.id.subtitle_aboutus);
        subtitle_aboutus.setTitle(R.string.account_account_main_about_us_table_cell_sesstion_title_label);
        subtitle_device = (ProfileSubTitleItemView) ViewUtil.findViewById(view, R.id.subtitle_device);
        subtitle_device.setTitle(R.string.account_account_main_device_table_cell_sesstion_title_label);

        push = (ProfileSwitchItemView) ViewUtil.findViewById(view, R.id.push);
        push.setTitle(R.string.account_account_main_push_notification_table_cell_title_label);
        // Initial switch state is read from a copy of the self profile. No change listener is
        // attached yet (that happens in onStart), so this setChecked does not go through the
        // handler set there.
        push.setChecked(UserProfileStore.instance().getSelfProfileCopy().isUserPush());

        abouthehaapp = (ProfileNormalItemView) ViewUtil.findViewById(view, R.id.abouthehaapp);
        abouthehaapp.setTitle(R.string.account_account_main_about_heha_app_table_cell_title_label);
        abouthehaapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickAboutHeHaApp();
            }
        });

        subtitle_others = (ProfileSubTitleItemView) ViewUtil.findViewById(view, R.id.subtitle_others);
        subtitle_others.setTitle(R.string.account_account_main_other_options_table_cell_sesstion_title_label);

        privacy = (ProfileNormalItemView) ViewUtil.findViewById(view, R.id.privacy);
        privacy.setTitle(R.string.account_account_main_privacy_policy_table_cell_title_label);
        privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickPrivacy();
            }
        });

        device_set = (ProfileDeviceSetItemView) ViewUtil.findViewById(view, R.id.device_set);
        // onDeviceClickListener is a field initializer, so it is already set when the view is
        // built.
        device_set.setOnDeviceClickListener(onDeviceClickListener);

        initStatusBar();
        initActionBar();

        // Only a present device is pushed into the row here; when none is linked the row keeps its
        // default until onStateChanged clears it with null.
        Device linkedDevice = DeviceStore.instance().getLinkedDeviceCopy();

        if (linkedDevice != null) {
            device_set.setDevice(linkedDevice);
        }

        //Init View Hide or Show.
        if (WalkingManager.getInstance().isGuest()) {
            // Guests get a disabled profile header with its details hidden, and lose the device
            // subtitle, in-app row and add device row.
            basic_profile.setEnabled(false);
            basic_profile.findViewById(R.id.userprofile_details).setVisibility(View.GONE);

            subtitle_device.setVisibility(View.GONE);

            in_app.setVisibility(View.GONE);
            add_device.setVisibility(View.GONE);
        }

        // Chosen after the rows are bound but before any click can happen, so every click handler
        // sees the final label.
        if (WalkingManager.getInstance().isGuest()) {
            screenName = "account_guest_mode";
        } else {
            screenName = "account";
        }

        // The prompt is offered only when there is neither a linked device nor a pedometer. If one
        // exists, the flag is still set to true, so removing the device later in the same process
        // does not bring the prompt back.
        if (!DeviceStore.instance().hasLinkedDeviceOrPedometer()) {
            if (!isNoStepCounterDialogDisplayed) {
                displayNoStepCounterDialog();
                isNoStepCounterDialogDisplayed = true;
            }
        } else {
            isNoStepCounterDialogDisplayed = true;
        }

        // The screen visit is logged each time the view is built, using the label chosen just
        // above.
        GoogleAnalyticsHandler.instance().visitScreen(screenName);
    }

    @Override
    public void onStart() {
        super.onStart();

        // The listener is attached in onStart, after onViewCreated has set the initial state, so
        // only later toggles reach it. A toggle dispatches the push preference as an Action and
        // lets the store update the profile.
        push.setOnCheckedChangeListener(new ProfileSwitchItemView.OnCheckedChangeListener() {
            @Override
            public void onSwitchChanged(boolean isChecked) {
                Logger.log("device type user is push " + isChecked);

                Action action = new Action(Action.ActionType.UPDATE_SELF_USER_PROFILE_USER_PUSH);
                action.addPayload(Payload.UserPush, isChecked);

                Dispatcher.instance().dispatch(action);
                // Logs the new switch value as the event value, so "true" means push was turned
                // on.
                GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", "push_notification", null, "on", Boolean.toString(isChecked));
            }
        });
    }

    /**
     * Members outside the guest display set are asked how to count steps; otherwise the in-app
     * pedometer is enabled straight away, without a dialog.
     */
    private void displayNoStepCounterDialog() {
        if (!WalkingManager.getInstance().isGuest() && DashboardStore.instance().getCurrentDisplaySet() != DashboardStore.DisplaySet.GUEST) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            // Not cancelable, so one of the two buttons must be picked: the phone starts in-app
            // counting, the device opens DeviceActivity.
            builder.setCancelable(false);
            builder.setTitle(R.string.dashboard_dashboard_select_step_count_device_alert_dialog_select_step_count_device_select_step_count_device_title);
            builder.setMessage(R.string.dashboard_dashboard_select_step_count_device_alert_dialog_select_step_count_device_app_require_counting_device_content);
            builder.setPositiveButton(R.string.dashboard_dashboard_select_step_count_device_alert_dialog_select_step_count_device_using_phone_button, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    enableInAppPedometer();
                    dialog.dismiss();
                    GoogleAnalyticsHandler.instance().logEvent("choose_step_counter_start", "choose_step_counter_start", "click", "use_phone");
                }
            });

            builder.setNegativeButton(R.string.dashboard_dashboard_select_step_count_device_alert_dialog_select_step_count_device_using_device_button, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The button can fire after the fragment has left its activity, so the
                    // activity is checked before the Intent is built.
                    if (getActivity() != null) {
                        Intent intent = new Intent(getActivity(), DeviceActivity.class);
                        startActivity(intent);
                    }
                    dialog.dismiss();
                    GoogleAnalyticsHandler.instance().logEvent("choose_step_counter_start", "choose_step_counter_start", "click", "use_device");
                }
            });

            // The shown dialog is kept so onStop can dismiss it.
            noStepAlertDialog = builder.show();
            GoogleAnalyticsHandler.instance().visitScreen("confirm_inapp_count_start");
        } else {
            enableInAppPedometer();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Dismisses a prompt that is still open when the fragment stops, and clears the field. The
        // static flag stays set, so the prompt is not offered again when the fragment returns.
        if (noStepAlertDialog != null && noStepAlertDialog.isShowing()) {
            noStepAlertDialog.dismiss();
            noStepAlertDialog = null;
        }
    }

    /**
     * Starts in-app step counting by dispatching a scan Action with the device type reported by
     * InappSDKHandler, not a type taken from any linked device.
     */
    private void enableInAppPedometer() {
        Action action = new Action(Action.ActionType.WRISTBAND_SDK_START_SCAN_DEVICE);
        Device.DeviceType deviceType = InappSDKHandler.instance().getDeviceType();
        action.addPayload(Payload.DeviceType, deviceType);
        Dispatcher.instance().dispatch(action);
    }

    /**
     * Called from onViewCreated and again after a language change, so the title is re-read in the
     * new language.
     */
    @Override
    protected void initActionBar() {
        super.initActionBar();

        setActionBarTitle(R.string.account_account_main_account_title);
        setDisplayHomeButton(false);
    }

    /* Callbacks */

    // Header
    protected void onProfileClick() {
        // Opens the profile detail screen; for guests the header is disabled in onViewCreated, so
        // this is not reached.
        Intent intent = new Intent(getActivity(), ProfileDetailActivity.class);
        startActivity(intent);
        GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", "my_profile");
    }

    // About Us
    protected void onLanguageClick() {
        Intent intent = new Intent(getActivity(), ProfileSettingLanguageActivity.class);
        // Started for a result so onActivityResult can rebuild this fragment when the picker
        // returns RESULT_OK.
        startActivityForResult(intent, REQUEST_CODE_SWITCH_LANGUAGE);
        GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", "language");
    }

    protected void onAboutHeHaClick() {
        // The URL comes from a string resource, so it follows the app's current language
        // resources.
        WebBrowserUtil.openUrl(getContext(), getString(R.string.setting_webview_url_about_heha));
        GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", "about_heha");
    }

    /**
     * After a language switch the fragment is detached and reattached. That destroys and recreates
     * its view, so onCreateView and onViewCreated run again with the new strings, and
     * onDestroyView clears the snapshot so the next onStateChanged applies everything. Any other
     * request code or result falls through to super only.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_SWITCH_LANGUAGE:
                if (resultCode == Activity.RESULT_OK) {
                    getActivity().getSupportFragmentManager().beginTransaction()
                            .detach(this)
                            .attach(this)
                            .commit();
                    initActionBar();
                }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Opens the device manager for the in-app counter. The receiver gets the device type as an
     * enum ordinal under "Device", so reordering Device.DeviceType changes what it reads.
     */
    private void goInAppDetailsManager() {
        Bundle bundle = new Bundle();
        Device.DeviceType deviceType = InappSDKHandler.instance().getDeviceType();
        bundle.putInt("Device", deviceType.ordinal());

        Intent intent = new Intent(getActivity(), DeviceManagerActivity.class);
        intent.putExtras(bundle);

        startActivity(intent);
        // The same confirm event is logged whether this is reached from the battery alert or
        // directly from onInAppClick.
        GoogleAnalyticsHandler.instance().logEvent("device_inapp_battery_alert_1", "device_inapp_battery_alert_1", "click", "confirm");
    }

    /**
     * Walks a copy of the linked devices. In-app entries only get real-time counting stopped
     * (using InappSDKHandler's type), while every other device is removed through a
     * REMOVE_SELECTED_DEVICE Action. Example: a phone counter plus a QI wristband gives one stop
     * Action and one remove Action.
     */
    private void removeOtherDevices() {
        ArrayList<Device> devices = DeviceStore.instance().getLinkedDevicesCopy();

        for (Device device : devices) {
            switch (device.getDeviceType()) {
                case ANDROID_INAPP_CP:
                case ANDROID_INAPP_NATIVE: {
                    Action action = new Action(Action.ActionType.WRISTBAND_SDK_STOP_REAL_TIME_STEP);
                    Device.DeviceType deviceType = InappSDKHandler.instance().getDeviceType();
                    action.addPayload(Payload.DeviceType, deviceType);
                    Dispatcher.instance().dispatch(action);
                    break;
                }
                default: {
                    Action action = new Action(Action.ActionType.REMOVE_SELECTED_DEVICE);
                    action.addPayload(Payload.DeviceType, device.getDeviceType());
                    action.addPayload(Payload.Device, device);
                    Dispatcher.instance().dispatch(action);
                    break;
                }
            }
        }
    }

    // Help
    protected void onClickHelp() {
        // Opens SettingActivity at the help page by passing the TARGET ordinal; the order of that
        // enum decides which page is shown.
        Intent SettingIntent = new Intent(getActivity(), SettingActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("default_target_fragment", SettingActivity.TARGET.HELP.ordinal());
        SettingIntent.putExtras(bundle);
        startActivity(SettingIntent);
        GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", "help");
    }

    protected void onClickAboutHeHaApp() {
        Intent SettingIntent = new Intent(getActivity(), SettingActivity.class);
        Bundle bundle = new Bundle();
        // Same route as help, with the about app target ordinal instead.
        bundle.putInt("default_target_fragment", SettingActivity.TARGET.ABOUT_HEHA_APP.ordinal());
        SettingIntent.putExtras(bundle);
        startActivity(SettingIntent);
        GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", "about_app");
    }

    // Others
    protected void onClickPrivacy() {
        // Privacy and terms rows both open resource URLs in a browser through WebBrowserUtil.
        WebBrowserUtil.openUrl(getContext(), getString(R.string.setting_webview_url_privacy));
        GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", "privacy_policy");
    }

    protected void onClickTandC() {
        WebBrowserUtil.openUrl(getContext(), getString(R.string.setting_webview_url_t_and_c));
        GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", "agreement");
    }

    // Logout
    protected void onClickLogout() {
        // Shows a confirm dialog before logging out. Cancel only logs the choice; confirm
        // deregisters push and then starts the API logout.
        Log.d(TAG, "onClickLogout");
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
        alertDialog.setMessage(R.string.account_sign_out_confirm_alert_dialog_confirm_logout_confirm_logout_title);

        alertDialog.setNegativeButton(R.string.account_sign_out_confirm_alert_dialog_confirm_logout_cancel_button,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // No explicit dismiss is needed because AlertDialog closes itself after
                        // any button click.
                        GoogleAnalyticsHandler.instance().logEvent("account_confirm_sign_out_alert", "account_confirm_sign_out_alert", "click", "cancel", null);
                    }
                });
        // Setting Positive "OK" Btn
        alertDialog.setPositiveButton(R.string.account_sign_out_confirm_alert_dialog_confirm_logout_confirm_button,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        GoogleAnalyticsHandler.instance().logEvent("account_confirm_sign_out_alert", "account_confirm_sign_out_alert", "click", "sign_out", null);
                        // Deregistration is started first, but both calls are asynchronous, and
                        // deregisterHeHaPush ignores its result, so logout proceeds whatever the
                        // push call returns.
                        deregisterHeHaPush();
                        logout();
                    }
                });

        // Showing Alert Dialog
        alertDialog.create().show();
        // Both events are logged when the dialog opens, so "sign_out" on the account screen is
        // recorded even if the user then cancels.
        GoogleAnalyticsHandler.instance().visitScreen("account_confirm_sign_out_alert");
        GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", "sign_out");
    }

    // Login for guest mode
    protected void onClickLogin() {
        // Local status is cleared before LoginActivity starts; the new-task and clear-task flags
        // drop the current task so the guest screens cannot be reached by going back.
        WalkingManager.getInstance().clearAllStatus(getActivity());
        Intent intent = new Intent(getContext(), LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("is_from_guest", true);
        // The activity is started only while the fragment is attached, but the status clear above
        // and the event below run either way.
        if (isAdded()) {
            startActivity(intent);
        }

        GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", "sign_in");
    }

    /**
     * On success the XMPP connection is closed and local status cleared even if the fragment has
     * detached. Navigation to WelcomeActivity, with the task cleared and the host activity
     * finished, happens only while still added. On failure the error goes to the hosting
     * BaseActivity if there is one.
     */
    private void logout() {
        HeHaManager.getInstance().logout(new APIResponseTask(new APICallback() {
            @Override
            public void onSuccess() {
                Log.d(TAG, "logout onSuccess");
                HehaXMPPManager.instance().disconnect();
                WalkingManager.getInstance().clearAllStatus(getActivity());
                if (isAdded()) {
                    DialogUtil.showToast(getContext(), "logout onSuccess");
                    Intent intent = new Intent(getContext(), WelcomeActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    ((Activity) getContext()).finish();
                }
            }

            @Override
            public void onFail(APIException e) {
                if (getActivity() != null) {
                    ((BaseActivity) getActivity()).onHehaApiError(e);
                }
            }
        }));
    }

    /**
     * Both callbacks are empty: the outcome of deregistering the push token is neither shown nor
     * waited on.
     */
    private void deregisterHeHaPush() {
        HeHaPushManager.getInstance().deRegisterPushToken(getContext(), new APIResponseTask(new APICallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFail(APIException e) {

            }
        }));
    }

    /**
     * Last snapshot applied by onStateChanged. Null means nothing has been applied yet, which
     * forces a full refresh, because a null snapshot never deep-equals a built one.
     */
    JSONObject jsonObject = null;

    @Override
    protected JSONObject getStateFromStore() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Putting a null value removes the key in org.json, so a missing update info, language
            // or display name leaves its key absent; onStateChanged relies on has and opt for
            // these.
            jsonObject.put(Payload.UpdateInfo.key, AppStateStore.instance().getLastUpdateInfoCopy());
            jsonObject.put(Payload.UserPush.key, UserProfileStore.instance().getSelfProfileCopy().isUserPush());
            jsonObject.put(Payload.Language.key, UserProfileStore.instance().getSelfProfileCopy().getUserLanguage());
            jsonObject.put(Payload.GuestMode.key, WalkingManager.getInstance().isGuest());
            jsonObject.put(Payload.DisplayName.key, UserProfileStore.instance().getSelfProfileCopy().getDisplayName());

            ArrayList<Device> linkedDevices = DeviceStore.instance().getLinkedDevicesCopy();
            jsonObject.put(Payload.LinkedDeviceList.key, linkedDevices);

            Device linkedDevive = DeviceStore.instance().getLinkedDeviceCopy();
            if (linkedDevive != null) {
                jsonObject.put(Payload.LinkedDevice.key, linkedDevive);
            }

            // If any put throws, the catch below logs it and the partly filled object is still
            // returned.
            jsonObject.put(Payload.HasInappStepCount.key, DeviceStore.instance().hasInappStepCount());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public void onResume() {
        super.onResume();
        UserProfileStore.instance().subscribe(this);
        DeviceStore.instance().subscribe(this);
        onStateChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
        // After this no store notifications reach the fragment until the next onResume.
        UserProfileStore.instance().unsubscribe(this);
        DeviceStore.instance().unsubscribe(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        jsonObject = null;
    }

    /**
     * Builds the latest snapshot and compares it deeply with the last one applied; only a
     * difference updates the rows. The profile image is refreshed on every call, changed or not.
     */
    @Override
    public void onStateChanged() {
        final DeviceStore deviceStore = DeviceStore.instance();
        deviceStore.logDevices();
        JSONObject currentState = jsonObject;
        final JSONObject latestState = getStateFromStore();


        if (!DeepEquals.deepEquals(currentState, latestState)) {
            // The base class is notified only when something actually changed.
            super.onStateChanged();
            try {
                Logger.log("device type " + latestState);

                // A present device replaces the row's device; an absent key clears the row with
                // null.
                if (latestState.has(Payload.LinkedDevice.key)) {
                    Device linkedDevice = (Device) latestState.get(Payload.LinkedDevice.key);

                    if (linkedDevice != null) {
                        Logger.log("linkedDevice " + linkedDevice.toString());
                        device_set.setDevice(linkedDevice);
                    }
                } else {
                    device_set.setDevice(null);
                }

                // get throws JSONException when the key is missing, but UserPush and GuestMode are
                // always put as booleans, so these casts have a value. The switch is set only when
                // it differs from the stored value.
                boolean enablePush = (Boolean) latestState.get(Payload.UserPush.key);
                if (push.isChecked() != enablePush) {
                    push.setChecked(enablePush);
                }

                if ((Boolean) latestState.get(Payload.GuestMode.key)) {
                    basic_profile.setUserName(R.string.account_account_main_guset_mode_guest_table_cell_title_label);
                } else {
                    // optString gives an empty string when the display name key is absent.
                    basic_profile.setUserName(latestState.optString(Payload.DisplayName.key));
                }

                // has guards the cast, because a null language is never stored in the snapshot.
                if (latestState.has(Payload.Language.key)) {
                    UserProfile.Language key = (UserProfile.Language) latestState.get(Payload.Language.key);
                    language.setSubTitle(key.displayTextResource);
                }

                // The snapshot is stored only after every get above has succeeded. If one throws,
                // the old snapshot stays and the next notification reapplies everything.
                jsonObject = latestState;

                // opt returns null when no update info was stored, and that null is passed on as
                // it is.
                UpdateInfo updateInfo = (UpdateInfo) latestState.opt(Payload.UpdateInfo.key);
                AppUpdateUtil.checkUpdateInfo(getContext(), updateInfo);
                // A bad step count value is caught inside this block, so it neither drops the
                // snapshot already stored nor reaches Crashlytics.
                if (latestState.has(Payload.HasInappStepCount.key)) {
                    try {
                        boolean hasInappStepCount = latestState.getBoolean(Payload.HasInappStepCount.key);
                        device_set.setPedometerStatus(hasInappStepCount ? ProfileDeviceSetItemView.PedometerStatus.ON : ProfileDeviceSetItemView.PedometerStatus.OFF);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
        // Runs outside the equality check, so the image updates even when no tracked value
        // changed.
        basic_profile.updateProfileImage();
    }


    /**
     * Handles the device set row: a tap opens the device manager, a long press syncs or reconnects
     * the linked device, plus the in-app and add device entries.
     */
    private ProfileDeviceSetItemView.onDeviceClickListener onDeviceClickListener = new ProfileDeviceSetItemView.onDeviceClickListener() {
        @Override
        public void onDeviceClick(ProfileDeviceSetItemView.DeviceInfo info, ProfileDeviceSetItemView.ActionType isLongClick) {
            Device linkedDevice = DeviceStore.instance().getLinkedDeviceCopy();
            if(isLongClick == ProfileDeviceSetItemView.ActionType.CLICK) {
                if (linkedDevice != null) {
                    Bundle bundle = new Bundle();
                    // Any type other than DAO is sent as the QI ordinal. For example, a linked DAO
                    // sends the DAO ordinal, while every other type, in-app ones included, sends
                    // the QI ordinal.
                    int type = linkedDevice.getDeviceType() == Device.DeviceType.DAO ? Device.DeviceType.DAO.ordinal() : Device.DeviceType.QI.ordinal();
                    bundle.putInt("Device", type);
                    bundle.putString("Serial_Number", linkedDevice.getSerialNumber());

                    Intent intent = new Intent(getActivity(), DeviceManagerActivity.class);
                    intent.putExtras(bundle);

                    startActivity(intent);
                    // Only DAO and QI devices log a setting event; other types open the manager
                    // without one.
                    switch (linkedDevice.getDeviceType()){
                        case DAO:
                            GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", "dao_setting");
                            break;
                        case QI:
                            GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", "qi_setting");
                            break;
                    }
                } else {
                    Logger.error("linkedDevice is null");
                }
            } else if (isLongClick == ProfileDeviceSetItemView.ActionType.LONG_CLICK) {
                if (linkedDevice != null) {
                    // Synchronized, connected and sync-error devices get a sync Action; unknown or
                    // disconnected ones get a scan with auto connect; any other connection state
                    // does nothing.
                    switch (linkedDevice.getConnectionState()) {
                        case SYNCHRONIZED:
                        case CONNECTED:
                        case SYNCHRONIZE_ERROR:
                            Action synchronizeActione = new Action(Action.ActionType.WRISTBAND_SDK_SYNCHRONIZE);
                            synchronizeActione.addPayload(Payload.Device, linkedDevice);
                            synchronizeActione.addPayload(Payload.DeviceType, linkedDevice.getDeviceType());
                            synchronizeActione.addPayload(Payload.WristbandSerialNumber, linkedDevice.getSerialNumber());
                            Dispatcher.instance().dispatch(synchronizeActione);
                            break;
                        case UNKNOWN:
                        case DISCONNECTED:
                            Action scanActione = new Action(Action.ActionType.WRISTBAND_SDK_START_SCAN_DEVICE);
                            scanActione.addPayload(Payload.Device, linkedDevice);
                            scanActione.addPayload(Payload.DeviceType, linkedDevice.getDeviceType());
                            scanActione.addPayload(Payload.WristbandSerialNumber, linkedDevice.getSerialNumber());
                            scanActione.addPayload(Payload.IsScanAutoConnect, true);
                            Dispatcher.instance().dispatch(scanActione);
                            break;
                    }
                } else {
                    Logger.error("linkedDevice is null");
                }
            }
        }

        @Override
        public void onInAppClick() {
            boolean hasInappStepCount = DeviceStore.instance().hasInappStepCount();
            if (!hasInappStepCount) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setCancelable(false);
                builder.setTitle(R.string.device_manager_inapp_consume_battery_alert_alert_dialog_enable_inapp_count_consume_battery_enable_inapp_count_consume_battery_title);
                builder.setMessage(R.string.device_manager_inapp_consume_battery_alert_alert_dialog_enable_inapp_count_consume_battery_suggest_no_step_counter_to_enable_inpp_mode_content_label);
                builder.setPositiveButton(R.string.device_manager_inapp_consume_battery_alert_alert_dialog_enable_inapp_count_consume_battery_confirm_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        goInAppDetailsManager();
                    }
                });
                builder.show();
                GoogleAnalyticsHandler.instance().visitScreen("device_inapp_battery_alert_1");
                GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", "inapp_setting");
            } else {
                goInAppDetailsManager();
            }
        }

        // Looks up linked DAO and QI wristbands. If either exists, the user must confirm the
        // replacement; otherwise the other devices are removed and device setup opens at once.
        @Override
        public void onAddDeviceClick() {

            Device th = DeviceStore.instance().getLinkedDeviceCopy(Device.DeviceType.DAO);
            Device qi = DeviceStore.instance().getLinkedDeviceCopy(Device.DeviceType.QI);
            if (th != null || qi != null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setCancelable(false);
                builder.setMessage(R.string.device_manager_select_device_alert_dialog_new_wristband_replace_existing_wristband_new_wristband_replace_existing_wristband_title);
                builder.setPositiveButton(R.string.device_manager_select_device_alert_dialog_new_wristband_replace_existing_wristband_good_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Old devices are removed before DeviceActivity opens, so setup starts
                        // without the previous wristband; in-app counting is only stopped, as
                        // removeOtherDevices does.
                        removeOtherDevices();
                        Intent intent = new Intent(getActivity(), DeviceActivity.class);
                        startActivity(intent);
                        GoogleAnalyticsHandler.instance().logEvent("device_replace_wristband_alert", "device_replace_wristband_alert", "click", "replace");
                    }
                });
                builder.setNegativeButton(R.string.device_manager_select_device_alert_dialog_new_wristband_replace_existing_wristband_cancel_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        GoogleAnalyticsHandler.instance().logEvent("device_replace_wristband_alert", "device_replace_wristband_alert", "click", "cancel");
                    }
                });
                builder.show();
                GoogleAnalyticsHandler.instance().visitScreen("device_replace_wristband_alert");
            } else {
                // With no wristband linked, removeOtherDevices still stops any in-app counting
                // before setup.
                removeOtherDevices();
                Intent intent = new Intent(getActivity(), DeviceActivity.class);
                startActivity(intent);
            }
            // Logged on every tap, before the user answers the replace dialog.
            GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", "new_device");
        }
    };


}
