/*
 * Follows links one activity at a time, the way the app hands them on. follow builds
 * DeeplinkActivity with an ACTION_VIEW intent, builds StartUpActivity from the intent that starts,
 * expects MainActivity next, builds that, and returns the intent MainActivity starts. next runs
 * the main looper before it reads the application's queue of started activities, so starts that
 * were posted to the looper are included. The guest flag set in guest() lets the chain get past
 * the welcome screen to MainActivity.
 */
package com.pelraro.hehahealth.deeplink;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Looper;

import com.google.zxing.client.android.Intents;
import com.pelraro.hehahealth.PrefsHandler;
import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.ServerTestBase;
import com.pelraro.hehahealth.ui.walkingnextui.MainActivity;
import com.pelraro.hehahealth.ui.walkingnextui.StartUpActivity;
import com.pelraro.hehahealth.ui.walkingnextui.chat.ChatActionActivity;
import com.pelraro.hehahealth.ui.walkingnextui.chat.ChatDirectMessageActivity;
import com.pelraro.hehahealth.ui.walkingnextui.chat.ChatGroupInfoActivity;
import com.pelraro.hehahealth.ui.walkingnextui.deeplink.DeeplinkActivity;
import com.pelraro.hehahealth.ui.walkingnextui.friend.ScanQRActivity;
import com.pelraro.hehahealth.ui.walkingnextui.userprofiledetail.FriendProfileDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * Each kind of link, followed by a guest through DeeplinkActivity, StartUpActivity and
 * MainActivity, opens its screen with the link's ids as that screen's own extras (the group chat
 * link is in MainActivityTest).
 */
public class DeepLinkTest extends ServerTestBase {
    /**
     * Runs before each test, before any activity is built.
     */
    @Before
    public void guest() {
        // A sticky ACTION_BATTERY_CHANGED with level 80 of scale 100 (80 %) is in place first, so
        // any receiver registered for it gets this intent at once.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100));
        PrefsHandler.instance().setGuest(true);
    }

    @Test
    public void linksOpenTheirScreensWithTheirIds() throws Exception {
        // The custom-scheme friend profile link: its last path segment becomes the FRIEND_ID
        // extra.
        Intent friend = follow("hehahealth://links.example/page/friend_profile/u7/");
        assertEquals(FriendProfileDetailActivity.class.getName(), friend.getComponent().getClassName());
        assertEquals("u7", friend.getStringExtra(FriendProfileDetailActivity.FRIEND_ID));

        // The https QR user link leads to the same profile screen as the custom-scheme link.
        Intent scanned = follow("https://links.example/qr/user/u8/");
        assertEquals(FriendProfileDetailActivity.class.getName(), scanned.getComponent().getClassName());
        assertEquals("u8", scanned.getStringExtra(FriendProfileDetailActivity.FRIEND_ID));

        // A QR group link opens the group's info screen, not its chat.
        Intent group = follow("https://links.example/qr/group/g9/");
        assertEquals(ChatGroupInfoActivity.class.getName(), group.getComponent().getClassName());
        assertEquals("g9", group.getStringExtra(ChatGroupInfoActivity.REQUEST_KEY_GROUP_ID));

        // Only the user id and chat name are checked here; the second path segment and the chat
        // image are not.
        Intent peer = follow("hehahealth://links.example/peer_chat/u10/x10?chat_name=Ann&chat_img=http://img.example/a.png");
        assertEquals(ChatDirectMessageActivity.class.getName(), peer.getComponent().getClassName());
        assertEquals("u10", peer.getStringExtra(ChatDirectMessageActivity.REQUEST_KEY_USER_ID));
        assertEquals("Ann", peer.getStringExtra(ChatDirectMessageActivity.REQUEST_KEY_USER_NAME));
    }

    /** A QR link scanned from the chat shortcuts opens like a link from outside. */
    @Test
    public void scannedLinkInChatShortcutsOpensItsScreen() throws Exception {
        ChatActionActivity actions = Robolectric.buildActivity(ChatActionActivity.class).setup().get();
        // Tapping the QR layout starts the scanner for a result rather than as a plain start.
        actions.findViewById(R.id.qr_code_layout).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(actions).getNextStartedActivityForResult();
        assertEquals(ScanQRActivity.class.getName(), scan.intent.getComponent().getClassName());
        // Hands the scanner's result back as RESULT_OK, with the scanned link under
        // Intents.Scan.RESULT.
        shadowOf(actions).receiveResult(scan.intent, Activity.RESULT_OK,
                new Intent().putExtra(Intents.Scan.RESULT, "https://links.example/qr/group/g11/"));

        // The chat shortcuts pass the scanned text on to DeeplinkActivity as the intent's data.
        Intent link = shadowOf(actions).getNextStartedActivity();
        assertEquals(DeeplinkActivity.class.getName(), link.getComponent().getClassName());
        // The data string goes through the same chain as a link opened from outside.
        Intent group = follow(link.getDataString());
        assertEquals(ChatGroupInfoActivity.class.getName(), group.getComponent().getClassName());
        assertEquals("g11", group.getStringExtra(ChatGroupInfoActivity.REQUEST_KEY_GROUP_ID));
    }

    /**
     * Each step consumes exactly one started intent, in order, so a screen starting an extra
     * activity would shift every later step.
     */
    private static Intent follow(String link) {
        Robolectric.buildActivity(DeeplinkActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup();
        Robolectric.buildActivity(StartUpActivity.class, next()).setup();
        Intent main = next();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        Robolectric.buildActivity(MainActivity.class, main).setup();
        // Returns the screen MainActivity opens for the link.
        return next();
    }

    /**
     * Returns null when nothing was started, which then fails at the caller's getComponent.
     */
    private static Intent next() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
