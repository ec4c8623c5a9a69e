package com.pelraro.hehahealth.ui.walkingnextui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.widget.EditText;
import android.widget.TextView;

import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.ServerTestBase;
import com.pelraro.hehahealth.ServerTestBase;
import com.pelraro.hehahealth.ui.walkingnextui.MainActivity;
import com.pelraro.hehahealth.ui.walkingnextui.register.RegisterVerifyActivity;
import com.pelraro.sdk.data.CountryData;
import com.pelraro.sdk.social.HeHaManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * A registered number signs in on the password screen (a wrong password gets the
 * dialog), and a forgotten password is reset through the SMS code and then signs in.
 */
public class LoginPasswordTest extends ServerTestBase {
    @Test
    public void passwordLogin() throws Exception {
        register("852", "61230401", "abc123");
        LoginSetPasswordActivity screen = Robolectric.buildActivity(LoginSetPasswordActivity.class, passwordIntent("61230401")).setup().get();

        typePassword(screen, "wrong99");
        screen.findViewById(R.id.login_btn).performClick();
        await(() -> ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        typePassword(screen, "abc123");
        screen.findViewById(R.id.login_btn).performClick();
        Intent next = await(() -> shadowOf(screen).getNextStartedActivity());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(server.findAccount("852", "61230401").id, HeHaManager.getInstance().userId);
    }

    @Test
    public void forgotPasswordResetsAndSignsIn() throws Exception {
        register("852", "61230402", "abc123");
        LoginSetPasswordActivity password = Robolectric.buildActivity(LoginSetPasswordActivity.class, passwordIntent("61230402")).setup().get();
        password.findViewById(R.id.forget_password_btn).performClick();
        Intent next = shadowOf(password).getNextStartedActivity();
        assertEquals(LoginForgetPasswordActivity.class.getName(), next.getComponent().getClassName());

        LoginForgetPasswordActivity forget = Robolectric.buildActivity(LoginForgetPasswordActivity.class, next).setup().get();
        forget.findViewById(R.id.confirm_btn).performClick();
        Intent verifyIntent = await(() -> shadowOf(forget).getNextStartedActivity());
        RegisterVerifyActivity verify = Robolectric.buildActivity(RegisterVerifyActivity.class, verifyIntent).setup().get();
        ((EditText) verify.findViewById(R.id.edit_text)).setText(server.smsCodes.get("852-61230402"));
        verify.findViewById(R.id.reg_btn).performClick();
        Intent resetIntent = await(() -> shadowOf(verify).getNextStartedActivity());
        assertEquals(LoginResetPasswordActivity.class.getName(), resetIntent.getComponent().getClassName());

        LoginResetPasswordActivity reset = Robolectric.buildActivity(LoginResetPasswordActivity.class, resetIntent).setup().get();
        typePassword(reset, "new456");
        reset.findViewById(R.id.confirm_btn).performClick();
        Intent home = await(() -> shadowOf(reset).getNextStartedActivity());
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("new456", server.findAccount("852", "61230402").password);
    }

    @Test
    public void forgotPasswordVerifiesTheCountryAndNumberEntered() throws Exception {
        register("853", "66230403", "abc123");
        LoginSetPasswordActivity password = Robolectric.buildActivity(LoginSetPasswordActivity.class, passwordIntent("61230403")).setup().get();
        password.findViewById(R.id.forget_password_btn).performClick();
        LoginForgetPasswordActivity forget = Robolectric.buildActivity(LoginForgetPasswordActivity.class, shadowOf(password).getNextStartedActivity()).setup().get();
        // the member picks Macau and types the number before asking for the code
        forget.findViewById(R.id.country_view).performClick();
        Parcel parcel = Parcel.obtain();
        parcel.writeString("Macau");
        parcel.writeString(null);
        parcel.writeString("853");
        parcel.setDataPosition(0);
        shadowOf(forget).receiveResult(shadowOf(forget).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra(LoginActivity.COUNTRY_DATA_EXTRA, CountryData.CREATOR.createFromParcel(parcel)));
        ((EditText) forget.findViewById(R.id.phone_view).findViewById(R.id.edit_text)).setText("66230403");
        forget.findViewById(R.id.confirm_btn).performClick();
        Intent verifyIntent = await(() -> shadowOf(forget).getNextStartedActivity());
        RegisterVerifyActivity verify = Robolectric.buildActivity(RegisterVerifyActivity.class, verifyIntent).setup().get();
        assertEquals("+853 66230403", ((TextView) verify.findViewById(R.id.phone_number)).getText().toString());
    }

    private static Intent passwordIntent(String mobile) {
        Parcel parcel = Parcel.obtain();
        parcel.writeString("Hong Kong");
        parcel.writeString(null);
        parcel.writeString("852");
        parcel.setDataPosition(0);
        CountryData hongKong = CountryData.CREATOR.createFromParcel(parcel);
        return new Intent(RuntimeEnvironment.getApplication(), LoginSetPasswordActivity.class)
                .putExtra(LoginConstant.COUNTRY_CODE_KEY, "852").putExtra(LoginConstant.PHONE_KEY, mobile)
                .putExtra(LoginConstant.COUNTRY_CODE_DATA_KEY, hongKong)
                .putExtra(LoginConstant.IS_FROM_GUEST, false).putExtra(LoginConstant.IS_OLD_APP_USER, false);
    }

    private static void typePassword(android.app.Activity screen, String text) {
        ((EditText) screen.findViewById(R.id.password_view).findViewById(R.id.edit_text)).setText(text);
    }
}
