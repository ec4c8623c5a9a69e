/*
 * Exercises the password, forgot-password, guest and migration-polling paths of login against the
 * server that ServerTestBase provides. Each test registers its own number first, and each later
 * screen is built from the intent that shadowOf(...).getNextStartedActivity captured from the
 * screen before it. passwordIntent and typePassword prepare LoginSetPasswordActivity. post and
 * signInOnAnotherPhone call the server's HTTP endpoints directly, which gives the account a
 * session on a second device.
 */
package com.pelraro.hehahealth.ui.walkingnextui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Parcel;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.ServerTestBase;
import com.pelraro.hehahealth.ServerTestBase;
import com.pelraro.hehahealth.api.response.ProfileExtraInfoResponse.MigrationStatus;
import com.pelraro.hehahealth.db.realmdbmodel.StepHourlyDBModel;
import com.pelraro.hehahealth.ui.walkingnextui.MainActivity;
import com.pelraro.hehahealth.ui.walkingnextui.register.RegisterVerifyActivity;
import com.pelraro.sdk.data.CountryData;
import com.pelraro.sdk.social.HeHaManager;
import com.pelraro.standin.StandInServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

import io.realm.Realm;

/**
 * A registered number signs in on the password screen (a wrong password gets the
 * dialog), and a forgotten password is reset through the SMS code and then signs in; a guest who
 * stops at the other-phone dialog keeps the guest's data, and a closed login screen stops the
 * migration status polls.
 */
public class LoginPasswordTest extends ServerTestBase {
    @Test
    public void passwordLogin() throws Exception {
        register("852", "61230401", "abc123");
        LoginSetPasswordActivity screen = Robolectric.buildActivity(LoginSetPasswordActivity.class, passwordIntent("61230401")).setup().get();

        typePassword(screen, "wrong99");
        screen.findViewById(R.id.login_btn).performClick();
        // The lambda yields the latest alert dialog, so the wait ends once the wrong-password
        // dialog exists.
        await(() -> ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        typePassword(screen, "abc123");
        screen.findViewById(R.id.login_btn).performClick();
        Intent next = await(() -> shadowOf(screen).getNextStartedActivity());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The signed-in user id must equal the server account's id, which ties the new session to
        // this number.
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
        // Confirmed without typing a number, so the forget screen works with the number it
        // received from the password screen.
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
        // The server now stores the new password, so the reset reached it.
        assertEquals("new456", server.findAccount("852", "61230402").password);
    }

    @Test
    public void forgotPasswordVerifiesTheCountryAndNumberEntered() throws Exception {
        // The account exists only under 853 66230403, while the password screen is opened for 852
        // 61230403; only the values entered on the forget screen can reach the verify screen.
        register("853", "66230403", "abc123");
        LoginSetPasswordActivity password = Robolectric.buildActivity(LoginSetPasswordActivity.class, passwordIntent("61230403")).setup().get();
        password.findViewById(R.id.forget_password_btn).performClick();
        LoginForgetPasswordActivity forget = Robolectric.buildActivity(LoginForgetPasswordActivity.class, shadowOf(password).getNextStartedActivity()).setup().get();
        // the member picks Macau and types the number before asking for the code
        forget.findViewById(R.id.country_view).performClick();
        // Three strings are written (name, null, code), and setDataPosition(0) rewinds so that
        // CountryData.CREATOR reads them from the start.
        Parcel parcel = Parcel.obtain();
        parcel.writeString("Macau");
        parcel.writeString(null);
        parcel.writeString("853");
        parcel.setDataPosition(0);
        // Answers the country picker that the click started for a result, returning RESULT_OK with
        // Macau.
        shadowOf(forget).receiveResult(shadowOf(forget).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra(LoginActivity.COUNTRY_DATA_EXTRA, CountryData.CREATOR.createFromParcel(parcel)));
        ((EditText) forget.findViewById(R.id.phone_view).findViewById(R.id.edit_text)).setText("66230403");
        forget.findViewById(R.id.confirm_btn).performClick();
        Intent verifyIntent = await(() -> shadowOf(forget).getNextStartedActivity());
        RegisterVerifyActivity verify = Robolectric.buildActivity(RegisterVerifyActivity.class, verifyIntent).setup().get();
        // "+853 66230403" shows that the code and number typed on the forget screen were used, not
        // the intent's.
        assertEquals("+853 66230403", ((TextView) verify.findViewById(R.id.phone_number)).getText().toString());
    }

    @Test
    public void guestWhoCancelsTheOtherPhoneDialogKeepsTheGuestData() throws Exception {
        register("852", "61230404", "abc123");
        // Creates a session for device "another-phone", so the login on this phone meets an
        // account that is already signed in elsewhere.
        signInOnAnotherPhone("852", "61230404", "abc123");
        // the steps the guest counted on this phone
        Realm realm = Realm.getDefaultInstance();
        // A guest hour row with appDbId "guest-hour" and 4321 steps, written inside a transaction;
        // copyToRealmOrUpdate replaces a row with the same key.
        realm.beginTransaction();
        StepHourlyDBModel guestHour = new StepHourlyDBModel();
        guestHour.setAppDbId("guest-hour");
        guestHour.setSteps(4321);
        realm.copyToRealmOrUpdate(guestHour);
        realm.commitTransaction();
        realm.close();

        LoginSetPasswordActivity screen = Robolectric.buildActivity(LoginSetPasswordActivity.class,
                passwordIntent("61230404").putExtra(LoginConstant.IS_FROM_GUEST, true)).setup().get();
        typePassword(screen, "abc123");
        screen.findViewById(R.id.login_btn).performClick();
        // the member is signed in on another phone; the guest chooses not to log that phone out
        String cancel = screen.getString(R.string.authentication_switch_device_alert_dailog_confirm_login_cancel_button);
        // Matching the negative button's label picks out the other-phone dialog from any other
        // dialog, and the dialog must also be showing.
        AlertDialog otherPhone = await(() -> ShadowAlertDialog.getLatestDialog() instanceof AlertDialog && ShadowAlertDialog.getLatestDialog().isShowing()
                && cancel.equals(((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString())
                ? (AlertDialog) ShadowAlertDialog.getLatestDialog() : null);
        otherPhone.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // An empty access token after the cancel shows that the half-finished login was dropped.
        await(() -> HeHaManager.getInstance().accessToken.isEmpty() ? true : null);

        Realm after = Realm.getDefaultInstance();
        try {
            // Exactly one guest row must still be there after the cancelled login.
            assertEquals(1, after.where(StepHourlyDBModel.class).equalTo("appDbId", "guest-hour").findAll().size());
        } finally {
            after.close();
        }
    }

    @Test
    public void migrationStatusPollingEndsWhenTheLoginScreenIsDestroyed() throws Exception {
        StandInServer.Account account = register("852", "61230405", "abc123");
        // the member's old-app data is still being moved on the server
        account.migrationStatus = String.valueOf(MigrationStatus.MIGRATING.getValue());
        ActivityController<LoginSetPasswordActivity> controller = Robolectric.buildActivity(LoginSetPasswordActivity.class, passwordIntent("61230405")).setup();
        typePassword(controller.get(), "abc123");
        controller.get().findViewById(R.id.login_btn).performClick();
        String migrating = controller.get().getString(R.string.authentication_input_password_data_migrating_alert_dialog_data_migrating_data_migrating_title);
        // Waits for the showing progress dialog whose title is the migrating text; contentEquals
        // is used because getTitle returns a CharSequence.
        ProgressDialog progress = await(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing()
                && migrating.contentEquals(shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getTitle()) ? (ProgressDialog) ShadowDialog.getLatestDialog() : null);

        // Takes the screen through its full teardown while it is still polling.
        controller.pause().stop().destroy();
        // Flipped only after destroy, so a poll still running would now see success and react.
        account.migrationStatus = String.valueOf(MigrationStatus.MIGRATED_SUCCEEDED.getValue());
        // the status is polled every 5 s: two polls' time, and no dialog is put up on the closed screen
        for (long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(12); System.nanoTime() < end; Thread.sleep(20)) {
            runLooper();
        }
        // The latest dialog is still the same progress dialog, so nothing was shown after destroy.
        assertSame(progress, ShadowDialog.getLatestDialog());
    }

    /** Signs the member in as another phone would, straight against the server. */
    private void signInOnAnotherPhone(String area, String mobile, String password) throws Exception {
        // Gets an app token with grant_type=password and no bearer, reading access_token from the
        // JSON reply.
        String appToken = new JsonParser().parse(post("/auth/v1/auth/token", "grant_type=password", null)).getAsJsonObject().get("access_token").getAsString();
        // Uses the app token as the bearer to sign the member in with device_id "another-phone".
        post("/auth/v1/auth/heha/token", "area_code=" + area + "&mobile=" + mobile + "&password=" + password + "&device_id=another-phone", appToken);
    }

    private String post(String path, String form, String bearer) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(server.getUrl() + path).openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // The Authorization header is sent only when a bearer token is given.
        if (bearer != null) http.setRequestProperty("Authorization", "Bearer " + bearer);
        try (OutputStream out = http.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // Any status other than 200 fails the test before the body is read.
        assertEquals(200, http.getResponseCode());
        // The "\\A" delimiter makes the whole stream a single token; an empty body has no token
        // and yields "".
        try (InputStream in = http.getInputStream(); Scanner all = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return all.hasNext() ? all.next() : "";
        }
    }

    private static Intent passwordIntent(String mobile) {
        // Hong Kong CountryData, built from the same three-string parcel layout as the Macau one.
        Parcel parcel = Parcel.obtain();
        parcel.writeString("Hong Kong");
        parcel.writeString(null);
        parcel.writeString("852");
        parcel.setDataPosition(0);
        CountryData hongKong = CountryData.CREATOR.createFromParcel(parcel);
        // A member who is neither a guest nor an old-app user, signing in with 852 and the given
        // number.
        return new Intent(RuntimeEnvironment.getApplication(), LoginSetPasswordActivity.class)
                .putExtra(LoginConstant.COUNTRY_CODE_KEY, "852").putExtra(LoginConstant.PHONE_KEY, mobile)
                .putExtra(LoginConstant.COUNTRY_CODE_DATA_KEY, hongKong)
                .putExtra(LoginConstant.IS_FROM_GUEST, false).putExtra(LoginConstant.IS_OLD_APP_USER, false);
    }

    /**
     * The EditText sits inside the password_view compound view, so the lookup goes through that
     * view.
     */
    private static void typePassword(android.app.Activity screen, String text) {
        ((EditText) screen.findViewById(R.id.password_view).findViewById(R.id.edit_text)).setText(text);
    }
}
