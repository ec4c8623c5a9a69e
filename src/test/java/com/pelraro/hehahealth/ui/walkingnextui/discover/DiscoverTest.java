/*
 * Two Robolectric tests drive the home screen's discover tab. A signed-in member gets the web view
 * loading the campaign address and no register prompt. A guest enters home through the login
 * screen's no-account button and gets the prompt, found by its class-name tag. Each await here is
 * given a supplier that yields null until the view, address or fragment it waits for exists.
 */
package com.pelraro.hehahealth.ui.walkingnextui.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.DeviceTestBase;
import com.pelraro.hehahealth.ui.walkingnextui.HeHaWebView;
import com.pelraro.hehahealth.ui.walkingnextui.MainActivity;
import com.pelraro.hehahealth.ui.walkingnextui.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The discover tab shows the campaign page in its web view; a guest who opens it is asked to
 * register, and the prompt's button opens login.
 */
public class DiscoverTest extends DeviceTestBase {
    @Test
    public void discoverTabLoadsCampaignPage() throws Exception {
        // A signed-in account is what keeps the register prompt away, unlike the guest in the next
        // test.
        signIn("852", "61297001", "abc123");
        MainActivity home = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        home.selectTab(MainActivity.TAB_DISCOVER);
        HeHaWebView web = await(() -> (HeHaWebView) home.findViewById(R.id.heha_webview));
        // The page loads after the tab switch, so the last loaded address is awaited rather than
        // read at once.
        assertEquals("https://campaign.example/discovery/", await(() -> shadowOf(web).getLastLoadedUrl()));
        // The prompt is looked up by the same tag, its simple class name, that the guest test
        // finds it under.
        assertNull(home.getSupportFragmentManager().findFragmentByTag(DiscoverPopupFragment.class.getSimpleName()));
    }

    @Test
    public void guestIsAskedToRegister() throws Exception {
        // No sign-in here: starting the devices alone leaves the app with no account.
        startDevices();
        LoginActivity start = Robolectric.buildActivity(LoginActivity.class).setup().get();
        start.findViewById(R.id.no_account).performClick();
        // Home is built from the intent the login screen started, so it opens with whatever extras
        // that button set.
        MainActivity home = Robolectric.buildActivity(MainActivity.class, await(() -> shadowOf(start).getNextStartedActivity())).setup().get();
        home.selectTab(MainActivity.TAB_DISCOVER);
        DiscoverPopupFragment popup = await(() -> (DiscoverPopupFragment) home.getSupportFragmentManager()
                .findFragmentByTag(DiscoverPopupFragment.class.getSimpleName()));
        // The register button lives in the prompt's dialog, so it is found through getDialog.
        popup.getDialog().findViewById(R.id.discover_register_button).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
