/*
 * Logs a user in with a phone number and password against the WBH service, reusing the
 * password-login screen it extends. A click on the login button validates the inputs and then
 * chains three requests: an account check, a login-history fetch for the login count, and the
 * login itself. Each step starts only from the previous step's callback. A login count of zero
 * seeds default profile and dashboard data and opens profile setup. Any other count runs the
 * migration check, which leads to listing previous sessions and then either a kick-sessions prompt
 * or loading user data. The selected country in mCountryData supplies the area code; it comes from
 * intent extras, from the first entry of the country list, or from the country picker's result.
 */
package com.pelraro.hehahealth.ui.walkingnextui.login;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pelraro.analytics.googleanalytics.GoogleAnalyticsHandler;
import com.pelraro.flux.Action;
import com.pelraro.flux.Dispatcher;
import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.api.ApiManager;
import com.pelraro.hehahealth.api.eventlistener.ApiEventListener;
import com.pelraro.hehahealth.api.request.XmppRequest;
import com.pelraro.hehahealth.api.response.LoginHistoryResponse;
import com.pelraro.hehahealth.api.task.LoginHistoryApiTask;
import com.pelraro.hehahealth.api.task.XmppApiTask;
import com.pelraro.hehahealth.core.WalkingManager;
import com.pelraro.hehahealth.flux.classes.UserProfile;
import com.pelraro.hehahealth.flux.store.DashboardStore;
import com.pelraro.hehahealth.flux.store.Payload;
import com.pelraro.hehahealth.flux.store.UserProfileStore;
import com.pelraro.hehahealth.ui.theme.ThemeManager;
import com.pelraro.hehahealth.ui.validation.PasswordValidation;
import com.pelraro.hehahealth.ui.validation.PhoneNumberValidation;
import com.pelraro.hehahealth.ui.walkingnextui.profilesetup.SetupNameActivity;
import com.pelraro.hehahealth.ui.walkingnextview.CustomizeToolBar;
import com.pelraro.hehahealth.ui.walkingnextview.loginitemview.LoginEditItemView;
import com.pelraro.hehahealth.ui.walkingnextview.loginitemview.LoginPasswordItemView;
import com.pelraro.hehahealth.ui.walkingnextview.profileitemview.ProfileTextWithoutArrowItemView;
import com.pelraro.hehahealth.utility.DialogUtil;
import com.pelraro.hehahealth.utility.MigrationUtils;
import com.pelraro.hehahealth.wbh.wbhrequest.CheckIsWBHAccRequestParamObj;
import com.pelraro.hehahealth.wbh.wbhrequest.CheckIsWBHAccResponse;
import com.pelraro.hehahealth.wbh.wbhrequest.WBHLoginRequestParamObj;
import com.pelraro.hehahealth.wbh.wbhrequest.WBHLoginResponse;
import com.pelraro.hehahealth.wbh.wbhrequest.WBHRequest;
import com.pelraro.libcore.Logger;
import com.pelraro.sdk.core.APICallback;
import com.pelraro.sdk.core.APIException;
import com.pelraro.sdk.core.APIResponseTask;
import com.pelraro.sdk.core.CountryManager;
import com.pelraro.sdk.core.HeHaPushManager;
import com.pelraro.sdk.data.CountryData;
import com.pelraro.sdk.social.HeHaManager;
import com.pelraro.sdk.social.data.SessionList;

import java.util.List;

/**
 * base_toolbar, migrationUtils and mContext are inherited from LoginPasswordActivity, as are the
 * session and dashboard steps this class overrides or calls.
 */
public class LoginWBHActivity extends LoginPasswordActivity{
    private static final String TAG = LoginWBHActivity.class.getSimpleName();
    TextView login_wbh_btn;
    EditText edit_text;
    CheckBox check_box;
    LoginPasswordItemView loginPasswordItemView;
    ProfileTextWithoutArrowItemView countryView;
    LoginEditItemView phoneNumberView;
    CustomizeToolBar custom_toolbar;
    TextView tnc_button;
    private String screenName = "login_WBH";
    final int MAX_API_COUNT=2;
    /**
     * Optional intent extra with a phone number to prefill; when present, init locks the phone
     * field.
     */
    public static final String ARG_PHONE_NO = "phone_no";
    /**
     * Optional intent extra read with getParcelable as a CountryData, not as a plain code string.
     */
    public static final String ARG_COUNTRY_DATA = "country_code";
    /**
     * Tags the country-picker launch so that onActivityResult can recognise its reply.
     */
    protected static final int REQUEST_CODE = 101;
    /**
     * Extra key under which the country picker returns the chosen CountryData.
     */
    protected static final String RESPONSE_KEY = "country_data";

    /**
     * Source of the area code for login. init always assigns it before any click can happen, so
     * the login handler dereferences it without a check.
     */
    CountryData mCountryData;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, or every lookup returns null.
        setContentView(R.layout.activity_login_wbh);

        base_toolbar = (CustomizeToolBar) findViewById(R.id.toolbar);
        login_wbh_btn = (TextView) findViewById(R.id.login_wbh_btn);
        LoginPasswordItemView passwordItemView = (LoginPasswordItemView) findViewById(R.id.password_view);
        // The phone and password item views both contain a child with id edit_text, so the lookup
        // is scoped to the password view to get the right field.
        edit_text = (EditText) passwordItemView.findViewById(R.id.edit_text);
        check_box = (CheckBox) findViewById(R.id.check_box);
        phoneNumberView = (LoginEditItemView) findViewById(R.id.account_view);
        phoneNumberView.setEnabled(true);
        countryView = (ProfileTextWithoutArrowItemView) findViewById(R.id.country_view);
        tnc_button=(TextView)findViewById(R.id.tnc_button);
        // Finds the same view as passwordItemView above; this field is the one the visibility
        // toggle and later code use.
        loginPasswordItemView = (LoginPasswordItemView) findViewById(R.id.password_view);
        // The encrypted icon toggles whether the password is shown or masked.
        loginPasswordItemView.findViewById(R.id.encrypted).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginPasswordItemView.onEncryption();
            }
        });
        // custom_toolbar is only an alias of base_toolbar, kept so the theme colour can be applied
        // near the end of onCreate.
        custom_toolbar = base_toolbar;
        if (tnc_button != null) {
            tnc_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openBrowser(getString(R.string.setting_webview_url_t_and_c));
                }
            });
        }

        if (login_wbh_btn != null) {
            login_wbh_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The checks run in a fixed order: an empty phone is reported first, then an
                    // empty password, then an invalid phone. For example, an empty phone with an
                    // empty password shows only the phone toast. A valid phone with an empty
                    // password shows the password toast and sends no request.
                    final String areaCode = mCountryData.getCode();
                    final String mobile = phoneNumberView.getSubTitle();
                    final String password = edit_text.getText().toString();

                    PhoneNumberValidation.Result phoneNumberResult = null;

                    if(phoneNumberView.getSubTitle().isEmpty()) {
                        Toast.makeText(LoginWBHActivity.this, R.string.authentication_login_warning_wrong_phone_empty, Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        phoneNumberResult = PhoneNumberValidation.instance().isValidNumber(areaCode,
                                mobile);
                    }

                    //check password not empty
                    PasswordValidation.instance().isCorrect(password);
                    if (password.isEmpty()) {
                        Toast.makeText(LoginWBHActivity.this, R.string.wbh_login_alert_password_or_phone_incorrect, Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // phoneNumberResult cannot be null here, because the empty-phone branch has
                    // already returned.
                    if (phoneNumberResult != PhoneNumberValidation.Result.SUCCESS) {
                        Toast.makeText(LoginWBHActivity.this, phoneNumberResult.getText(), Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        // Only input that passed every check reaches the network chain, and the
                        // loading dialog starts there.
                        checkIsWBHAccountAndLogin(areaCode, mobile, password);
                    }
                }
            });
        }

        if (countryView != null) {
            countryView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(LoginWBHActivity.this, LoginCountryActivity.class);
                    // The picked country comes back through onActivityResult under REQUEST_CODE.
                    startActivityForResult(intent, REQUEST_CODE);
                }
            });
        }

        View view = findViewById(R.id.forget_password_btn);
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Forgot-password only shows an instruction dialog. The positive button has a
                    // null listener, so it just dismisses. Because the dialog is not cancelable,
                    // back or an outside tap will not close it.
                    AlertDialog.Builder alert = new AlertDialog.Builder(LoginWBHActivity.this);
                    alert.setTitle(R.string.wbh_login_forgot_password_alert_dialog_forgot_password_forgot_password_title);
                    alert.setMessage(R.string.wbh_login_forgot_password_alert_dialog_forgot_password_please_request_password_on_website_content);
                    alert.setPositiveButton(R.string.wbh_login_forgot_password_alert_dialog_forgot_password_confirm_button, null);
                    alert.setCancelable(false);
                    alert.show();
                }
            });
        }

        if (phoneNumberView != null) {
            final EditText editText = (EditText) phoneNumberView.findViewById(R.id.edit_text);
            phoneNumberView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping anywhere on the phone row forces the soft keyboard up for the row's
                    // inner edit field.
                    EditText editText = (EditText) phoneNumberView.findViewById(R.id.edit_text);
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
                }
            });
        }

        // Status bar and toolbar are set up before init, so the toolbar exists when the title is
        // set. init runs before the titles and theme below and may disable the phone row.
        initStatusBar();
        initToolBar();

        init();
        phoneNumberView.setTitle(R.string.authentication_login_phone_number_title_label);
        countryView.setTitle(R.string.authentication_login_country_title_label);
        // Button, toolbar and terms-link colours all come from the theme chosen for this activity
        // type.
        login_wbh_btn.setBackgroundResource(ThemeManager.getInstance(getActivityThemeType()).getButtonDrawableResId());
        custom_toolbar.setBackgroundColor(getResources().getColor(ThemeManager.getInstance(getActivityThemeType()).getColorPrimaryResId()));
        tnc_button.setTextColor(getResources().getColor(ThemeManager.getInstance(getActivityThemeType()).getColorPrimaryDark1ResId()));
        // Restricts the phone field to numeric input.
        phoneNumberView.setInputType(EditorInfo.TYPE_CLASS_NUMBER);

        check_box.setChecked(true);
    }

    /**
     * Shows the loading dialog, which stays up across the whole chain. Each later branch is
     * responsible for hiding it: the rejection dialog here, the login failure toast, first-login
     * setup, the migration callbacks, or getPreviousSessions.
     */
    private void checkIsWBHAccountAndLogin(String areaCode, String mobile, String password){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogUtil.showLoading(LoginWBHActivity.this);
            }
        });
        WBHRequest reuqest = new WBHRequest();
        reuqest.checkIsWBHAccount(new CheckIsWBHAccRequestParamObj(areaCode, mobile), new WBHRequest.CheckIsWBHAccountListener() {
            @Override
            public void onResponse(CheckIsWBHAccResponse loginResponse) {
                // A null response is treated the same as a non-WBH number: the user gets the
                // already-registered dialog, and confirming it closes this screen.
                if (loginResponse!=null && loginResponse.isWBH) {
                    Logger.log("checkIsWBHAccountAndLogin: areaCode=" + areaCode + " , mobile=" + mobile);
                    checkWBHLoginCount(areaCode, mobile, password);
                }else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DialogUtil.hideLoading(LoginWBHActivity.this);
                            AlertDialog.Builder builder = new AlertDialog.Builder(LoginWBHActivity.this);
                            builder.setTitle(R.string.wbh_login_already_registered_heha_account_alert_dialog_already_registered_heha_account_already_registered_heha_account_title)
                                    .setMessage(R.string.wbh_login_already_registered_heha_account_alert_dialog_already_registered_heha_account_number_is_registered_content)
                                    .setPositiveButton(R.string.wbh_login_already_registered_heha_account_alert_dialog_already_registered_heha_account_confirm_button, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                            // finish returns the user to the previous screen
                                            // instead of leaving them on this form.
                                            finish();
                                        }
                                    });
                            AlertDialog dialog = builder.create();
                            dialog.show();
                        }
                    });
                }
            }
        });

    }

    /**
     * Fetches the login history for the same credentials. The login count in the response picks
     * the branch taken after login, so the login itself waits for this callback.
     */
    private void checkWBHLoginCount(String areaCode, String mobile, String password){
        WBHRequest wbhRequest = new WBHRequest();
        final WBHLoginRequestParamObj wbhLoginRequestParamObj = new WBHLoginRequestParamObj(areaCode, mobile, password, false, false);
        wbhRequest.checkIsFirstLogin(wbhLoginRequestParamObj, LoginWBHActivity.this, new LoginHistoryApiTask.LoginHistoryApiTaskListener() {
            @Override
            public void onGetAction(LoginHistoryResponse response) {
                Logger.log("checkWBHLoginCount: areaCode=" + areaCode + " , mobile=" + mobile + " loginCount=" + response.getLoginCount());

                loginWBH(areaCode, mobile, password, response.getLoginCount());
            }
        });
    }

    /**
     * On success, the guest flag and user status are updated and the returned tokens are stored
     * before branching. This ensures that both the setup path and the migration path run with the
     * new session data in place.
     */
    private void loginWBH(final String areaCode, final String mobile, final String password, final int loginCount) {
        WBHRequest wbhRequest = new WBHRequest();
        final WBHLoginRequestParamObj wbhLoginRequestParamObj = new WBHLoginRequestParamObj(areaCode, mobile, password, false, false);
        wbhRequest.login(wbhLoginRequestParamObj, new WBHRequest.WBHLoginListener() {
            @Override
            public void onResponse(boolean loginSuccess, WBHLoginResponse loginResponse) {
                // In the failure branch loginResponse is not read, so only the success branch uses
                // its fields.
                if (loginSuccess) {
                    Logger.log("getWBH onSuccess");
                    Logger.log("userId = " + loginResponse.getUid());
                    Logger.log("loginCount= " + loginCount);

                    WalkingManager.getInstance().setIsGuest(false);
                    WalkingManager.getInstance().updateUserStatus(LoginWBHActivity.this);

                    String userId = loginResponse.getUid();
                    WalkingManager.getInstance().updateWBHUserStatus(LoginWBHActivity.this, userId, true,
                            loginResponse.getAccessToken(), loginResponse.getRefreshToken(), loginResponse.getTokenType(),
                            loginResponse.getSocial(), loginResponse.getExpiresIn());
                    // A count of zero marks a first login on this app. Defaults are seeded and
                    // profile setup opens, and this activity stays on the back stack.
                    if (loginCount == 0) {

                        initNewAccountDefaultData(userId, wbhLoginRequestParamObj);

                        goSetupProfile();
                        // The loading dialog is hidden only after the setup screen has been
                        // started.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogUtil.hideLoading(LoginWBHActivity.this);
                            }
                        });
                    } else {
                        // The migration helper is kept in the inherited field while its
                        // asynchronous checks run. loginDidSuccess continues to the session check,
                        // and onMigrationStatusChecked only hides the loading dialog.
                        migrationUtils = new MigrationUtils(LoginWBHActivity.this, new MigrationUtils.MigrationUtilsListener() {
                            @Override
                            public void loginDidSuccess() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        getPreviousSessions();
                                    }
                                });
                            }

                            @Override
                            public void onMigrationStatusChecked() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        DialogUtil.hideLoading(LoginWBHActivity.this);
                                    }
                                });
                            }
                        });
                        migrationUtils.checkAndHandleMigrationStatus();
                    }

                } else {
                    // A failed login uses the same toast as an empty password, so the user cannot
                    // tell which credential was wrong.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DialogUtil.hideLoading(LoginWBHActivity.this);
                            Toast.makeText(LoginWBHActivity.this, R.string.wbh_login_alert_password_or_phone_incorrect, Toast.LENGTH_SHORT).show();

                        }
                    });
                }
            }
        });
    }

    /**
     * Runs the same branch as loginWBH, but it fetches the login count itself and stores no
     * tokens. It only sets the guest flag and user status before the history call.
     */
    private void setLoginDataAndGoToNextPage(String userId, WBHLoginRequestParamObj wbhLoginRequestParamObj){
        WalkingManager.getInstance().setIsGuest(false);
        WalkingManager.getInstance().updateUserStatus(LoginWBHActivity.this);

        WBHRequest wbhRequest = new WBHRequest();
        wbhRequest.checkIsFirstLogin(wbhLoginRequestParamObj, LoginWBHActivity.this, new LoginHistoryApiTask.LoginHistoryApiTaskListener() {
            @Override
            public void onGetAction(LoginHistoryResponse response) {
                int loginCount= response.getLoginCount();
                if (loginCount==0) {
                    initNewAccountDefaultData(userId, wbhLoginRequestParamObj);

                    goSetupProfile();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DialogUtil.hideLoading(LoginWBHActivity.this);
                        }
                    });
                }else {
                    migrationUtils = new MigrationUtils(LoginWBHActivity.this, new MigrationUtils.MigrationUtilsListener() {
                        @Override
                        public void loginDidSuccess() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    getPreviousSessions();
                                }
                            });
                        }

                        @Override
                        public void onMigrationStatusChecked() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    DialogUtil.hideLoading(LoginWBHActivity.this);
                                }
                            });
                        }
                    });
                    migrationUtils.checkAndHandleMigrationStatus();
                }

            }

        });
    }

    /**
     * Hides the loading dialog first, then asks for the account's previous sessions. Any non-empty
     * list, even one entry, triggers the kick-sessions prompt, and an empty list goes straight to
     * loadUserData. On failure the error is reported and the current session is revoked.
     */
    @Override
    protected void getPreviousSessions() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogUtil.hideLoading(LoginWBHActivity.this);
            }
        });

        HeHaManager.getInstance().getListPreviousSessions(new APIResponseTask(new APICallback() {
            @Override
            public void onSuccess(SessionList data) {
                Logger.log("getListPreviousSessions onSuccess = " + data.data.size());
                if(data.data.size() > 0) {
                    popupKickSessionsAlert();
                } else {
                    loadUserData();
                }
            }

            @Override
            public void onFail(APIException e) {
                onHehaApiError(e);
                revokeCurrentSession();
            }
        }));
    }

    /**
     * Order matters for a new account: XMPP registration is queued, then the self profile is
     * updated through the dispatcher, then the dashboard display set is reset to DEFAULT.
     */
    private void initNewAccountDefaultData(String userId, WBHLoginRequestParamObj wbhLoginRequestParamObj){
        // Once login success, register xmpp server.
        registerXmppAccount();

        // Set userProfile in local cache.
        UserProfile profile = UserProfileStore.instance().getSelfProfileCopy();
        // The profile taken from the store is filled with the new user id, password and mobile,
        // and marked as non-guest. It then reaches the store only through the dispatched update
        // action.
        profile.setId(userId);
        profile.setPassword(wbhLoginRequestParamObj.getPassword());
        profile.setGuest(false);
        profile.setMobile(wbhLoginRequestParamObj.getMobile());
        Action action = new Action(Action.ActionType.UPDATE_SELF_USER_PROFILE_USER_PROFILE);
        action.addPayload(Payload.UserProfile, profile);
        // Both dispatched actions carry IgnoreAPICall as false.
        action.addPayload(Payload.IgnoreAPICall, false);
        Dispatcher.instance().dispatch(action);

        // Sets the dashboard to its default display set for the newly created account.
        Action dashboardAction = new Action(Action.ActionType.UPDATE_DASHBOARD_DISPLAY_SET);
        dashboardAction.addPayload(Payload.DisplaySet, DashboardStore.DisplaySet.DEFAULT);
        dashboardAction.addPayload(Payload.IgnoreAPICall, false);
        Dispatcher.instance().dispatch(dashboardAction);
    }

    /**
     * Queues the XMPP registration on the shared ApiManager without waiting for it. The outcome is
     * only logged, so a failure does not block the login flow.
     */
    private void registerXmppAccount() {
        Logger.log("registerXmppAccount");
        XmppRequest xmppRequest = new XmppRequest();

        XmppApiTask xmppApiTask = new XmppApiTask(this);
        xmppApiTask.setRequest(xmppRequest);
        xmppApiTask.setEventListener(new ApiEventListener() {
            @Override
            public void onEvent(Boolean isSuccess) {
                Logger.log("isSuccess = " + isSuccess);
            }
        });
        ApiManager.instance().addRequest(xmppApiTask);
    }

    /**
     * Both extras tell SetupNameActivity that it follows a completed registration and not a guest
     * conversion.
     */
    private void goSetupProfile(){
        Intent intent_profile = new Intent(LoginWBHActivity.this, SetupNameActivity.class);
        Bundle bundle_profile = new Bundle();
        bundle_profile.putBoolean("IS_REGISTERED_KEY", true);
        bundle_profile.putBoolean("is_from_guest", false);

        intent_profile.putExtras(bundle_profile);
        startActivity(intent_profile);
    }

    /**
     * Hides the loading dialog and registers for push notifications before the parent opens the
     * dashboard.
     */
    @Override
    protected void goDashboard() {
        DialogUtil.hideLoading( mContext );
        registerHeHaPushService();
        super.goDashboard();
    }

    private void registerHeHaPushService() {
        // Registration runs in the background, and both success and failure are only logged, so
        // navigation never waits on it.
        HeHaPushManager.getInstance().registerPushToken(mContext, HeHaPushManager.PushProvider.Baidu, true, new APIResponseTask(new APICallback() {
            @Override
            public void onSuccess() {
                Log.d(TAG, "Register Push Success");
            }

            @Override
            public void onFail(APIException e) {
                Log.d(TAG, "Register Push Failed");
            }
        }));
    }
    @Override
    protected void initToolBar() {
        // The parent sets up the toolbar first, and the title is replaced only if an action bar
        // exists.
        super.initToolBar();

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.wbh_login_wbh_login_title);
        }
    }

    /**
     * Intent extras take precedence. A supplied phone number is shown and locked, and a supplied
     * country replaces the default. For example, extras with a phone but no country give a locked
     * phone field and the first country from CountryManager.
     */
    @Override
    protected void init() {
        super.init();

        // If init data existed, using the settings.
        if (getIntent() != null && getIntent().getExtras() != null) {
            final String phoneNumber = getIntent().getExtras().getString(ARG_PHONE_NO);
            if (phoneNumber != null) {
                phoneNumberView.setSubTitle(phoneNumber);
                phoneNumberView.setEnabled(false);
            }

            final CountryData countryData = getIntent().getExtras().getParcelable(LoginWBHActivity.ARG_COUNTRY_DATA);
            if (countryData != null ){
                mCountryData = countryData;
                updateCountryCodeDisplay();
            }
        }
        // Reached when the extras were absent or had no usable country, so mCountryData is
        // non-null afterwards unless the list is empty.
        if (mCountryData == null) {
            List<CountryData> dataList = CountryManager.getInstance().getCountryList(getApplicationContext());
            // With no country in the intent extras, the first entry of the country list is the
            // default. An empty list would throw IndexOutOfBoundsException here.
            mCountryData = dataList.get(0);
            updateCountryCodeDisplay();
        }
        // Records the screen visit under the name login_WBH.
        GoogleAnalyticsHandler.instance().visitScreen(screenName);
    }

    /**
     * Shows the country name followed by its dialling code. For code 852, the subtitle ends in "
     * +852".
     */
    private void updateCountryCodeDisplay() {
        countryView.setSubTitle(mCountryData.getCountry() + " +" + mCountryData.getCode());
    }

    /**
     * Only RESULT_OK applies the picked country. A cancelled picker keeps the previous selection
     * and display.
     */
    void onResult(int resultCode, CountryData value){
        if (resultCode == Activity.RESULT_OK){
            mCountryData = value;
            updateCountryCodeDisplay();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // REQUEST_CODE is the only code handled, and other request codes fall through with no
        // effect.
        switch (requestCode) {
            case REQUEST_CODE:
                // An empty Bundle stands in when the result carries no extras, so getParcelable
                // returns null instead of failing on a null intent.
                final Bundle bundle = (data != null && data.getExtras() != null) ? data.getExtras() : new Bundle();
                final CountryData value = bundle.getParcelable(RESPONSE_KEY);
                onResult(resultCode, value);
        }
    }

    /**
     * Hands the terms URL to whichever app handles ACTION_VIEW for it.
     */
    private void openBrowser(String url){
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }
}
