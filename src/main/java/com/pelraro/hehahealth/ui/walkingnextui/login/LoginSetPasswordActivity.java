package com.pelraro.hehahealth.ui.walkingnextui.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pelraro.analytics.googleanalytics.GoogleAnalyticsHandler;
import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.ui.theme.ThemeManager;
import com.pelraro.hehahealth.ui.validation.PasswordValidation;
import com.pelraro.hehahealth.ui.walkingnextview.CustomizeToolBar;
import com.pelraro.hehahealth.ui.walkingnextview.loginitemview.LoginPasswordItemView;
import com.pelraro.hehahealth.ui.walkingnextview.profileitemview.ProfileTextWithoutArrowItemView;
import com.pelraro.libcore.Logger;
import com.pelraro.sdk.data.CountryData;

/**
 * Password screen for a registered number. LoginActivity opens it with the extras COUNTRY_CODE_KEY,
 * PHONE_KEY, COUNTRY_CODE_DATA_KEY, is_from_guest and is_old_app_user (LoginConstant). The login
 * itself (token, other sessions, migration, member data, dashboard) is LoginPasswordActivity's.
 * "Forgot password" opens LoginForgetPasswordActivity with the same extras.
 */
public class LoginSetPasswordActivity extends LoginPasswordActivity {

    CustomizeToolBar toolBar;
    ProfileTextWithoutArrowItemView countryView;
    ProfileTextWithoutArrowItemView phoneView;
    LoginPasswordItemView passwordView;
    EditText edit_text;
    TextView login_btn;
    TextView forget_password_btn;

    CountryData mCountryData;
    /**
     * From the login history (LoginHistoryResponse.isWK2User). Kept for the log only: whether an
     * old-app account needs its data moved is decided after login by MigrationUtils.
     */
    boolean isOldAppUser = false;

    private String screenName = "login_password";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_set_password);

        base_toolbar = (CustomizeToolBar) findViewById(R.id.toolbar);
        toolBar = base_toolbar;
        countryView = (ProfileTextWithoutArrowItemView) findViewById(R.id.country_view);
        phoneView = (ProfileTextWithoutArrowItemView) findViewById(R.id.phone_view);
        passwordView = (LoginPasswordItemView) findViewById(R.id.password_view);
        edit_text = (EditText) passwordView.findViewById(R.id.edit_text);
        login_btn = (TextView) findViewById(R.id.login_btn);
        forget_password_btn = (TextView) findViewById(R.id.forget_password_btn);

        passwordView.findViewById(R.id.encrypted).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                passwordView.onEncryption();
            }
        });
        login_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLoginClick();
            }
        });
        forget_password_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onForgetPasswordClick();
            }
        });

        // init reads the extras that initView shows.
        init();
        initStatusBar();
        initToolBar();
        initView();
    }

    @Override
    protected void init() {
        super.init();

        Bundle extras = getIntent().getExtras();
        areaCode = extras.getString(LoginConstant.COUNTRY_CODE_KEY);
        mobile = extras.getString(LoginConstant.PHONE_KEY);
        mCountryData = extras.getParcelable(LoginConstant.COUNTRY_CODE_DATA_KEY);
        // Read by LoginPasswordActivity after login: a guest's local data is reset.
        isFromGuest = extras.getBoolean(LoginConstant.IS_FROM_GUEST, false);
        isOldAppUser = extras.getBoolean(LoginConstant.IS_OLD_APP_USER, false);
        Logger.log("isFromGuest = " + isFromGuest + ", isOldAppUser = " + isOldAppUser);

        GoogleAnalyticsHandler.instance().visitScreen(screenName);
    }

    @Override
    protected void initToolBar() {
        super.initToolBar();
        toolBar.setBarTitle(R.string.authentication_login_login_title);
    }

    protected void initView() {
        countryView.setTitle(R.string.authentication_login_country_title_label);
        // For example, "Hong Kong" with code "852" shows as "Hong Kong +852".
        if (mCountryData != null) {
            countryView.setSubTitle(mCountryData.getCountry() + " +" + mCountryData.getCode());
        } else {
            countryView.setSubTitle("+" + areaCode);
        }
        phoneView.setTitle(R.string.authentication_login_phone_number_title_label);
        phoneView.setSubTitle(mobile);
        edit_text.setHint(R.string.profile_setting_password);

        login_btn.setBackgroundResource(ThemeManager.getInstance(getActivityThemeType()).getButtonDrawableResId());
        toolBar.setBackgroundColor(getResources().getColor(ThemeManager.getInstance(getActivityThemeType()).getColorPrimaryResId()));
        forget_password_btn.setTextColor(getResources().getColor(ThemeManager.getInstance(getActivityThemeType()).getColorPrimaryDark2ResId()));
    }

    /**
     * The password is checked by the server (a wrong one gets LoginPasswordActivity's dialog);
     * only an empty field is stopped here.
     */
    protected void onLoginClick() {
        password = edit_text.getText().toString();
        if (password.isEmpty()) {
            Toast.makeText(this, PasswordValidation.Result.ERROR_LENGTH.getText(), Toast.LENGTH_SHORT).show();
        } else {
            login();
        }
        GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", "login");
    }

    /**
     * Hands on this screen's extras, which hold the PHONE_KEY and COUNTRY_CODE_DATA_KEY that
     * LoginForgetPasswordActivity reads, and the COUNTRY_CODE_KEY that RegisterVerifyActivity
     * reads after it.
     */
    protected void onForgetPasswordClick() {
        Intent intent = new Intent(this, LoginForgetPasswordActivity.class);
        intent.putExtras(getIntent().getExtras());
        startActivity(intent);
        GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", "forget_password");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", "back");
    }
}
