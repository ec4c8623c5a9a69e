package com.pelraro.hehahealth.ui.walkingnextui.discover;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.ServerTestBase;
import com.pelraro.hehahealth.ui.walkingnextui.HeHaWebView;
import com.pelraro.hehahealth.ui.walkingnextui.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Job 37: the discover tab shows the campaign page in its web view.
 */
public class DiscoverTest extends ServerTestBase {
    @Test
    public void discoverTabLoadsCampaignPage() throws Exception {
        signIn("852", "61297001", "abc123");
        MainActivity home = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        home.selectTab(MainActivity.TAB_DISCOVER);
        HeHaWebView web = await(() -> (HeHaWebView) home.findViewById(R.id.heha_webview));
        assertEquals("https://campaign.example/discovery/", await(() -> shadowOf(web).getLastLoadedUrl()));
    }
}
