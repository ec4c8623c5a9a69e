/*
 * Lets a user who forgot the password ask the HeHa service to start phone verification, then opens
 * the verification screen. onCreate wires the views and runs setup in a fixed order: init reads
 * the phone number and country from the launching Intent, initToolBar and initView set titles, and
 * initViews applies theme colors. Tapping the country row opens LoginCountryActivity for a result,
 * and onActivityResult swaps mCountryData and refreshes its row. Confirm sends the country code
 * and typed number to HeHaManager.auth and, on success, forwards everything to
 * RegisterVerifyActivity with the number marked as registered. Each user action is also logged to
 * Google Analytics under the forget_password screen name.
 */
package com.pelraro.hehahealth.ui.walkingnextui.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.pelraro.analytics.googleanalytics.GoogleAnalyticsHandler;
import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.ui.base.BaseActivity;
import com.pelraro.hehahealth.ui.theme.ThemeManager;
import com.pelraro.hehahealth.ui.walkingnextui.register.RegisterVerifyActivity;
import com.pelraro.hehahealth.ui.walkingnextview.CustomizeToolBar;
import com.pelraro.hehahealth.ui.walkingnextview.loginitemview.LoginEditItemView;
import com.pelraro.hehahealth.ui.walkingnextview.loginitemview.LoginItemView;
import com.pelraro.hehahealth.utility.DialogUtil;
import com.pelraro.sdk.core.APICallback;
import com.pelraro.sdk.core.APIException;
import com.pelraro.sdk.core.APIResponseTask;
import com.pelraro.sdk.data.CountryData;
import com.pelraro.sdk.social.HeHaManager;

public class LoginForgetPasswordActivity extends BaseActivity {
    private static final String TAG = "LoginForgetPassword";

    /**
     * These views are looked up in onCreate, and init, initView and initViews call methods on them
     * with no null check, so the layout must contain all of them.
     */
    TextView confirm_btn;
    LoginItemView country_view;
    LoginEditItemView phone_view;
    CustomizeToolBar toolBar;

    /**
     * The selected country. It comes first from the launching Intent and is replaced when a
     * country is picked. Its code is what gets sent as the area code.
     */
    CountryData mCountryData;

    /**
     * onActivityResult matches this code to know that a result came from the country picker.
     */
    protected static final int REQUEST_CODE = 101;
    public static final String COUNTRY_DATA_EXTRA = "country_data";
    /**
     * Key under which the picked CountryData is read from the picker's result extras. It holds the
     * same string as COUNTRY_DATA_EXTRA.
     */
    protected static final String RESPONSE_KEY = "country_data";

    private String screenName = "forget_password";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login_forget_password);

        base_toolbar = (CustomizeToolBar) findViewById(R.id.toolbar);

        confirm_btn = (TextView) findViewById(R.id.confirm_btn);
        phone_view = (LoginEditItemView) findViewById(R.id.phone_view);
        country_view = (LoginItemView) findViewById(R.id.country_view);
        // toolBar aliases base_toolbar and must be set here, because initToolBar and initViews
        // below call methods on it.
        toolBar = base_toolbar;

        if (null != confirm_btn) {
            confirm_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onConfirmClick();
                }
            });
        }
        if (null != country_view) {
            country_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onViewClick();
                }
            });
        }



        // init reads the Intent extras and fills the phone and country rows. The later steps only
        // set titles and theme colors, which need toolBar and the views already assigned above.
        initStatusBar();
        init();
        initToolBar();
        initView();
        initViews();
    }

    @Override
    protected void init() {

        super.init();

        phone_view.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Requires the launching Intent to carry extras. The phone number under PHONE_KEY prefills
        // the field, and the CountryData under COUNTRY_CODE_DATA_KEY becomes mCountryData below.
        phone_view.setSubTitle(getIntent().getExtras().getString("PHONE_KEY"));
        phone_view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "onfocus", "mobile_number");
                }
            }
        });

        mCountryData = (CountryData) getIntent().getExtras().get("COUNTRY_CODE_DATA_KEY");
        // Must come after the assignment above so the country row shows the passed-in country.
        updateCountryCodeDisplay();

        GoogleAnalyticsHandler.instance().visitScreen(screenName);
    }

    protected void initViews() {

        confirm_btn.setBackgroundResource(ThemeManager.getInstance(getActivityThemeType()).getButtonDrawableResId());
        toolBar.setBackgroundColor(getResources().getColor(ThemeManager.getInstance(getActivityThemeType()).getColorPrimaryResId()));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", "back");
    }

    @Override
    protected void initToolBar() {
        super.initToolBar();
        toolBar.setBarTitle(R.string.authentication_forget_password_forget_password_title);
    }

    /**
     * Opens the country picker; the choice comes back through onActivityResult with REQUEST_CODE.
     */
    protected void onViewClick() {

        Intent intent = new Intent(this, LoginCountryActivity.class);
        startActivityForResult(intent, REQUEST_CODE);

        GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", "country_code");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onHomeClick();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Finishes directly instead of going through onBackPressed, so the toolbar home button logs no
     * back event.
     */
    @Override
    protected void onHomeClick() {
        finish();
    }

    protected void initView() {
        country_view.setTitle(R.string.authentication_select_country_selection_country_title);
        phone_view.setTitle(R.string.authentication_forget_password_phone_number_title_label);
    }

    protected void onConfirmClick() {

        // Uses the country shown at the moment of the tap, so a country picked after typing the
        // number is the one sent.
        String areaCode = mCountryData.getCode();
        String mobile = phone_view.getSubTitle();

        // The loading dialog is shown before the request and hidden in both callbacks. The confirm
        // click is logged as soon as the request is made, whatever its outcome.
        DialogUtil.showLoading(this);
        HeHaManager.getInstance().auth(areaCode, mobile, true, new APIResponseTask(new APICallback() {
            @Override
            public void onSuccess() {
                Log.d(TAG, "forgetPassword onSuccess");
                DialogUtil.hideLoading(mContext);
                goVerificationCode();
            }

            @Override
            public void onFail(APIException e) {
                DialogUtil.hideLoading(mContext);
                onHehaApiError(e);
            }
        }));

        GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", "confirm");
    }

    private void goVerificationCode() {
        Intent intent = new Intent(this, RegisterVerifyActivity.class);
        // Forwards the incoming extras to the verification screen with the current phone and
        // country, and marks the number as already registered.
        Bundle bundle = getIntent().getExtras();
        bundle.putString("PHONE_KEY", phone_view.getSubTitle());
        bundle.putString("COUNTRY_CODE_KEY", mCountryData.getCode());
        bundle.putParcelable("COUNTRY_CODE_DATA_KEY", mCountryData);
        bundle.putBoolean("IS_REGISTERED_KEY",true);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Only RESULT_OK replaces the country; a cancelled picker leaves mCountryData and its row as
     * they were.
     */
    void onResult(
            final int resultCode,
            final CountryData data) {

        if (resultCode == RESULT_OK) {
            mCountryData = data;
            updateCountryCodeDisplay();
        }

    }

    @Override
    public void onActivityResult(
            int requestCode,
            int resultCode,
            Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {

            case REQUEST_CODE: {

                // A null Intent, or one without extras, becomes an empty Bundle, so the lookup
                // below yields null instead of throwing.
                Bundle bundle = data != null && data.getExtras() != null
                        ? data.getExtras()
                        : new Bundle();

                final CountryData value = bundle.getParcelable(RESPONSE_KEY);
                onResult(resultCode, value);
                break;

            }
        }

    }

    /**
     * Shows the country followed by its dialing code. For example, country Japan with code 81
     * gives "Japan +81".
     */
    private void updateCountryCodeDisplay() {
        country_view.setSubTitle(mCountryData.getCountry() + " +"
                + mCountryData.getCode());
    }
}
