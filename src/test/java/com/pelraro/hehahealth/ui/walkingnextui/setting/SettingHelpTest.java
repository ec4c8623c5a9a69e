/*
 * Runs the settings screen with no server, under a bare Application. The app's own setup is
 * therefore not run, and prefs and analytics are wired by hand first. The activity is told by an
 * intent extra to open on the help fragment. The test then reads the counts from the help list's
 * adapter, expands the first group and clicks a child row by its flat position.
 */
package com.pelraro.hehahealth.ui.walkingnextui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.ExpandableListView;

import com.pelraro.analytics.googleanalytics.GoogleAnalyticsHandler;
import com.pelraro.hehahealth.PrefsHandler;
import com.pelraro.hehahealth.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The help page lists the social accounts and the phone numbers, and the Weibo row opens
 * the Weibo page (no Weibo app installed).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SettingHelpTest {

    @Test
    public void helpPageListsContactsAndOpensWeibo() {
        // What HeHaApp.onCreate sets up for these screens.
        PrefsHandler.instance().setApplicationContext(RuntimeEnvironment.getApplication());
        // The settings screens use the analytics handler, so it needs a context and an init before
        // the activity is built.
        GoogleAnalyticsHandler.instance().setApplicationContext(RuntimeEnvironment.getApplication());
        GoogleAnalyticsHandler.instance().init("UA-00000000-1");
        // The target fragment is passed as the enum's ordinal, so the test depends on HELP keeping
        // its place in TARGET.
        Intent intent = new Intent(Intent.ACTION_MAIN).putExtra(SettingActivity.BUNDLE_KEY_DEFAULT_TARGET_FRAGMENT,
                SettingActivity.TARGET.HELP.ordinal());
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        // Idling runs the work posted while the activity was set up, such as fragment
        // transactions, so the list view exists before it is looked up.
        ShadowLooper.idleMainLooper();

        ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.expandableListView);
        // Two groups of three children each: the social accounts and the phone numbers.
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());
        assertEquals(3, list.getExpandableListAdapter().getChildrenCount(0));
        assertEquals(3, list.getExpandableListAdapter().getChildrenCount(1));

        // Expanding matters: with group 0 collapsed, flat position 1 would be group 1's header and
        // position 2 its first child, so the click would miss the Weibo row.
        list.expandGroup(0);
        ShadowLooper.idleMainLooper();
        // Flat positions: group 0 header, then its children; 2 is the Weibo row.
        list.performItemClick(null, 2, 0);
        // No Weibo app is installed, so the row's click is checked as a VIEW intent whose data
        // points at the Weibo site.
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertTrue(started.getDataString().contains("weibo.com"));
    }
}
