package com.pelraro.hehahealth.ui.walkingnextui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelraro.flux.Dispatcher;
import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.ServerTestBase;
import com.pelraro.hehahealth.api.ApiManager;
import com.pelraro.hehahealth.api.request.XmppRequest;
import com.pelraro.hehahealth.api.task.XmppApiTask;
import com.pelraro.hehahealth.core.WalkingManager;
import com.pelraro.hehahealth.flux.classes.BattleMemberInfo;
import com.pelraro.hehahealth.flux.classes.GroupMessage;
import com.pelraro.hehahealth.flux.store.BattleStore;
import com.pelraro.hehahealth.flux.store.FriendListStore;
import com.pelraro.hehahealth.flux.store.GroupChatListStore;
import com.pelraro.hehahealth.flux.store.GroupMessageStore;
import com.pelraro.hehahealth.flux.store.XMPPStore;
import com.pelraro.hehahealth.ui.walkingnextui.MainActivity;
import com.pelraro.hehahealth.xmpp.HehaXMPPConfig;
import com.pelraro.hehahealth.xmpp.HehaXMPPManager;
import com.pelraro.hehahealth.xmpp.XMPPConnectionState;
import com.pelraro.standin.StandInServer;

import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.packet.DefaultExtensionElement;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.delay.DelayInformationManager;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;
import java.util.Scanner;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The chat tab, groups, battles, sharing and receiving, through prosody and the stand-in server: jobs 22 and 25–28.
 */
public class ChatJobsTest extends ServerTestBase {
    private static final String NS = "http://xmpp-server.example/xmpp";

    @BeforeClass
    public static void startProsody() throws Exception {
        assertEquals(0, new ProcessBuilder("stubs/xmpp/start.sh").inheritIO().start().waitFor());
    }

    private ActivityController<? extends Activity> screen;

    /** As in ChatThroughProsodyTest: the app's singletons outlive the test. */
    @After
    public void signOut() throws Exception {
        if (screen != null) screen.pause().stop().destroy();
        HehaXMPPManager.instance().disconnect();
        WalkingManager.getInstance().clearAllStatus(RuntimeEnvironment.getApplication());
        Dispatcher.instance().clearQueue();
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    /** Signs the app in as a new member who asks for a chat account (as registration does) and befriends others. */
    private StandInServer.Account signInWithChat(String mobile, StandInServer.Account... others) throws Exception {
        StandInServer.Account me = signIn("852", mobile, "secret1");
        XmppApiTask task = new XmppApiTask(RuntimeEnvironment.getApplication());
        task.setRequest(new XmppRequest());
        ApiManager.instance().addRequest(task);
        await(() -> server.xmppAccounts.contains(me.id) ? true : null);
        for (StandInServer.Account other : others) {
            server.xmppAccountCreator.accept(other.id);
            me.friends.add(other.id);
            other.friends.add(me.id);
        }
        await(() -> Dispatcher.instance().isAllStoreReady() ? true : null);
        FriendListStore.instance().getFriendsCopy(me.id, true);
        await(() -> FriendListStore.instance().getByIdCopy(others[others.length - 1].id));
        return me;
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        if (screen != null) screen.pause().stop().destroy();
        ActivityController<T> c = Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup();
        screen = c;
        return c.get();
    }

    @Test
    public void createAndManageGroupJob25() throws Exception {
        StandInServer.Account friend = register("852", "91240002", "secret1");
        StandInServer.Account friend2 = register("852", "91240003", "secret1");
        StandInServer.Account me = signInWithChat("91240001", friend, friend2);

        // new group: pick the friend, name it, done; the group's chat opens
        ChatCreateGroupActivity create = open(ChatCreateGroupActivity.class, new Intent());
        RecyclerView list = (RecyclerView) create.findViewById(R.id.listView);
        await(() -> list.getAdapter().getItemCount() > 0 ? true : null);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        ((EditText) create.findViewById(R.id.groupNameEditText)).setText("Runners");
        create.findViewById(R.id.doneButton).performClick();
        Intent chat = await(() -> shadowOf(create).getNextStartedActivity());
        assertEquals(ChatGroupMessageActivity.class.getName(), chat.getComponent().getClassName());
        String groupId = chat.getStringExtra("group_id");
        JsonObject group = http("GET", "/api/v1/walking/community/groups/" + groupId, me, null);
        assertEquals("Runners", group.get("name").getAsString());
        assertEquals(2, group.getAsJsonArray("member_ids").size());

        // add the other friend
        ChatAddFriendToGroupActivity add = open(ChatAddFriendToGroupActivity.class,
                new Intent().putExtra(ChatAddFriendToGroupActivity.REQUEST_KEY_GROUP_ID, groupId));
        RecyclerView others = (RecyclerView) add.findViewById(R.id.recyclerView);
        await(() -> others.getAdapter().getItemCount() == 1 ? true : null);
        others.measure(0, 0);
        others.layout(0, 0, 1000, 2000);
        others.findViewHolderForAdapterPosition(0).itemView.performClick();
        add.findViewById(R.id.doneButton).performClick();
        await(() -> http("GET", "/api/v1/walking/community/groups/" + groupId, me, null).getAsJsonArray("member_ids").size() == 3 ? true : null);

        // rename it
        ChatEditGroupNameActivity rename = open(ChatEditGroupNameActivity.class,
                new Intent().putExtra(ChatEditGroupNameActivity.REQUEST_KEY_GROUP_ID, groupId));
        ((EditText) rename.findViewById(R.id.editText)).setText("Fast runners");
        rename.findViewById(R.id.doneButton).performClick();
        await(() -> rename.isFinishing() ? true : null);
        assertEquals("Fast runners", http("GET", "/api/v1/walking/community/groups/" + groupId, friend, null).get("name").getAsString());

        // a photo from the group's info goes to the stand-in S3 and becomes the group's icon
        ChatGroupInfoActivity info = open(ChatGroupInfoActivity.class,
                new Intent().putExtra(ChatGroupInfoActivity.REQUEST_KEY_GROUP_ID, groupId));
        File photo = File.createTempFile("group", ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        info.takePhotoSuccess(photo, null);
        String icon = await(() -> http("GET", "/api/v1/walking/community/groups/" + groupId, friend, null).get("icon_url").getAsString()
                .contains("group/images/") ? http("GET", "/api/v1/walking/community/groups/" + groupId, friend, null).get("icon_url").getAsString() : null);
        assertTrue(server.files.containsKey(icon.substring(icon.indexOf("/s3/") + 4)));

        // quit it
        info.quitGroupButtonClicked();
        clickOk();
        await(() -> http("GET", "/api/v1/walking/community/groups/" + groupId, friend, null).get("member_ids").toString()
                .contains(me.id) ? null : true);
    }

    @Test
    public void groupBattleAndSystemMessagesJobs26And28() throws Exception {
        StandInServer.Account friend = register("852", "91240012", "secret1");
        StandInServer.Account me = signInWithChat("91240011", friend);
        JsonObject group = http("POST", "/api/v1/walking/community/groups", friend,
                "{\"name\":\"Walkers\",\"member_ids\":[\"" + me.id + "\"]}").getAsJsonArray("data").get(0).getAsJsonObject();
        String groupId = group.get("group_id").getAsString(), room = group.get("xmpp_id").getAsString();
        GroupChatListStore.instance().getChatListCopy(true);
        await(() -> GroupChatListStore.instance().getChatByIdCopy(groupId));
        HehaXMPPManager.instance().connect();
        await(() -> XMPPStore.instance().getGroupConnectionState(room) == XMPPConnectionState.CONNECTED ? true : null);

        // job 26: a one-day battle of the group, from the battle screen
        ChatNewBattleActivity battle = open(ChatNewBattleActivity.class, new Intent()
                .putExtra(ChatNewBattleActivity.REQUEST_KEY_RELATION_TYPE, 1).putExtra(ChatNewBattleActivity.REQUEST_KEY_GROUP_ID, groupId));
        battle.findViewById(R.id.confirmButton).performClick();
        await(() -> battle.isFinishing() ? true : null);
        JsonObject battles = http("GET", "/api/v1/walking/community/battles?req_where=" + java.net.URLEncoder.encode(
                "{\"group_id\":\"" + groupId + "\"}", "UTF-8"), friend, null);
        assertEquals(1, battles.getAsJsonArray("data").size());
        assertTrue(battles.getAsJsonArray("data").get(0).getAsJsonObject().get("member_ids").toString().contains(friend.id));
        // the group's battle record lists it
        ChatGroupBattleRecordActivity record = open(ChatGroupBattleRecordActivity.class, new Intent()
                .putExtra(ChatGroupBattleRecordActivity.REQUEST_KEY_RELATION_TYPE, 1)
                .putExtra(ChatGroupBattleRecordActivity.REQUEST_KEY_EXTERNAL_ID, groupId));
        await(() -> BattleStore.instance().getBattleList(false, 1, groupId).isEmpty() ? null : true);
        // the group chat's battle bar opens the chart of the members' steps
        int battleId = battles.getAsJsonArray("data").get(0).getAsJsonObject().get("battle_id").getAsInt();
        ChatGroupMessageActivity groupChat = open(ChatGroupMessageActivity.class,
                new Intent().putExtra(ChatGroupMessageActivity.REQUEST_KEY_GROUP_ID, groupId));
        await(() -> BattleStore.instance().getOnGoingBattle(false, 1, groupId));
        groupChat.battleRankBarDropDownClicked();
        List<BattleMemberInfo> members = await(() -> {
            List<BattleMemberInfo> l = BattleStore.instance().getSortedMemberInfosCopyWithBattleId(battleId, false, null);
            return l.size() == 2 ? l : null;
        });
        assertTrue(members.get(0).getId().equals(friend.id) || members.get(1).getId().equals(friend.id));
        assertNotNull(groupChat.getSupportFragmentManager().findFragmentById(R.id.battle_chart_view_container));

        // job 28: the friend adds a third member; the backend's bot tells the room, the app keeps it as a system message
        StandInServer.Account third = register("852", "91240013", "secret1");
        http("POST", "/api/v1/walking/community/groups/" + groupId + "/members", friend, "{\"data\":[\"" + third.id + "\"]}");
        GroupMessage added = await(() -> {
            for (GroupMessage m : GroupMessageStore.instance().getSortedMessagesCopy(room)) if (m.isSystemMessage() && m.getType() == 2) return m;
            return null;
        });
        assertNotNull(added.getSystemMessage());
    }

    @Test
    public void chatHomeShareAndBannerJobs22And27And28() throws Exception {
        StandInServer.Account friend = register("852", "91240022", "secret1");
        StandInServer.Account me = signInWithChat("91240021", friend);
        http("POST", "/api/v1/walking/community/groups", friend, "{\"name\":\"Joggers\",\"member_ids\":[\"" + me.id + "\"]}");

        // the chat tab of the home screen; the app connects to prosody
        MainActivity main = open(MainActivity.class, new Intent());
        ((TabLayout) main.findViewById(R.id.main_tab_layout)).getTabAt(MainActivity.TAB_CHAT).select();
        await(() -> HehaXMPPManager.instance().isConnected() ? true : null);
        ChatIndexFragment index = fragment(main.getSupportFragmentManager().getFragments(), ChatIndexFragment.class);

        // the friend's device says hello: a banner in the foreground (job 28), a recent conversation (job 22)
        BlockingQueue<Message> received = new LinkedBlockingQueue<>();
        XMPPTCPConnection device = login(friend.id, received);
        Message hello = new Message(me.id + "@" + HehaXMPPConfig.getHost(), Message.Type.chat);
        hello.setBody("Hello");
        DefaultExtensionElement ext = new DefaultExtensionElement("custom", NS);
        ext.setValue("metadata", "{\"type\":\"textMessage\",\"body\":\"Hello\",\"messageId\":\"" + UUID.randomUUID() + "\"}");
        hello.addExtension(ext);
        device.sendStanza(hello);
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing() ? true : null);
        ListView recent = (ListView) fragment(index.getChildFragmentManager().getFragments(), ChatRecentConversationsFragment.class)
                .getView().findViewById(R.id.listView);
        await(() -> texts(recent).contains("Hello") ? true : null);
        ListView contacts = (ListView) fragment(index.getChildFragmentManager().getFragments(), ChatContactsFragment.class)
                .getView().findViewById(R.id.listView);
        await(() -> texts(contacts).contains("Joggers") ? true : null);

        // the shortcuts of the chat tab
        index.getView().findViewById(R.id.btnAdd).performClick();
        assertEquals(ChatActionActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        ChatActionActivity action = open(ChatActionActivity.class, new Intent());
        action.findViewById(R.id.new_message_layout).performClick();
        assertEquals(ChatNewMessageActivity.class.getName(), shadowOf(action).getNextStartedActivity().getComponent().getClassName());
        action.findViewById(R.id.new_group_layout).performClick();
        assertEquals(ChatCreateGroupActivity.class.getName(), shadowOf(action).getNextStartedActivity().getComponent().getClassName());
        action.findViewById(R.id.new_friend_layout).performClick();
        assertEquals(100, shadowOf(action).getNextStartedActivity().getIntExtra("REQUEST_FLAG", 0));
        action.findViewById(R.id.qr_code_layout).performClick();
        assertNotNull(shadowOf(action).getNextStartedActivity());

        // job 27: share the friend's contact into the chat with him; his device gets it
        ChatDirectMessageActivity direct = open(ChatDirectMessageActivity.class,
                new Intent().putExtra(ChatDirectMessageActivity.REQUEST_KEY_USER_ID, friend.id));
        direct.contactButton();
        ShadowActivity.IntentForResult pick = shadowOf(direct).getNextStartedActivityForResult();
        ActivityController<ChatSelectReceiverActivity> selectScreen = Robolectric.buildActivity(ChatSelectReceiverActivity.class, pick.intent).setup();
        ListView rows = (ListView) selectScreen.get().findViewById(R.id.listView);
        int row = await(() -> {
            for (int i = 0; i < rows.getAdapter().getCount(); i++) if (rows.getAdapter().getItemViewType(i) != rows.getAdapter().getItemViewType(0)) return i;
            return null;
        });
        rows.getAdapter().getView(row, null, rows).performClick();
        shadowOf(direct).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(selectScreen.get()).getResultIntent());
        selectScreen.pause().stop().destroy();
        assertEquals(friend.id, shadowOf(selectScreen.get()).getResultIntent().getStringExtra("friend_id"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        clickOk();
        Message shared = await(received::poll);
        assertTrue(((DefaultExtensionElement) shared.getExtension("custom", NS)).getValue("metadata").contains("contactMessage"));
        device.disconnect();
    }

    private static void clickOk() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d instanceof android.app.AlertDialog) ((android.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        else ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static <T> T fragment(List<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments) if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The texts the list's rows show. */
    private static String texts(ListView list) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) texts(list.getAdapter().getView(i, null, list), b);
        return b.toString();
    }

    private static void texts(View v, StringBuilder b) {
        if (v instanceof TextView) b.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), b);
    }

    /** Another device of the member, whose chat messages (not the offline ones of earlier runs) go to received. */
    private static XMPPTCPConnection login(String id, final BlockingQueue<Message> received) throws Exception {
        XMPPTCPConnectionConfiguration.Builder b = XMPPTCPConnectionConfiguration.builder();
        b.setServiceName(HehaXMPPConfig.getHost()).setHost(HehaXMPPConfig.getHost());
        byte[] d = MessageDigest.getInstance("MD5").digest((id + HehaXMPPConfig.getUserPasswordSalt()).getBytes(StandardCharsets.UTF_8));
        b.setUsernameAndPassword(id, String.format("%032x", new BigInteger(1, d))).setResource("test");
        XMPPTCPConnection c = new XMPPTCPConnection(b.build());
        c.addSyncStanzaListener(new StanzaListener() {
            @Override
            public void processPacket(Stanza stanza) {
                if (!DelayInformationManager.isDelayedStanza(stanza)) received.add((Message) stanza);
            }
        }, MessageTypeFilter.CHAT);
        c.connect();
        c.login();
        return c;
    }

    private JsonObject http(String method, String path, StandInServer.Account as, String json) throws Exception {
        String token = null;
        for (StandInServer.Session session : server.sessions.values()) if (session.account == as) token = session.accessToken;
        HttpURLConnection c = (HttpURLConnection) new URL(server.getUrl() + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Content-Type", "application/json");
        c.setRequestProperty("Authorization", "Bearer " + token);
        c.setRequestProperty("X-member-id", as.id);
        if (json != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
            JsonObject o = new JsonParser().parse(in.useDelimiter("\\A").next()).getAsJsonObject();
            return method.equals("GET") && path.matches(".*/groups/\\d+") ? o.getAsJsonArray("data").get(0).getAsJsonObject() : o;
        }
    }
}
