/*
 * Drives sign-in and sign-out across several screens, building each screen from the intent the
 * previous one started. In the first test a guest enters from the login screen's "no account"
 * button and finds the login row on the Me tab. The guest then signs in with an existing number
 * and password. Guest flag, server session, profile store and stored Realm row are all checked
 * before the member signs out. The second test deletes the member's sessions on the server, so the
 * next call from a screen is refused and ends in the forced-logout alert.
 */
package com.pelraro.hehahealth.ui.walkingnextui.userprofile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.EditText;

import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.DeviceTestBase;
import com.pelraro.hehahealth.core.WalkingManager;
import com.pelraro.hehahealth.db.realmdbmodel.UserProfileDBModel;
import com.pelraro.hehahealth.flux.store.UserProfileStore;
import com.pelraro.hehahealth.ui.walkingnextui.MainActivity;
import com.pelraro.hehahealth.ui.walkingnextui.login.LoginActivity;
import com.pelraro.hehahealth.ui.walkingnextui.login.LoginSetPasswordActivity;
import com.pelraro.hehahealth.ui.walkingnextui.userprofiledetail.ProfileDetailActivity;
import com.pelraro.hehahealth.ui.walkingnextui.welcome.WelcomeActivity;
import com.pelraro.sdk.social.HeHaManager;
import com.pelraro.standin.StandInServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;


import io.realm.Realm;

/**
 * A guest signs in with a real account from the Me tab, and signs out there as a member; a
 * token the server rejects (the account signed in elsewhere) ends in the forced-logout alert, which
 * signs out and opens the welcome screen, with the local data cleared.
 */
public class SignOutTest extends DeviceTestBase {
    @Test
    public void guestSignsInWithAccount() throws Exception {
        startDevices();
        // The account exists on the server before the guest signs in with its number and password.
        StandInServer.Account account = register("852", "61296001", "abc123");
        LoginActivity start = Robolectric.buildActivity(LoginActivity.class).setup().get();
        start.findViewById(R.id.no_account).performClick();
        // The guest's main screen is built from the very intent the login screen started, so
        // whatever extras mark the guest reach it.
        MainActivity guest = Robolectric.buildActivity(MainActivity.class, await(() -> shadowOf(start).getNextStartedActivity())).setup().get();
        ((TabLayout) guest.findViewById(R.id.main_tab_layout)).getTabAt(3).select();
        // Idling runs the posted work of the tab switch so the Me tab's views are laid out before
        // their visibility is read.
        shadowOf(Looper.getMainLooper()).idle();

        View login = guest.findViewById(R.id.login);
        // A guest's Me tab shows the login row and hides the logout row; the member's tab later
        // shows the reverse.
        assertEquals(View.VISIBLE, login.getVisibility());
        assertEquals(View.GONE, guest.findViewById(R.id.logout).getVisibility());
        login.performClick();
        LoginActivity phone = Robolectric.buildActivity(LoginActivity.class, await(() -> shadowOf(guest).getNextStartedActivity())).setup().get();
        ((EditText) phone.findViewById(R.id.account_view).findViewById(R.id.edit_text)).setText("61296001");
        // For a number the server already knows, the button leads to the password screen, as the
        // next assertion checks.
        phone.findViewById(R.id.login_reg_btn).performClick();
        Intent passwordIntent = await(() -> shadowOf(phone).getNextStartedActivity());
        assertEquals(LoginSetPasswordActivity.class.getName(), passwordIntent.getComponent().getClassName());
        LoginSetPasswordActivity password = Robolectric.buildActivity(LoginSetPasswordActivity.class, passwordIntent).setup().get();
        ((EditText) password.findViewById(R.id.password_view).findViewById(R.id.edit_text)).setText("abc123");
        password.findViewById(R.id.login_btn).performClick();

        Intent home = await(() -> shadowOf(password).getNextStartedActivity());
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // Both sides must agree: the app no longer marks a guest, and the server's session for the
        // current token belongs to a non-guest account.
        assertFalse(WalkingManager.getInstance().isGuest());
        assertFalse(server.sessions.get(HeHaManager.getInstance().accessToken).account.guest);
        // The self profile is loaded from the server asynchronously, so its id is polled until it
        // matches the new member.
        await(() -> account.id.equals(UserProfileStore.instance().getSelfProfileCopy().getId()) ? true : null);
        // The guest's local data was wiped on the way; the member's profile is saved again.
        await(30, () -> {
            // Each poll opens its own Realm instance and closes it in finally, since every
            // getDefaultInstance call must be matched by a close.
            Realm realm = Realm.getDefaultInstance();
            try {
                // Exactly one row with the member's id shows the profile was saved again once,
                // with no duplicate.
                return realm.where(UserProfileDBModel.class).equalTo("id", account.id).findAll().size() == 1 ? true : null;
            } finally {
                realm.close();
            }
        });

        // The member's Me tab shows the logout row in place of the login row; confirming it signs out to the welcome screen.
        MainActivity member = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        member.selectTab(MainActivity.TAB_ME);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, member.findViewById(R.id.login).getVisibility());
        View logout = member.findViewById(R.id.logout);
        assertEquals(View.VISIBLE, logout.getVisibility());
        // Logging out first shows a confirmation dialog; only its positive button signs out.
        logout.performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent welcome = await(() -> shadowOf(member).getNextStartedActivity());
        assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());
        // Signing out clears the logged-in flag before the welcome screen is checked.
        assertFalse(WalkingManager.getInstance().isLoggedIn);
    }

    @Test
    public void rejectedTokenSignsOutToWelcome() throws Exception {
        startDevices();
        StandInServer.Account me = signIn("852", "61296002", "abc123");
        synchronized (server) {
            // Removing values through the map's view deletes every session of this account,
            // compared by identity. The change is made while holding the server's monitor, so it
            // cannot interleave with other code that locks the same object.
            server.sessions.values().removeIf(s -> s.account == me);
        }

        // Opening a screen that calls the server with the now unknown token sets off the
        // rejection.
        ProfileDetailActivity screen = Robolectric.buildActivity(ProfileDetailActivity.class, new Intent()).setup().get();
        // This is the framework AlertDialog imported above, not the support one used for logout;
        // the lambda gives null until the latest dialog is of that type.
        AlertDialog alert = await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog ? (AlertDialog) ShadowDialog.getLatestDialog() : null);
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Intent welcome = await(() -> shadowOf(screen).getNextStartedActivity());
        assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());
        assertTrue(screen.isFinishing());
        assertFalse(WalkingManager.getInstance().isLoggedIn);
        // After the forced sign-out the user id is the empty string, not null.
        assertEquals("", HeHaManager.getInstance().userId);
        // The member's local data is cleared: the stores forget the profile.
        await(() -> me.id.equals(UserProfileStore.instance().getSelfProfileCopy().getId()) ? null : true);
    }
}
