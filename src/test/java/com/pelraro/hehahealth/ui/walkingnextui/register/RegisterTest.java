/*
 * Runs registration through Robolectric-built screens against the server that ServerTestBase
 * provides. verifyScreen opens the verify screen and presses resend. Each test then reads the code
 * the server recorded for that number and types it in. The happy path builds each next screen from
 * the intent the previous one started. Conditions are handed to await as lambdas that give null
 * until they hold, so a false result is turned into null.
 */
package com.pelraro.hehahealth.ui.walkingnextui.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.ServerTestBase;
import com.pelraro.hehahealth.ui.walkingnextui.profilesetup.SetupNameActivity;
import com.pelraro.sdk.social.HeHaManager;
import com.pelraro.standin.StandInServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/**
 * Registering a new number: the code the server sent is typed on the verify screen, a password is set on the
 * password screen, and the server then holds the account.
 */
public class RegisterTest extends ServerTestBase {

    /** Opens the verify screen for a new number and, once its countdown is over, has "resend SMS" send a code. */
    private RegisterVerifyActivity verifyScreen(String mobile) {
        // Country code 852 and the mobile number form the key the server files the code under, and
        // IS_REGISTERED_KEY false marks the number as new.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterVerifyActivity.class)
                .putExtra("COUNTRY_CODE_KEY", "852").putExtra("PHONE_KEY", mobile).putExtra("IS_REGISTERED_KEY", false);
        RegisterVerifyActivity verify = Robolectric.buildActivity(RegisterVerifyActivity.class, intent).setup().get();
        // Advancing the main looper's clock by two minutes runs the delayed countdown tasks due in
        // that span; without it the resend click could come while the countdown still runs.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.MINUTES);
        verify.findViewById(R.id.resend_sms).performClick();
        return verify;
    }

    @Test
    public void registerNewNumber() throws Exception {
        RegisterVerifyActivity verify = verifyScreen("61234567");
        // The key is "country-mobile", so "852-61234567" gives null until the server has handled
        // the resend request.
        String code = await(() -> server.smsCodes.get("852-61234567"));
        ((EditText) verify.findViewById(R.id.edit_text)).setText(code);
        verify.findViewById(R.id.reg_btn).performClick();
        // getNextStartedActivity gives null until the verify screen has started something, so the
        // wait lasts until the code is accepted.
        Intent next = await(() -> shadowOf(verify).getNextStartedActivity());
        assertEquals(RegisterPasswordActivity.class.getName(), next.getComponent().getClassName());

        // Building the password screen from the intent the verify screen sent carries over its
        // extras.
        RegisterPasswordActivity password = Robolectric.buildActivity(RegisterPasswordActivity.class, next).setup().get();
        ((EditText) password.findViewById(R.id.edit_text)).setText("abc123");
        password.findViewById(R.id.reg_btn).performClick();
        StandInServer.Account account = await(() -> server.findAccount("852", "61234567"));
        assertEquals("abc123", account.password);
        // The ternary turns a false match into null so the poll goes on until the app's user id
        // becomes the new account's id.
        await(() -> account.id.equals(HeHaManager.getInstance().userId) ? true : null);
        // the new member's XMPP account is asked for right after registering
        await(() -> server.xmppAccounts.contains(account.id) ? true : null);
        Intent setup = await(() -> shadowOf(password).getNextStartedActivity());
        assertEquals(SetupNameActivity.class.getName(), setup.getComponent().getClassName());
    }

    @Test
    public void wrongCodeStaysOnVerifyScreen() throws Exception {
        RegisterVerifyActivity verify = verifyScreen("61234568");
        String code = await(() -> server.smsCodes.get("852-61234568"));
        ((EditText) verify.findViewById(R.id.edit_text)).setText(code.equals("000000") ? "111111" : "000000");
        verify.findViewById(R.id.reg_btn).performClick();
        String toast = RuntimeEnvironment.getApplication().getString(R.string.err_smscode_invalid);
        await(() -> toast.equals(ShadowToast.getTextOfLatestToast()) ? true : null);
        // A null here means the verify screen started nothing, so it stays on screen.
        assertNull(shadowOf(verify).getNextStartedActivity());
        // No account under this number shows the wrong code registered nothing.
        assertNull(server.findAccount("852", "61234568"));
    }
}
