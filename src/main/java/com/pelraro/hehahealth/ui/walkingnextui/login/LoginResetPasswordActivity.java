package com.pelraro.hehahealth.ui.walkingnextui.login;

import android.os.Bundle;
import android.util.Log;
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
import com.pelraro.hehahealth.utility.DialogUtil;
import com.pelraro.sdk.core.APICallback;
import com.pelraro.sdk.core.APIException;
import com.pelraro.sdk.core.APIResponseTask;
import com.pelraro.sdk.social.HeHaManager;

/**
 * Last step of the forgotten-password flow, opened by RegisterVerifyActivity once the code for a
 * registered number is verified. Its extras carry COUNTRY_CODE_KEY, PHONE_KEY and is_from_guest.
 * The new password must pass PasswordValidation; HeHaManager.resetPassword then sets it, and the
 * user is signed in with it through LoginPasswordActivity.login.
 */
public class LoginResetPasswordActivity extends LoginPasswordActivity {
    private static final String TAG = "LoginResetPassword";

    CustomizeToolBar toolBar;
    LoginPasswordItemView passwordView;
    EditText edit_text;
    TextView confirm_btn;

    private String screenName = "forget_password_reset";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_reset_password);

        base_toolbar = (CustomizeToolBar) findViewById(R.id.toolbar);
        toolBar = base_toolbar;
        passwordView = (LoginPasswordItemView) findViewById(R.id.password_view);
        edit_text = (EditText) passwordView.findViewById(R.id.edit_text);
        confirm_btn = (TextView) findViewById(R.id.confirm_btn);

        passwordView.findViewById(R.id.encrypted).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                passwordView.onEncryption();
            }
        });
        confirm_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirmClick();
            }
        });

        init();
        initStatusBar();
        initToolBar();
        initView();
    }

    @Override
    protected void init() {
        super.init();

        // The launching intent must carry extras (RegisterVerifyActivity forwards its own).
        Bundle extras = getIntent().getExtras();
        areaCode = extras.getString(LoginConstant.COUNTRY_CODE_KEY);
        mobile = extras.getString(LoginConstant.PHONE_KEY);
        isFromGuest = extras.getBoolean(LoginConstant.IS_FROM_GUEST, false);

        GoogleAnalyticsHandler.instance().visitScreen(screenName);
    }

    @Override
    protected void initToolBar() {
        super.initToolBar();
        toolBar.setBarTitle(R.string.screensa_reset_password_title);
    }

    protected void initView() {
        edit_text.setHint(R.string.authentication_setup_password_password_content_label);
        confirm_btn.setBackgroundResource(ThemeManager.getInstance(getActivityThemeType()).getButtonDrawableResId());
        toolBar.setBackgroundColor(getResources().getColor(ThemeManager.getInstance(getActivityThemeType()).getColorPrimaryResId()));
    }

    /**
     * Only a CORRECT password is sent; any other Result supplies the toast text, as on the
     * registration password screen.
     */
    protected void onConfirmClick() {
        String input = edit_text.getText().toString();
        PasswordValidation.Result result = PasswordValidation.instance().isCorrect(input);
        if (result == PasswordValidation.Result.CORRECT) {
            resetPassword(input);
        } else {
            Toast.makeText(this, result.getText(), Toast.LENGTH_SHORT).show();
        }
        GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", "confirm");
    }

    /**
     * On success the new password signs in like a normal password login, so the session check,
     * migration and member loading of LoginPasswordActivity all run.
     */
    private void resetPassword(final String newPassword) {
        DialogUtil.showLoading(this);
        HeHaManager.getInstance().resetPassword(areaCode, mobile, newPassword, new APIResponseTask(new APICallback() {
            @Override
            public void onSuccess() {
                Log.d(TAG, "resetPassword onSuccess");
                DialogUtil.hideLoading(mContext);
                password = newPassword;
                login();
            }

            @Override
            public void onFail(APIException e) {
                DialogUtil.hideLoading(mContext);
                onHehaApiError(e);
            }
        }));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", "back");
    }
}
