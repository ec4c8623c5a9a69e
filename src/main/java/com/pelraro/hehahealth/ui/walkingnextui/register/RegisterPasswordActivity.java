/*
 * Collects a password for the phone number passed in from the earlier registration step and
 * completes registration through HeHaManager. onCreate wires the views, and init reads the area
 * code, phone number and guest flag from the intent extras. The register button validates the
 * password, and setPassword sends it with the subscription checkbox state. On success, the
 * callback handles guest-mode cleanup, token timing, XMPP account creation and analytics,
 * dispatches profile and dashboard updates, and opens the name setup screen with the same extras.
 * Failures are handed to onHehaApiError.
 */
package com.pelraro.hehahealth.ui.walkingnextui.register;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pelraro.analytics.googleanalytics.GoogleAnalyticsHandler;
import com.pelraro.db.realm.RealmManager;
import com.pelraro.flux.Action;
import com.pelraro.flux.Dispatcher;
import com.pelraro.hehahealth.PrefsHandler;
import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.api.ApiManager;
import com.pelraro.hehahealth.api.eventlistener.ApiEventListener;
import com.pelraro.hehahealth.api.request.XmppRequest;
import com.pelraro.hehahealth.api.task.XmppApiTask;
import com.pelraro.hehahealth.core.WalkingManager;
import com.pelraro.hehahealth.flux.classes.UserProfile;
import com.pelraro.hehahealth.flux.store.DashboardStore;
import com.pelraro.hehahealth.flux.store.Payload;
import com.pelraro.hehahealth.flux.store.UserProfileStore;
import com.pelraro.hehahealth.ui.base.BaseActivity;
import com.pelraro.hehahealth.ui.validation.PasswordValidation;
import com.pelraro.hehahealth.ui.walkingnextui.profilesetup.SetupNameActivity;
import com.pelraro.hehahealth.ui.walkingnextview.CustomizeToolBar;
import com.pelraro.hehahealth.ui.walkingnextview.loginitemview.LoginPasswordItemView;
import com.pelraro.hehahealth.utility.LocaleUtils;
import com.pelraro.hehahealth.utility.WebBrowserUtil;
import com.pelraro.libanalytics.appsflyer.AppsFlyerHandler;
import com.pelraro.libanalytics.talkingdata.TalkingDataHandler;
import com.pelraro.libcore.Logger;
import com.pelraro.sdk.core.APICallback;
import com.pelraro.sdk.core.APIException;
import com.pelraro.sdk.core.APIResponseTask;
import com.pelraro.sdk.social.HeHaManager;

public class RegisterPasswordActivity extends BaseActivity {


    private static final String TAG = "RegisterPassword";
    private String screenName = "registration_password";
    LoginPasswordItemView account_view;
    CustomizeToolBar toolBar;

    /**
     * areaCode, mobile and isFromGuest are replaced by the intent extras in init, and isEdm is
     * replaced by the checkbox state at submit time.
     */
    String areaCode = "";
    String mobile = "";
    boolean isEdm = true;
    boolean isFromGuest = false;

    EditText edit_text;
    CheckBox check_box;
    TextView agreement_suffix;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_password);
        base_toolbar = (CustomizeToolBar) findViewById(R.id.toolbar);
        agreement_suffix = (TextView) findViewById(R.id.agreement_suffix);
        toolBar = (CustomizeToolBar) base_toolbar;
        edit_text = (EditText) findViewById(R.id.edit_text);
        check_box = (CheckBox) findViewById(R.id.check_box);
        account_view = (LoginPasswordItemView) findViewById(R.id.account_view);

        // Each listener is attached only when its view exists in the layout.
        if (agreement_suffix != null) {
            agreement_suffix.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onAgreementClick();
                }
            });
        }

        View encyptionBtn = findViewById(R.id.encrypted);

        if (encyptionBtn != null) {
            encyptionBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onEncryption();
                }
            });
        }

        View reg_btn = findViewById(R.id.reg_btn);

        if (reg_btn != null) {
            reg_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onRegButtonClick();
                }
            });
        }

        if (check_box != null) {
            check_box.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onSubscriptionClick();

                }
            });
        }

        init();
        initStatusBar();
        initToolBar();
        initHint();
    }

    @Override
    protected void init() {
        super.init();
        // These extra keys must match what the previous screen put in the intent; a missing
        // is_from_guest reads as false.
        areaCode = getIntent().getExtras().getString("COUNTRY_CODE_KEY");
        mobile = getIntent().getExtras().getString("PHONE_KEY");
        isFromGuest = getIntent().getExtras().getBoolean("is_from_guest");

        edit_text.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only gaining focus is logged; losing focus does nothing.
                if (hasFocus) {
                    GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "onfocus", "password");

                }
            }
        });
        GoogleAnalyticsHandler.instance().visitScreen(screenName);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", "back");

    }

    @Override
    protected void initToolBar() {
        super.initToolBar();
        toolBar.setBarTitle(R.string.authentication_setup_password_setup_password_title);
    }

    protected void initHint() {
        edit_text.setHint(R.string.authentication_setup_password_password_content_label);
    }

    protected void onEncryption() {
        // Showing or hiding the password is handled by account_view; this screen only records the
        // tap.
        account_view.onEncryption();
        GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", "view_password");
    }

    protected void onSubscriptionClick() {
        GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", "subscription");
    }

    protected void onRegButtonClick() {
        // On failure the validator runs a second time to get the message for the toast, and the
        // register click is logged whether or not validation passed.
        if (PasswordValidation.instance().isCorrect(edit_text.getText().toString()) == PasswordValidation.Result.CORRECT) {
            setPassword();
        } else {
            Toast toast = Toast.makeText(this, PasswordValidation.instance().isCorrect(edit_text.getText().toString()).getText(), Toast.LENGTH_SHORT);
            toast.show();
        }

        GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", "register");
    }

    private void setPassword() {
        final String password = edit_text.getText().toString();
        // The checkbox is read at submit time, so its final state is the one sent.
        isEdm = check_box.isChecked();
        HeHaManager.getInstance().setPassword(areaCode, mobile, password, isEdm, new APIResponseTask(new APICallback() {

            @Override
            public void onSuccess() {
                Log.d(TAG, "setPassword onSuccess");

                // when login in guest mode, reset old db
                if (isFromGuest) {
                    Logger.log("RealmManager reset");

                    // The local database is reset only for users who came from guest mode; direct
                    // registrations keep it.
                    RealmManager.instance().reset();
                }

                // not guest
                WalkingManager.getInstance().setIsGuest(false);

                PrefsHandler.instance().setExpiresIn(HeHaManager.getInstance().expiresIn);
                // The timestamp is stored in whole seconds (milliseconds divided by 1000) and
                // paired with the expiresIn value saved just above.
                PrefsHandler.instance().setAccessTokenTimestamp(System.currentTimeMillis() / 1000L);
                WalkingManager.getInstance().updateUserStatus(mContext);

                // register XMPP account
                registerXmppAccount();

                // analytics tool
                TalkingDataHandler.instance().logRegisterEvent(HeHaManager.getInstance().userId);
                TalkingDataHandler.instance().logLoginEvent(HeHaManager.getInstance().userId);
                AppsFlyerHandler.instance().logRegisterEvent(HeHaManager.getInstance().userId);
                AppsFlyerHandler.instance().logLoginEvent(HeHaManager.getInstance().userId);

                //store state update
                /**
                 * store setting
                 *  - user profile
                 *  - dashboard set:default
                 */

                UserProfile profile = UserProfileStore.instance().getSelfProfileCopy();
                // Starts from a copy of the current profile and overwrites only id, password,
                // guest flag and language, so other fields entered earlier are kept.
                profile.setId(HeHaManager.getInstance().userId);
                profile.setPassword(password);
                profile.setGuest(false);
                profile.setUserLanguage(LocaleUtils.instance().getConfigurationLanguage());

                Action action = new Action(Action.ActionType.UPDATE_SELF_USER_PROFILE_USER_PROFILE);
                action.addPayload(Payload.UserProfile, profile);
                // Unlike the weight screen's update, these actions set IgnoreAPICall to false.
                action.addPayload(Payload.IgnoreAPICall, false);
                Dispatcher.instance().dispatch(action);

                Action dashboardAction = new Action(Action.ActionType.UPDATE_DASHBOARD_DISPLAY_SET);
                // Registration resets the dashboard display set to DEFAULT.
                dashboardAction.addPayload(Payload.DisplaySet, DashboardStore.DisplaySet.DEFAULT);
                dashboardAction.addPayload(Payload.IgnoreAPICall, false);
                Dispatcher.instance().dispatch(dashboardAction);

                // Navigation comes after both dispatches and does not wait for the XMPP request
                // queued earlier.
                goSetupProfile();
            }

            @Override
            public void onFail(APIException e) {
                onHehaApiError(e);
            }
        }));
    }

    private void goSetupProfile(){
        Intent intent = new Intent(this, SetupNameActivity.class);
        // All incoming extras are forwarded, so the name setup screen receives the same area code,
        // phone and guest flag.
        Bundle bundle = this.getIntent().getExtras();
        intent.putExtras(bundle);

        startActivity(intent);
    }

    protected void onAgreementClick() {
        WebBrowserUtil.openUrl(this, getString(R.string.setting_webview_url_t_and_c));
        GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", "term_and_condition");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retVal = true;
        int itemID = item.getItemId();
        if (itemID == android.R.id.home) {
            onHomeClick();
        } else {
            retVal = super.onOptionsItemSelected(item);
        }

        return retVal;
    }

    @Override
    protected void onHomeClick() {
        finish();
    }

    /**
     * The XMPP request is queued on ApiManager, and its result is only logged, so a failure there
     * does not stop or change the registration flow.
     */
    private void registerXmppAccount() {
        Logger.log("registerXmppAccount");


        XmppRequest request = new XmppRequest();
        XmppApiTask apiTask = new XmppApiTask(this);
        apiTask.setRequest(request);
        apiTask.setEventListener(new ApiEventListener() {
            @Override
            public void onEvent(Boolean isSuccess) {
                Logger.log("isSuccess = " + isSuccess);
            }
        });
        ApiManager.instance().addRequest(apiTask);
    }

}
