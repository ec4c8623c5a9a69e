/*
 * Runs the phone-number login screen: the user picks a country through LoginCountryActivity
 * (returned via onActivityResult), types a mobile number and taps login. onLoginClick validates
 * the number and asks WBHRequest whether it belongs to a WBH account. If it does, a dialog offers
 * LoginWBHActivity; otherwise hehaLogin calls verifyMobile, which leads to registration for a new
 * number or, through an API token and a login-history lookup, to LoginSetPasswordActivity for a
 * registered one. The guest button instead fetches a guest token, resets local data and opens
 * MainActivity as a fresh task. mCountryData and the text in editView are the state the login
 * routes read when they build the next screen's extras.
 */
package com.pelraro.hehahealth.ui.walkingnextui.login;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.pelraro.analytics.googleanalytics.GoogleAnalyticsHandler;
import com.pelraro.db.realm.RealmManager;
import com.pelraro.flux.Action;
import com.pelraro.flux.Dispatcher;
import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.api.response.LoginHistoryResponse;
import com.pelraro.hehahealth.api.task.LoginHistoryApiTask;
import com.pelraro.hehahealth.core.WalkingManager;
import com.pelraro.hehahealth.flux.classes.UserProfile;
import com.pelraro.hehahealth.flux.store.DashboardStore;
import com.pelraro.hehahealth.flux.store.Payload;
import com.pelraro.hehahealth.flux.store.UserProfileStore;
import com.pelraro.hehahealth.ui.base.BaseActivity;
import com.pelraro.hehahealth.ui.theme.ThemeManager;
import com.pelraro.hehahealth.ui.validation.PhoneNumberValidation;
import com.pelraro.hehahealth.ui.walkingnextui.MainActivity;
import com.pelraro.hehahealth.ui.walkingnextui.register.RegisterVerifyActivity;
import com.pelraro.hehahealth.ui.walkingnextview.CustomizeToolBar;
import com.pelraro.hehahealth.ui.walkingnextview.loginitemview.LoginEditItemView;
import com.pelraro.hehahealth.ui.walkingnextview.profileitemview.ProfileTextWithoutArrowItemView;
import com.pelraro.hehahealth.utility.DialogUtil;
import com.pelraro.hehahealth.utility.LocaleUtils;
import com.pelraro.hehahealth.wbh.migrationrequest.MigrationApiUtils;
import com.pelraro.hehahealth.wbh.migrationrequest.MigrationLoginHistoryRequestParamObj;
import com.pelraro.hehahealth.wbh.wbhrequest.CheckIsWBHAccRequestParamObj;
import com.pelraro.hehahealth.wbh.wbhrequest.CheckIsWBHAccResponse;
import com.pelraro.hehahealth.wbh.wbhrequest.WBHRequest;
import com.pelraro.libanalytics.appsflyer.AppsFlyerHandler;
import com.pelraro.libanalytics.talkingdata.TalkingDataHandler;
import com.pelraro.libcore.Logger;
import com.pelraro.sdk.core.APICallback;
import com.pelraro.sdk.core.APIException;
import com.pelraro.sdk.core.APIResponseTask;
import com.pelraro.sdk.core.CountryManager;
import com.pelraro.sdk.data.CountryData;
import com.pelraro.sdk.social.HeHaManager;
import com.pelraro.sdk.social.SocialManager;
import com.pelraro.sdk.social.core.Provider;
import com.pelraro.sdk.social.data.HeHaData;

import java.util.Locale;

/**
 * Implements SocialManagerListener so it can register itself in init; both callbacks only log and
 * do not drive navigation.
 */
public class LoginActivity extends BaseActivity implements SocialManager.SocialManagerListener {
    private static final String TAG = "LoginActivity";
    /**
     * Extra key under which LoginCountryActivity returns the chosen CountryData; it holds the same
     * string as RESPONSE_KEY, which onActivityResult reads, so the two values must stay equal for
     * a picked country to arrive here.
     */
    public static final String COUNTRY_DATA_EXTRA = "country_data";
    /**
     * Request code for the country picker started in onViewClick; onActivityResult handles only
     * this code and ignores any other.
     */
    protected static final int REQUEST_CODE= 101;
    protected static final String RESPONSE_KEY = "country_data";

    ViewGroup otherLoginButtonWrapper;

    CustomizeToolBar custom_toolbar;

    TextView thirdPartyButton, noAccountButton, login_reg_btn;

    LoginEditItemView editView;
    ProfileTextWithoutArrowItemView countryView;
    /**
     * Currently selected country, first taken from LocaleUtils in init and replaced only by a
     * RESULT_OK pick; its code is sent with every phone-number request and forwarded to the next
     * screens.
     */
    CountryData mCountryData;

    private String screenName = "login_and_registration";
    /**
     * Read from the launching Intent in init, false when the extra is absent, and forwarded
     * unchanged to the registration and set-password screens.
     */
    private boolean isFromGuest=false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // base_toolbar is the field the base class holds; custom_toolbar below aliases the same
        // view so initToolBar and initViews can set its title and colour.
        base_toolbar = (CustomizeToolBar) findViewById(R.id.toolbar);

        countryView = (ProfileTextWithoutArrowItemView) findViewById(R.id.country_view);
        login_reg_btn = (TextView) findViewById(R.id.login_reg_btn);
        editView = (LoginEditItemView) findViewById(R.id.account_view);
        thirdPartyButton = (TextView) findViewById(R.id.third_party_btn);

        custom_toolbar = base_toolbar;

        noAccountButton = (TextView) findViewById(R.id.no_account);
        otherLoginButtonWrapper = (ViewGroup) findViewById(R.id.other_login_button_wrapper);

        // Each listener is attached only when its view exists in the layout; the handlers are
        // protected methods, so a subclass can change what each button does without touching this
        // wiring.
        if (thirdPartyButton != null)
            thirdPartyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    on3rdPartyClick();
                }
            });

        if (noAccountButton != null)
            noAccountButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onExperienceClick();
                }
            });

        if (login_reg_btn != null)
            login_reg_btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onLoginClick();
                }
            });

        if (countryView != null)
            countryView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onViewClick();
                }
            });

        if (editView != null)
            editView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onAccountClick();
                }
            });

        // Order matters: init dereferences the views found above and sets mCountryData before
        // displaying it, initToolBar needs custom_toolbar assigned, and initValue switches the
        // field to a number keypad after initView has titled it.
        init();
        initStatusBar();
        initToolBar();
        initView();
        initViews();
        initValue();
    }

    @Override
    protected void initToolBar() {
        super.initToolBar();

        custom_toolbar.setBarTitle(R.string.authentication_login_login_title);
    }

    @Override
    protected void init() {
        super.init();

        // first, register the listener
        SocialManager.getInstance().setListener(this);

        // Clears any country list CountryManager already holds; an empty manager is left
        // untouched.
        if(CountryManager.getInstance().getCountrySize()!=0){
            CountryManager.getInstance().reset();
        }

        // Starting country comes from LocaleUtils and stays until the picker returns RESULT_OK
        // with another one.
        mCountryData = LocaleUtils.instance().getCountryData();

        updateCountryCodeDisplay();

        Logger.log("Locale.getDefault().getLanguage(): " + Locale.getDefault().getLanguage());
        // The third-party (WBH) button is shown only when the device language is exactly "zh"; for
        // any other language it is set to GONE, so it takes no space, and its wrapper is
        // invalidated to redraw.
        if (!Locale.getDefault().getLanguage().equals("zh")){
            thirdPartyButton.setVisibility(View.GONE);
            otherLoginButtonWrapper.invalidate();
        }

        isFromGuest=getIntent().getBooleanExtra(LoginConstant.IS_FROM_GUEST,false);
        Logger.log("isFromGuest = "+isFromGuest);

        GoogleAnalyticsHandler.instance().visitScreen(screenName);
    }

    protected void initViews(){
        // Colours come from ThemeManager for this activity's theme type, so the toolbar, the login
        // button and both link texts follow the active theme rather than fixed layout colours.
        custom_toolbar.setBackgroundColor(getResources().getColor(ThemeManager.getInstance(getActivityThemeType()).getColorPrimaryResId()));

        login_reg_btn.setBackgroundResource(ThemeManager.getInstance(getActivityThemeType()).getButtonDrawableResId());

        thirdPartyButton.setTextColor(getResources().getColor(ThemeManager.getInstance(getActivityThemeType()).getColorPrimaryDark2ResId()));
        noAccountButton.setTextColor(getResources().getColor(ThemeManager.getInstance(getActivityThemeType()).getColorPrimaryDark2ResId()));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", "back");
    }

    /**
     * The analytics event is logged right after guestLogin starts its request, so it records the
     * tap, not a successful guest login.
     */
    protected void onExperienceClick(){
        guestLogin();
        GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", "guest_mode");
    }

    private void updateCountryCodeDisplay() {
        // Shows the country name followed by its dialling code, e.g. a country whose code is 852
        // appears as "<name> +852".
        countryView.setSubTitle(mCountryData.getCountry()
                + " +" + mCountryData.getCode()
        );
    }

    protected void  initView(){
        editView.setTitle(R.string.authentication_login_phone_number_title_label);
        countryView.setTitle(R.string.authentication_login_country_title_label);
    }

    protected void initValue(){
        // Number keypad, so the soft keyboard shows digits only.
        editView.setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    protected void onViewClick(){
        // The picker's answer comes back in onActivityResult under REQUEST_CODE.
        Intent intent = new Intent(this, LoginCountryActivity.class);
        startActivityForResult(intent, REQUEST_CODE);
        GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", "country_code");
    }

    protected void onAccountClick(){
        // The inner EditText of the custom item view is looked up so the soft keyboard can be
        // forced onto it when the row itself is tapped.
        EditText text = (EditText) editView.findViewById(R.id.edit_text);
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);

        // SHOW_IMPLICIT ‒ 等同直接點選切換狀態
        // SHOW_FORCED ‒ 強制顯示軟鍵盤，無論是否已按下選單鍵
        imm.showSoftInput(text, InputMethodManager.SHOW_FORCED);
        GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "onfocus", "mobile_number");
    }

    /**
     * Flow: empty text gives a toast; otherwise PhoneNumberValidation must return SUCCESS before
     * the WBH check runs, and its answer chooses between the WBH dialog and hehaLogin. areaCode
     * and mobile are captured once here so the asynchronous callbacks use the values from the
     * moment of the tap.
     */
    protected void onLoginClick(){
        final String areaCode = mCountryData.getCode();
        final String mobile = editView.getSubTitle();
        if(editView.getSubTitle().isEmpty()){
            Toast.makeText(LoginActivity.this, R.string.authentication_login_warning_wrong_phone_empty, Toast.LENGTH_SHORT).show();
        }else {
            PhoneNumberValidation.Result result = PhoneNumberValidation.instance().isValidNumber(areaCode, mobile);
            if (result == PhoneNumberValidation.Result.SUCCESS) {
                WBHRequest wbhRequest = new WBHRequest();
                // The callback's thread is not assumed: the dialog branch posts itself to the UI
                // thread, and hehaLogin does the same internally.
                wbhRequest.checkIsWBHAccount(new CheckIsWBHAccRequestParamObj(areaCode, mobile), new WBHRequest.CheckIsWBHAccountListener() {
                    @Override
                    public void onResponse(CheckIsWBHAccResponse loginResponse) {
                        // A null response is treated like a non-WBH number and falls through to
                        // hehaLogin.
                        if(loginResponse != null && loginResponse.isWBH) {
                            LoginActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
                                    builder.setMessage(R.string.wbh_login_phone_number_is_wbh_alert_dialog_content)
                                            .setPositiveButton(R.string.wbh_login_phone_number_is_wbh_alert_dialog_positive_button, new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    // LoginWBHActivity receives the typed number under
                                                    // "phone_no" and the whole CountryData under
                                                    // "country_code"; these keys are literal strings,
                                                    // not the LoginConstant keys.
                                                    Intent intent = new Intent(LoginActivity.this, LoginWBHActivity.class);

                                                    Bundle bundle = new Bundle();
                                                    bundle.putString("phone_no", mobile);
                                                    bundle.putParcelable("country_code", mCountryData);

                                                    intent.putExtras(bundle);

                                                    startActivity(intent);
                                                }
                                            })
                                            .setNegativeButton(R.string.wbh_login_phone_number_is_wbh_alert_dialog_negative_button, new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    // Cancelling only closes the dialog; the user stays
                                                    // on this screen and can edit the number or retry.
                                                    dialog.cancel();
                                                }
                                            });
                                    // Create the AlertDialog object and show it
                                    AlertDialog dialog = builder.create();
                                    dialog.show();

                                }
                            });
                        } else {
                            hehaLogin(areaCode, mobile);
                        }
                    }
                });
            } else {
                // result.getText() supplies the message for whichever validation failure
                // PhoneNumberValidation reported.
                Toast.makeText(this, result.getText(), Toast.LENGTH_SHORT).show();
            }
        }
        // Logged on every tap, whether the field is empty, validation fails or the WBH request is
        // still pending.
        GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", "login");
    }

    /**
     * Called from the WBH callback, so showing the loading dialog and starting verifyMobile are
     * posted to the UI thread.
     */
    private void hehaLogin(final String areaCode, final String mobile) {
        LoginActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogUtil.showLoading(LoginActivity.this);
                // verifyMobile succeeding means the number is not yet registered, so the user goes
                // to registration. The error code err_smscode_registered_mobile means it is
                // registered and leads to the password path. Any other failure goes to
                // onHehaApiError. The loading dialog is hidden first in both outcomes.
                HeHaManager.getInstance().verifyMobile(areaCode, mobile, false, new APIResponseTask(new APICallback() {

                    @Override
                    public void onSuccess() {
                        Log.d(TAG, "verifyMobile onSuccess");
                        DialogUtil.hideLoading(mContext);

                        // Registration is started before the profile update is dispatched. The
                        // update writes the country code and number into a copy of the self
                        // profile, sent with IgnoreAPICall set; both values are read again from
                        // mCountryData and editView, not from the captured arguments.
                        goRegister();

                        UserProfile selfProfile = UserProfileStore.instance().getSelfProfileCopy();
                        selfProfile.setCountryCode(LoginActivity.this.mCountryData.getCode());
                        selfProfile.setMobile(LoginActivity.this.editView.getSubTitle());

                        Action action = new Action(Action.ActionType.UPDATE_SELF_USER_PROFILE_USER_PROFILE);
                        action.addPayload(Payload.UserProfile , selfProfile);
                        action.addPayload(Payload.IgnoreAPICall, true);
                        Dispatcher.instance().dispatch(action);
                    }

                    @Override
                    public void onFail(APIException e) {
                        Log.d(TAG, "verifyMobile onFail");
                        DialogUtil.hideLoading(mContext);

                        if (e.errorCode.equals("err_smscode_registered_mobile")) {
                            goLoginPassword(areaCode, mobile);
                        } else {
                            onHehaApiError(e);
                        }
                    }
                }));
            }
        });
    }

    /**
     * Opens RegisterVerifyActivity with IS_REGISTERED_KEY false, because this path is reached only
     * after verifyMobile succeeds; code and number come from the current screen state.
     */
    private void goRegister(){
        Intent intent = new Intent(this, RegisterVerifyActivity.class);

        Bundle bundle = new Bundle();
        bundle.putString(LoginConstant.COUNTRY_CODE_KEY, mCountryData.getCode());
        bundle.putString(LoginConstant.PHONE_KEY, editView.getSubTitle());
        bundle.putBoolean(LoginConstant.IS_REGISTERED_KEY, false);
        bundle.putBoolean(LoginConstant.IS_FROM_GUEST, isFromGuest);
        intent.putExtras(bundle);

        startActivity(intent);
    }

    /**
     * A fresh API token is fetched before the login-history lookup. The lookup runs only when the
     * token call succeeds. A failure shows the generic server-error toast, posted to the UI
     * thread, and logs the response code.
     */
    private void goLoginPassword(final String areaCode, final String phoneNumber){
        Logger.log("");
        HeHaManager.getInstance().getAPIToken(new APIResponseTask() {

            @Override
            public void onSuccess() {
                Logger.log("onSuccess");

                checkIsOldAppUserAndProceedNextPage(areaCode, phoneNumber);
            }

            @Override
            public void onFail(APIException e) {
                LoginActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(LoginActivity.this, R.string.err_internal_server_error, Toast.LENGTH_SHORT).show();
                    }
                });
                Logger.log("onFail:" + e.responseCode);
                e.printStackTrace();
            }
        });
    }

    /**
     * Asks MigrationApiUtils for the number's login history. A non-null response opens
     * LoginSetPasswordActivity with IS_OLD_APP_USER taken from isWK2User(), plus the country code,
     * the number, the CountryData and the guest flag. A null response shows the server-error
     * toast. Both branches run on the UI thread.
     */
    protected void checkIsOldAppUserAndProceedNextPage(final String areaCode, final String phoneNumber){
        MigrationApiUtils emptyMigrationApiUtils = MigrationApiUtils.getInstance();
        MigrationLoginHistoryRequestParamObj obj = new MigrationLoginHistoryRequestParamObj(areaCode, phoneNumber);
        emptyMigrationApiUtils.hehaLoginHistory(obj, LoginActivity.this, new LoginHistoryApiTask.LoginHistoryApiTaskListener() {
            @Override
            public void onGetAction(final LoginHistoryResponse response) {
                LoginActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (response != null) {
                            boolean isOldAppUser = response.isWK2User();

                            Intent intent = new Intent(LoginActivity.this, LoginSetPasswordActivity.class);

                            Bundle bundle = new Bundle();
                            bundle.putString(LoginConstant.COUNTRY_CODE_KEY, mCountryData.getCode());
                            bundle.putString(LoginConstant.PHONE_KEY, editView.getSubTitle());
                            bundle.putParcelable(LoginConstant.COUNTRY_CODE_DATA_KEY, mCountryData);
                            bundle.putBoolean(LoginConstant.IS_FROM_GUEST, isFromGuest);
                            bundle.putBoolean(LoginConstant.IS_OLD_APP_USER, isOldAppUser);
                            intent.putExtras(bundle);

                            startActivity(intent);
                        } else {
                            Toast.makeText(LoginActivity.this, R.string.err_internal_server_error, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * Only RESULT_OK replaces the country; a cancelled picker (e.g. back pressed) keeps the
     * previous selection and its display text.
     */
    void onResult(int resultCode, CountryData value){
        if (resultCode == Activity.RESULT_OK){
            mCountryData = value;
            updateCountryCodeDisplay();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

        switch(requestCode) {
            case REQUEST_CODE: {
                // A missing Intent or missing extras falls back to an empty Bundle, so
                // getParcelable yields null instead of failing; onResult uses value only when
                // resultCode is RESULT_OK.
                Bundle bundle = (imageReturnedIntent!=null&&imageReturnedIntent.getExtras()!=null)?imageReturnedIntent.getExtras():new Bundle();
                CountryData value = bundle.getParcelable(RESPONSE_KEY);
                onResult(resultCode, value);
                break;
            }
        }
    }

    protected void on3rdPartyClick(){
        // Opens the WBH login screen without extras, unlike the dialog path in onLoginClick, which
        // passes the number and country.
        Intent intent = new Intent(this, LoginWBHActivity.class);
        // Start the new activity
        startActivity(intent);
    }

    /**
     * Shows the loading dialog and requests a guest token. On success the Realm data is reset
     * before the guest identity is set up, and MainActivity then opens; on failure the error is
     * reported and the loading dialog hidden.
     */
    private void guestLogin(){

        DialogUtil.showLoading(this);
        HeHaManager.getInstance().getGuestToken(true, new APIResponseTask(new APICallback() {
            @Override
            public void onSuccess(HeHaData heha) {
                DialogUtil.hideLoading(LoginActivity.this);

                // reset all data
                RealmManager.instance().reset();

                Log.d(TAG, "guestLogin onSuccess = "+heha.toString());
                // userId is read from HeHaManager after the token call returns, so TalkingData,
                // AppsFlyer, Crashlytics and the profile all receive the guest's id.
                TalkingDataHandler.instance().logLoginEvent(HeHaManager.getInstance().userId);
                AppsFlyerHandler.instance().logLoginEvent(HeHaManager.getInstance().userId);

                Crashlytics.setString("User ID", HeHaManager.getInstance().userId);
                Crashlytics.setBool("Guest Mode", true);

                WalkingManager.getInstance().setIsGuest(true);

                // The guest profile gets the id, the guest flag, the localized guest display name
                // and the current configuration language. It is dispatched with IgnoreAPICall set,
                // like the profile update in hehaLogin.
                UserProfile selfUserProfile = UserProfileStore.instance().getSelfProfileCopy();
                selfUserProfile.setId(HeHaManager.getInstance().userId);
                selfUserProfile.setGuest(true);
                selfUserProfile.setDisplayName(LoginActivity.this.getString(R.string.account_account_main_guset_mode_guest_table_cell_title_label));
                selfUserProfile.setUserLanguage(LocaleUtils.instance().getConfigurationLanguage());

                Action action = new Action(Action.ActionType.UPDATE_SELF_USER_PROFILE_USER_PROFILE);
                action.addPayload(Payload.UserProfile , selfUserProfile);
                action.addPayload(Payload.IgnoreAPICall, true);
                Dispatcher.instance().dispatch(action);

                // Switches the dashboard to its GUEST display set before MainActivity is opened.
                Action action1 = new Action(Action.ActionType.UPDATE_DASHBOARD_DISPLAY_SET);
                action1.addPayload(Payload.DisplaySet, DashboardStore.DisplaySet.GUEST);
                Dispatcher.instance().dispatch(action1);

                Intent intent = new Intent(LoginActivity.this.mContext, MainActivity.class);
                // NEW_TASK together with CLEAR_TASK clears the existing task, so back from
                // MainActivity does not return to this login screen;
                // overridePendingTransition(0,0) removes the switch animation.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                LoginActivity.this.overridePendingTransition(0,0);
            }

            @Override
            public void onFail(APIException e) {
                // The error is reported first, then the loading dialog is hidden.
                onHehaApiError(e);

                // hideProgressDialog
                DialogUtil.hideLoading(getApplicationContext());
            }

        }));
    }

    // handle login authentication callback
    @Override
    public void onAuthComplete(Provider provider, boolean isSuccess, boolean isFirstLogin) {
        // Only logged; a social auth result does not change this screen.
        Log.d(TAG, "onAuthComplete");
    }

    @Override
    public void onShareComplete(Provider provider, boolean isSuccess, String errorString) {
        Log.d(TAG, "onShareComplete");

    }
}
