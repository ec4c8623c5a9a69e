package com.pelraro.hehahealth.ui.walkingnextui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.widget.EditText;

import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.ui.walkingnextui.MainActivity;
import com.pelraro.hehahealth.ui.walkingnextui.register.RegisterVerifyActivity;
import com.pelraro.sdk.core.APICallback;
import com.pelraro.sdk.core.APIException;
import com.pelraro.sdk.core.APIResponseTask;
import com.pelraro.sdk.data.CountryData;
import com.pelraro.sdk.social.HeHaManager;
import com.pelraro.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * Jobs 4 and 7: a registered number signs in on the password screen (a wrong password gets the
 * dialog), and a forgotten password is reset through the SMS code and then signs in.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginPasswordTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start(0);
        System.setProperty("hehahealth.server", server.getUrl());
        register("852", "61234567", "abc123");
    }

    @After
    public void stopServer() {
        System.clearProperty("hehahealth.server");
        server.stop();
    }

    @Test
    public void passwordLogin() throws Exception {
        LoginSetPasswordActivity screen = Robolectric.buildActivity(LoginSetPasswordActivity.class, passwordIntent()).setup().get();

        typePassword(screen, "wrong99");
        screen.findViewById(R.id.login_btn).performClick();
        await(() -> ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        typePassword(screen, "abc123");
        screen.findViewById(R.id.login_btn).performClick();
        Intent next = await(() -> shadowOf(screen).getNextStartedActivity());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(server.findAccount("852", "61234567").id, HeHaManager.getInstance().userId);
    }

    @Test
    public void forgotPasswordResetsAndSignsIn() throws Exception {
        LoginSetPasswordActivity password = Robolectric.buildActivity(LoginSetPasswordActivity.class, passwordIntent()).setup().get();
        password.findViewById(R.id.forget_password_btn).performClick();
        Intent next = shadowOf(password).getNextStartedActivity();
        assertEquals(LoginForgetPasswordActivity.class.getName(), next.getComponent().getClassName());

        LoginForgetPasswordActivity forget = Robolectric.buildActivity(LoginForgetPasswordActivity.class, next).setup().get();
        forget.findViewById(R.id.confirm_btn).performClick();
        Intent verifyIntent = await(() -> shadowOf(forget).getNextStartedActivity());
        RegisterVerifyActivity verify = Robolectric.buildActivity(RegisterVerifyActivity.class, verifyIntent).setup().get();
        ((EditText) verify.findViewById(R.id.edit_text)).setText(server.smsCodes.get("852-61234567"));
        verify.findViewById(R.id.reg_btn).performClick();
        Intent resetIntent = await(() -> shadowOf(verify).getNextStartedActivity());
        assertEquals(LoginResetPasswordActivity.class.getName(), resetIntent.getComponent().getClassName());

        LoginResetPasswordActivity reset = Robolectric.buildActivity(LoginResetPasswordActivity.class, resetIntent).setup().get();
        typePassword(reset, "new456");
        reset.findViewById(R.id.confirm_btn).performClick();
        Intent home = await(() -> shadowOf(reset).getNextStartedActivity());
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("new456", server.findAccount("852", "61234567").password);
    }

    private static Intent passwordIntent() {
        Parcel parcel = Parcel.obtain();
        parcel.writeString("Hong Kong");
        parcel.writeString(null);
        parcel.writeString("852");
        parcel.setDataPosition(0);
        CountryData hongKong = CountryData.CREATOR.createFromParcel(parcel);
        return new Intent(RuntimeEnvironment.getApplication(), LoginSetPasswordActivity.class)
                .putExtra(LoginConstant.COUNTRY_CODE_KEY, "852").putExtra(LoginConstant.PHONE_KEY, "61234567")
                .putExtra(LoginConstant.COUNTRY_CODE_DATA_KEY, hongKong)
                .putExtra(LoginConstant.IS_FROM_GUEST, false).putExtra(LoginConstant.IS_OLD_APP_USER, false);
    }

    private static void typePassword(android.app.Activity screen, String text) {
        ((EditText) screen.findViewById(R.id.password_view).findViewById(R.id.edit_text)).setText(text);
    }

    /** Creates the account through the sdk, as RegisterVerifyActivity and RegisterPasswordActivity do. */
    private void register(String area, String mobile, String pw) throws Exception {
        HeHaManager.getInstance().verifyMobile(area, mobile, false, new APIResponseTask(callback()));
        String code = await(() -> server.smsCodes.get(area + "-" + mobile));
        HeHaManager.getInstance().verifyCode(area, mobile, code, new APIResponseTask(callback()));
        await(() -> server.smsCodes.get(area + "-" + mobile) == null ? true : null);
        HeHaManager.getInstance().setPassword(area, mobile, pw, false, new APIResponseTask(callback()));
        await(() -> server.findAccount(area, mobile));
    }

    private static APICallback callback() {
        return new APICallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFail(APIException e) {
                throw new AssertionError(e.errorCode);
            }
        };
    }

    /** Runs the main looper (and its clock, for the tasks posted with a delay) until the server's answer has arrived. */
    private static <T> T await(Callable<T> value) throws Exception {
        for (long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(10); System.nanoTime() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            T v = value.call();
            if (v != null) return v;
        }
        throw new AssertionError("timed out");
    }
}
