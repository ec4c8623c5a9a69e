/*
 * Logs an old-app number in twice on LoginWBHActivity with its old password. The first login goes
 * to SetupNameActivity and leaves the server with an old-app account, an XMPP account and stored
 * settings. The second login answers two dialogs in order, the confirm-login dialog and then the
 * migration-completed dialog, and ends on MainActivity. The app token must exist before either
 * login, and the second login must wait until the first login's uploads have landed.
 */
package com.pelraro.hehahealth.ui.walkingnextui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Parcel;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.ServerTestBase;
import com.pelraro.hehahealth.ui.walkingnextui.MainActivity;
import com.pelraro.hehahealth.ui.walkingnextui.profilesetup.SetupNameActivity;
import com.pelraro.sdk.core.APIResponseTask;
import com.pelraro.sdk.data.CountryData;
import com.pelraro.sdk.social.HeHaManager;
import com.pelraro.standin.StandInServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * An old-app number logs in with its old password; the first time it goes on to the profile wizard,
 * the next time its data is migrated (confirm, poll until done) before the main screen.
 */
public class LoginWBHTest extends ServerTestBase {
    @Test
    public void firstLoginSetsUpProfileThenReturningLoginMigrates() throws Exception {
        server.addOldAppAccount("852", "63456789", "old123");
        // the app's token, as the splash screen gets it at start
        HeHaManager.getInstance().getAPIToken(new APIResponseTask(failOnError()));
        await(() -> HeHaManager.getInstance().serverToken.isEmpty() ? null : true);
        LoginWBHActivity first = login("old123");
        Intent setup = await(() -> shadowOf(first).getNextStartedActivity());
        assertEquals(SetupNameActivity.class.getName(), setup.getComponent().getClassName());
        StandInServer.Account account = server.findAccount("852", "63456789");
        // The server marks the account as an old-app user after the first login.
        assertTrue(account.oldAppUser);
        // Waits until the server holds an XMPP account for this account id.
        await(() -> server.xmppAccounts.contains(account.id) ? true : null);
        // the first login's profile and settings uploads land before the next login replaces its token
        await(() -> account.settings.isEmpty() ? null : true);

        LoginWBHActivity again = login("old123");
        // The continue-login dialog comes first; the migration-completed dialog only follows it.
        clickPositive(R.string.authentication_input_password_confirm_login_alert_dialog_confirm_login_continue_login_button);
        clickPositive(R.string.authentication_input_password_migration_completed_alert_dialog_migration_completed_confirm_button);
        Intent home = await(() -> shadowOf(again).getNextStartedActivity());
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // The account's migration status after the flow must read "1".
        assertEquals("1", account.migrationStatus);
    }

    private static LoginWBHActivity login(String password) {
        // A Hong Kong CountryData built from three strings, rewound to position 0 before CREATOR
        // reads it.
        Parcel parcel = Parcel.obtain();
        parcel.writeString("Hong Kong");
        parcel.writeString(null);
        parcel.writeString("852");
        parcel.setDataPosition(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginWBHActivity.class)
                .putExtra(LoginWBHActivity.ARG_PHONE_NO, "63456789")
                .putExtra(LoginWBHActivity.ARG_COUNTRY_DATA, CountryData.CREATOR.createFromParcel(parcel));
        // Types the password into the field inside password_view and presses the login button; the
        // screen is returned so its started intents can be read.
        LoginWBHActivity screen = Robolectric.buildActivity(LoginWBHActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.password_view).findViewById(R.id.edit_text)).setText(password);
        screen.findViewById(R.id.login_wbh_btn).performClick();
        return screen;
    }

    /** Waits for the dialog whose positive button reads {@code label} and clicks that button. */
    private static void clickPositive(int label) throws Exception {
        String text = RuntimeEnvironment.getApplication().getString(label);
        // Yields null until the latest dialog is a showing AlertDialog whose positive button has
        // the wanted text, so earlier dialogs are skipped.
        AlertDialog dialog = await(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d instanceof AlertDialog && d.isShowing()
                    && text.equals(((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).getText().toString()) ? (AlertDialog) d : null;
        });
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }
}
