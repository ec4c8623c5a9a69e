/*
 * Checks where a group chat link leads a guest. The test sets a sticky battery broadcast and the
 * guest flag, then builds DeeplinkActivity, StartUpActivity and MainActivity in turn from the
 * intents each one starts. It checks the chat's extras and the tab MainActivity selects.
 * nextStartedActivity runs the main looper before it takes the next intent, so starts that were
 * posted to the looper are included.
 */
package com.pelraro.hehahealth.ui.walkingnextui;

import android.content.Intent;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Looper;
import android.support.design.widget.TabLayout;

import com.pelraro.hehahealth.ServerTestBase;
import com.pelraro.hehahealth.PrefsHandler;
import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.ui.walkingnextui.chat.ChatGroupMessageActivity;
import com.pelraro.hehahealth.ui.walkingnextui.deeplink.DeeplinkActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A group chat link, followed by a guest through DeeplinkActivity → StartUpActivity →
 * MainActivity, ends in that group's chat with the name and picture from the link, above the
 * home screen's chat tab.
 */
public class MainActivityTest extends ServerTestBase {
    @Test
    public void groupChatLinkOpensThatGroup() {
        // Level 80 of scale 100 is sticky, so a receiver registered for battery changes gets it at
        // once.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100));
        // Without a user or guest, startup would go to the welcome screen instead of MainActivity.
        PrefsHandler.instance().setGuest(true);

        // The first path segment is the group id; chat_name and chat_img carry the name and
        // picture.
        Intent link = new Intent(Intent.ACTION_VIEW,
                Uri.parse("hehahealth://links.example/group_chat/g42/room42?chat_name=Runners&chat_img=http://img.example/r.png"));
        Robolectric.buildActivity(DeeplinkActivity.class, link).setup();
        Robolectric.buildActivity(StartUpActivity.class, nextStartedActivity()).setup();
        Intent main = nextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        // The activity is kept so its selected tab can be checked after it opens the chat.
        MainActivity home = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        Intent chat = nextStartedActivity();

        assertEquals(ChatGroupMessageActivity.class.getName(), chat.getComponent().getClassName());
        // The group id comes from the link's first path segment.
        assertEquals("g42", chat.getStringExtra(ChatGroupMessageActivity.REQUEST_KEY_GROUP_ID));
        // Name and image come from the query parameters, not from the server.
        assertEquals("Runners", chat.getStringExtra(ChatGroupMessageActivity.REQUEST_KEY_GROUP_NAME));
        assertEquals("http://img.example/r.png", chat.getStringExtra(ChatGroupMessageActivity.REQUEST_KEY_GROUP_IMAGE));
        // The home screen underneath is left on the chat tab.
        assertEquals(MainActivity.TAB_CHAT, ((TabLayout) home.findViewById(R.id.main_tab_layout)).getSelectedTabPosition());
    }

    private static Intent nextStartedActivity() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
