/*
 * Walks the login entry: it opens LoginActivity from the welcome screen, picks Hong Kong in
 * LoginCountryActivity, and feeds the result back. It then types numbers to see which screen
 * follows. An unknown number leads to verification, a registered number to the password screen,
 * and an old-app number to a dialog whose confirm opens LoginWBHActivity. A second test signs in
 * as a guest and follows the register-now dialog back to login. typeNumber and next type a number,
 * press the button and take the intent that was started.
 */
package com.pelraro.hehahealth.ui.walkingnextui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;

import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.ServerTestBase;
import com.pelraro.hehahealth.core.WalkingManager;
import com.pelraro.hehahealth.flux.store.UserProfileStore;
import com.pelraro.hehahealth.ui.walkingnextui.MainActivity;
import com.pelraro.hehahealth.ui.walkingnextui.register.RegisterVerifyActivity;
import com.pelraro.hehahealth.ui.walkingnextui.welcome.WelcomeActivity;
import com.pelraro.hehahealth.utility.breath.BreatheTrainingUtil;
import com.pelraro.sdk.data.CountryData;
import com.pelraro.sdk.social.HeHaManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * From the welcome screen to the phone entry (country picked from the list), then on to the
 * old-app login, the verify screen or the password screen by what the servers know of the number; and the
 * "no account" guest login with its "register now" gate.
 */
public class LoginTest extends ServerTestBase {
    @Test
    public void welcomeToPhoneEntryThenByNumber() throws Exception {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        welcome.findViewById(R.id.btn_start).performClick();
        // The welcome screen's start button opens the LoginActivity that is built here.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, await(() -> shadowOf(welcome).getNextStartedActivity())).setup().get();

        login.findViewById(R.id.country_view).performClick();
        // The country picker is started for a result. The same launch is also taken from the plain
        // started-activity queue, so later next(...) calls see only the screens that come after
        // it.
        ShadowActivity.IntentForResult pick = shadowOf(login).getNextStartedActivityForResult();
        shadowOf(login).getNextStartedActivity();
        LoginCountryActivity countries = Robolectric.buildActivity(LoginCountryActivity.class, pick.intent).setup().get();
        ListView list = (ListView) countries.findViewById(R.id.list_country_code);
        int hongKong = 0;
        while (!"852".equals(((CountryData) list.getAdapter().getItem(hongKong)).getCode())) hongKong++;
        list.performItemClick(null, hongKong, 0);
        // Picking a row finishes the picker, and its result intent is then handed back to the
        // login screen.
        assertTrue(countries.isFinishing());
        shadowOf(login).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(countries).getResultIntent());

        // One old-app account and one registered account; 61234567 is known to neither.
        server.addOldAppAccount("852", "63456789", "old123");
        register("852", "62345678", "abc123");

        // An unknown number goes to verification.
        assertEquals(RegisterVerifyActivity.class.getName(), next(login, "61234567").getComponent().getClassName());
        Intent password = next(login, "62345678");
        assertEquals(LoginSetPasswordActivity.class.getName(), password.getComponent().getClassName());
        // The default true makes the assert prove that the extra was set to false.
        assertFalse(password.getBooleanExtra(LoginConstant.IS_OLD_APP_USER, true));

        typeNumber(login, "63456789");
        // The old-app number raises a dialog instead of starting a screen; its positive button
        // leads to LoginWBHActivity.
        AlertDialog oldApp = await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog ? (AlertDialog) ShadowDialog.getLatestDialog() : null);
        oldApp.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent wbh = await(() -> shadowOf(login).getNextStartedActivity());
        assertEquals(LoginWBHActivity.class.getName(), wbh.getComponent().getClassName());
        // The old-app screen receives the country picked earlier.
        assertEquals("852", ((CountryData) wbh.getParcelableExtra(LoginWBHActivity.ARG_COUNTRY_DATA)).getCode());
    }

    @Test
    public void guestLoginThenRegisterNow() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.no_account).performClick();
        Intent main = await(() -> shadowOf(login).getNextStartedActivity());
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(WalkingManager.getInstance().isGuest());
        // The server's session for the app's token belongs to a guest account.
        assertTrue(server.sessions.get(HeHaManager.getInstance().accessToken).account.guest);
        // The self profile in the store carries the same id as the signed-in user.
        assertEquals(HeHaManager.getInstance().userId, UserProfileStore.instance().getSelfProfileCopy().getId());

        // A guest is refused breathing training and shown a dialog; its positive button is the
        // register-now choice.
        assertFalse(BreatheTrainingUtil.startBreatheTraining(login));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent again = await(() -> shadowOf(login).getNextStartedActivity());
        assertEquals(LoginActivity.class.getName(), again.getComponent().getClassName());
        // Login reopens marked as coming from a guest, and the app no longer treats the user as a
        // guest.
        assertTrue(again.getBooleanExtra(LoginConstant.IS_FROM_GUEST, false));
        assertFalse(WalkingManager.getInstance().isGuest());
    }

    private static void typeNumber(LoginActivity login, String mobile) {
        ((EditText) login.findViewById(R.id.account_view).findViewById(R.id.edit_text)).setText(mobile);
        login.findViewById(R.id.login_reg_btn).performClick();
    }

    /** The screen the login button opens for this number. */
    private static Intent next(LoginActivity login, String mobile) throws Exception {
        typeNumber(login, mobile);
        // Waits for the screen that the button started for this number.
        return await(() -> shadowOf(login).getNextStartedActivity());
    }
}
