/*
 * Drives the chat screens end to end under Robolectric, against a running XMPP server and an HTTP
 * test server, and checks each step both in the app's views or stores and through the server's own
 * API. Each test first registers the other members and then signs in through signInWithChat. That
 * helper waits until the app's chat account exists, all stores are ready and the last friend
 * appears in FriendListStore, and later steps rely on that order. Screens are opened one at a time
 * with open, which tears down the previous one held in the inherited screen field, so the base
 * class's signOut only has to close the last one. Because the app works asynchronously, nearly
 * every check passes await a lambda that returns null while its condition is unmet and a value
 * once it holds.
 */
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
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.pelraro.flux.Dispatcher;
import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.api.ApiManager;
import com.pelraro.hehahealth.api.request.XmppRequest;
import com.pelraro.hehahealth.api.task.XmppApiTask;
import com.pelraro.hehahealth.flux.classes.BattleMemberInfo;
import com.pelraro.hehahealth.flux.classes.GroupMessage;
import com.pelraro.hehahealth.flux.store.BattleStore;
import com.pelraro.hehahealth.flux.store.FriendListStore;
import com.pelraro.hehahealth.flux.store.GroupChatListStore;
import com.pelraro.hehahealth.flux.store.GroupMessageStore;
import com.pelraro.hehahealth.flux.store.XMPPStore;
import com.pelraro.hehahealth.utility.DateUtil;
import com.pelraro.hehahealth.ui.walkingnextui.MainActivity;
import com.pelraro.hehahealth.ui.walkingnextview.chat.chatmessageview.ChatMessageView;
import com.pelraro.hehahealth.xmpp.HehaXMPPConfig;
import com.pelraro.hehahealth.xmpp.HehaXMPPManager;
import com.pelraro.hehahealth.xmpp.XMPPConnectionState;
import com.pelraro.standin.StandInServer;

import org.jivesoftware.smack.packet.DefaultExtensionElement;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * The chat tab, groups, battles, sharing and receiving, through prosody and the stand-in server.
 */
public class ChatJobsTest extends ChatTestBase {

    /** Signs the app in as a new member who asks for a chat account (as registration does) and befriends others. */
    private StandInServer.Account signInWithChat(String mobile, StandInServer.Account... others) throws Exception {
        // Uses the same country code and password that the tests pass to register, so every
        // account in a test shares them.
        StandInServer.Account me = signIn("852", mobile, "secret1");
        // Queues the XMPP account request the app itself sends; the wait below holds until the
        // server's xmppAccounts contains this member's id.
        XmppApiTask task = new XmppApiTask(RuntimeEnvironment.getApplication());
        task.setRequest(new XmppRequest());
        ApiManager.instance().addRequest(task);
        await(() -> server.xmppAccounts.contains(me.id) ? true : null);
        // Each friend gets an XMPP account through the server's creator callback, and the
        // friendship is set on both sides directly in the server's account objects, so friends can
        // later log in as plain XMPP clients through login.
        for (StandInServer.Account other : others) {
            server.xmppAccountCreator.accept(other.id);
            me.friends.add(other.id);
            other.friends.add(me.id);
        }
        // The friend list is fetched only once every store reports ready.
        await(() -> Dispatcher.instance().isAllStoreReady() ? true : null);
        // The returned copy is ignored; the fetch's effect is awaited below through getByIdCopy.
        FriendListStore.instance().getFriendsCopy(me.id, true);
        // Waits only for the last friend in others; with no others this index is -1 and throws, so
        // every caller passes at least one account.
        await(() -> FriendListStore.instance().getByIdCopy(others[others.length - 1].id));
        return me;
    }

    /**
     * Pauses, stops and destroys the previous screen, then builds the activity and runs setup,
     * which creates, starts and resumes it. setClass changes the given intent itself, so an intent
     * taken from getNextStartedActivity can be passed in as it is.
     */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        if (screen != null) screen.pause().stop().destroy();
        ActivityController<T> c = Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup();
        screen = c;
        return c.get();
    }

    /**
     * Walks through a group's whole life as its creator: create it with one friend, add a second,
     * rename it, set an icon from a photo, remove the second friend and quit. Each step is checked
     * on the server as well as in the app.
     */
    @Test
    public void createAndManageGroup() throws Exception {
        StandInServer.Account friend = register("852", "91240002", "secret1");
        StandInServer.Account friend2 = register("852", "91240003", "secret1");
        // The display name lets friend2's row in the group's member list be found later by its
        // text, "Bo\n".
        friend2.member.addProperty("display_name", "Bo");
        StandInServer.Account me = signInWithChat("91240001", friend, friend2);

        // new group: pick the friend, name it, done; the group's chat opens
        ChatCreateGroupActivity create = open(ChatCreateGroupActivity.class, new Intent());
        RecyclerView list = (RecyclerView) create.findViewById(R.id.listView);
        // Waits until the adapter has rows; Robolectric does no layout pass, so the list is
        // measured and laid out by hand, otherwise findViewHolderForAdapterPosition returns null.
        await(() -> list.getAdapter().getItemCount() > 0 ? true : null);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        ((EditText) create.findViewById(R.id.groupNameEditText)).setText("Runners");
        create.findViewById(R.id.doneButton).performClick();
        // The done button starts the group's chat; the started intent carries group_id, which
        // every later server call uses.
        Intent chat = await(() -> shadowOf(create).getNextStartedActivity());
        assertEquals(ChatGroupMessageActivity.class.getName(), chat.getComponent().getClassName());
        String groupId = chat.getStringExtra("group_id");
        ChatGroupMessageActivity groupChat = open(ChatGroupMessageActivity.class, chat); // the creator's group: its info opens
        groupChat.findViewById(R.id.infoButtonWrapper).performClick();
        assertEquals(ChatGroupInfoActivity.class.getName(), shadowOf(groupChat).getNextStartedActivity().getComponent().getClassName());
        JsonObject group = http("GET", "/api/v1/walking/community/groups/" + groupId, me, null);
        assertEquals("Runners", group.get("name").getAsString());
        // Two member ids: the creator and the one friend picked.
        assertEquals(2, group.getAsJsonArray("member_ids").size());

        // add the other friend
        ChatAddFriendToGroupActivity add = open(ChatAddFriendToGroupActivity.class,
                new Intent().putExtra(ChatAddFriendToGroupActivity.REQUEST_KEY_GROUP_ID, groupId));
        RecyclerView others = (RecyclerView) add.findViewById(R.id.recyclerView);
        // A count of exactly 1 checks that only friend2 is offered, since friend is already a
        // member.
        await(() -> others.getAdapter().getItemCount() == 1 ? true : null);
        others.measure(0, 0);
        others.layout(0, 0, 1000, 2000);
        others.findViewHolderForAdapterPosition(0).itemView.performClick();
        add.findViewById(R.id.doneButton).performClick();
        // Polls the server rather than the UI; the add is done once member_ids reaches three.
        await(() -> http("GET", "/api/v1/walking/community/groups/" + groupId, me, null).getAsJsonArray("member_ids").size() == 3 ? true : null);

        // rename it
        ChatEditGroupNameActivity rename = open(ChatEditGroupNameActivity.class,
                new Intent().putExtra(ChatEditGroupNameActivity.REQUEST_KEY_GROUP_ID, groupId));
        ((EditText) rename.findViewById(R.id.editText)).setText("Fast runners");
        rename.findViewById(R.id.doneButton).performClick();
        // The screen finishes after saving; the name is then read as friend to check that another
        // member sees it too.
        await(() -> rename.isFinishing() ? true : null);
        assertEquals("Fast runners", http("GET", "/api/v1/walking/community/groups/" + groupId, friend, null).get("name").getAsString());

        // a photo from the group's info goes to the stand-in S3 and becomes the group's icon
        ChatGroupInfoActivity info = open(ChatGroupInfoActivity.class,
                new Intent().putExtra(ChatGroupInfoActivity.REQUEST_KEY_GROUP_ID, groupId));
        // An 8x8 JPEG on disk is enough; takePhotoSuccess is called directly, bypassing any camera
        // or picker, with null as its second argument.
        File photo = File.createTempFile("group", ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        info.takePhotoSuccess(photo, null);
        // Polls until icon_url contains "group/images/", then fetches once more to return it,
        // because the upload is asynchronous and early fetches may not have it yet.
        String icon = await(() -> http("GET", "/api/v1/walking/community/groups/" + groupId, friend, null).get("icon_url").getAsString()
                .contains("group/images/") ? http("GET", "/api/v1/walking/community/groups/" + groupId, friend, null).get("icon_url").getAsString() : null);
        // The part of the url after "/s3/" is the key the server stored the file under; for
        // example, a url ending in "/s3/group/images/a.jpg" must have "group/images/a.jpg" in
        // server.files.
        assertTrue(server.files.containsKey(icon.substring(icon.indexOf("/s3/") + 4)));

        // the owner removes the second friend from the group's members
        RecyclerView members = (RecyclerView) info.findViewById(R.id.recyclerView);
        // Layout is redone on every poll because rows only get view holders after a layout. Only
        // positions 1 through count-2 are searched, and the first row whose text starts with
        // "Bo\n" is taken as friend2's; its btn_remove is returned.
        View remove = await(() -> {
            members.measure(0, 0);
            members.layout(0, 0, 1000, 4000);
            for (int i = 1; i < members.getAdapter().getItemCount() - 1; i++) {
                RecyclerView.ViewHolder h = members.findViewHolderForAdapterPosition(i);
                if (h != null && texts(h.itemView).startsWith("Bo\n")) return h.itemView.findViewById(R.id.btn_remove);
            }
            return null;
        });
        remove.performClick();
        // Removal asks for confirmation; clickOk presses the positive button of the newest dialog.
        clickOk();
        // An inverted wait: true comes back only once friend2's id is gone from member_ids.
        await(() -> http("GET", "/api/v1/walking/community/groups/" + groupId, friend, null).get("member_ids").toString()
                .contains(friend2.id) ? null : true);
        // The app's own cached group must drop friend2 too, not just the server.
        await(() -> GroupChatListStore.instance().getChatByIdCopy(groupId).getMemberIds().contains(friend2.id) ? null : true);

        // quit it
        info.quitGroupButtonClicked();
        clickOk();
        // Read as friend, who stays in the group; the wait ends once me's id leaves member_ids.
        await(() -> http("GET", "/api/v1/walking/community/groups/" + groupId, friend, null).get("member_ids").toString()
                .contains(me.id) ? null : true);
    }

    /**
     * Checks that a rename saved while the screen is paused still closes the screen once it
     * resumes.
     */
    @Test
    public void renameLeftWhileSavingClosesOnReturn() throws Exception {
        StandInServer.Account friend = register("852", "91240032", "secret1");
        StandInServer.Account me = signInWithChat("91240031", friend);
        // The group is created straight on the server as me, and its id is read from the first
        // element of data.
        String groupId = http("POST", "/api/v1/walking/community/groups", me, "{\"name\":\"Hikers\",\"member_ids\":[\""
                + friend.id + "\"]}").getAsJsonArray("data").get(0).getAsJsonObject().get("group_id").getAsString();
        // Refreshes the app's group list and waits for the new group, so the app knows it before
        // the rename screen opens.
        GroupChatListStore.instance().getChatListCopy(true);
        await(() -> GroupChatListStore.instance().getChatByIdCopy(groupId));

        // done, then the member leaves the screen; the new name arrives meanwhile, and on return the screen closes
        ChatEditGroupNameActivity rename = open(ChatEditGroupNameActivity.class,
                new Intent().putExtra(ChatEditGroupNameActivity.REQUEST_KEY_GROUP_ID, groupId));
        ((EditText) rename.findViewById(R.id.editText)).setText("Fast hikers");
        // The screen is paused right after the click, so the save finishes while the activity is
        // not resumed.
        rename.findViewById(R.id.doneButton).performClick();
        screen.pause();
        await(() -> "Fast hikers".equals(GroupChatListStore.instance().getChatByIdCopy(groupId).getName()) ? true : null);
        // The screen is expected to finish only after it resumes, with the new name already in the
        // store.
        screen.resume();
        await(() -> rename.isFinishing() ? true : null);
    }

    /**
     * Covers a group that friend owns: the owner mark in its info, a battle started from the app,
     * a past battle, the battle record and chart built from uploaded steps, and a system message
     * when a third member joins.
     */
    @Test
    public void groupBattleAndSystemMessagesJobs26And28() throws Exception {
        StandInServer.Account friend = register("852", "91240012", "secret1");
        StandInServer.Account me = signInWithChat("91240011", friend);
        // friend creates the group with me as a member; room is the group's XMPP id, used for the
        // connection and message checks.
        JsonObject group = http("POST", "/api/v1/walking/community/groups", friend,
                "{\"name\":\"Walkers\",\"member_ids\":[\"" + me.id + "\"]}").getAsJsonArray("data").get(0).getAsJsonObject();
        String groupId = group.get("group_id").getAsString(), room = group.get("xmpp_id").getAsString();
        GroupChatListStore.instance().getChatListCopy(true);
        await(() -> GroupChatListStore.instance().getChatByIdCopy(groupId));

        // the group's QR link opens its info (the link's id, as DeepLinkTest follows it) with the friend as owner
        ChatGroupInfoActivity info = open(ChatGroupInfoActivity.class, new Intent().putExtra(ChatGroupInfoActivity.REQUEST_KEY_GROUP_ID, groupId));
        RecyclerView infoMembers = (RecyclerView) info.findViewById(R.id.recyclerView);
        // Lays out again on every try until the row at position 1 shows its ownerTextView.
        await(() -> {
            infoMembers.measure(0, 0);
            infoMembers.layout(0, 0, 1000, 4000);
            RecyclerView.ViewHolder h = infoMembers.findViewHolderForAdapterPosition(1);
            return h != null && h.itemView.findViewById(R.id.ownerTextView).getVisibility() == View.VISIBLE ? true : null;
        });
        // Connects the app to XMPP and waits until this group's room reaches CONNECTED.
        HehaXMPPManager.instance().connect();
        await(() -> XMPPStore.instance().getGroupConnectionState(room) == XMPPConnectionState.CONNECTED ? true : null);

        // a one-day battle of the group, from the battle screen
        ChatNewBattleActivity battle = open(ChatNewBattleActivity.class, new Intent()
                .putExtra(ChatNewBattleActivity.REQUEST_KEY_RELATION_TYPE, 1).putExtra(ChatNewBattleActivity.REQUEST_KEY_GROUP_ID, groupId));
        // Confirms with the screen's default settings; the battle that results is read back below
        // by group_id.
        battle.findViewById(R.id.confirmButton).performClick();
        await(() -> battle.isFinishing() ? true : null);
        // req_where carries a URL-encoded JSON filter on group_id; at this point a count of 1 is
        // expected, since yesterday's battle is created only afterwards.
        JsonObject battles = http("GET", "/api/v1/walking/community/battles?req_where=" + java.net.URLEncoder.encode(
                "{\"group_id\":\"" + groupId + "\"}", "UTF-8"), friend, null);
        assertEquals(1, battles.getAsJsonArray("data").size());
        assertTrue(battles.getAsJsonArray("data").get(0).getAsJsonObject().get("member_ids").toString().contains(friend.id));
        // the group also had a battle yesterday; both walk during the two battles and their devices upload the steps
        long hour = 3600000L, yesterday = System.currentTimeMillis() - 24 * hour;
        http("POST", "/api/v1/walking/community/battles", friend, "{\"battle_type\":1,\"relation_type\":1,\"external_id\":\"" + groupId
                + "\",\"start_time\":\"" + DateUtil.formatServerDetailedDate(new Date(yesterday - hour))
                + "\",\"end_time\":\"" + DateUtil.formatServerDetailedDate(new Date(yesterday + hour)) + "\"}");
        // today is the current battle's own start_time string, so each member's first step sample
        // is stamped exactly at that battle's start.
        String today = battles.getAsJsonArray("data").get(0).getAsJsonObject().get("start_time").getAsString();
        for (StandInServer.Account member : new StandInServer.Account[]{me, friend}) {
            // Distinct counts, 1234 for me and 4321 for friend, let later checks tell the members
            // apart and check their order.
            int steps = member == me ? 1234 : 4321;
            http("POST", "/api/v1/walking/metric/steps/hours", member, "{\"data\":[{\"walking_time\":\"" + today + "\",\"steps\":" + steps
                    + ",\"step_type\":1},{\"walking_time\":\"" + DateUtil.formatServerDetailedDate(new Date(yesterday)) + "\",\"steps\":" + steps
                    + ",\"step_type\":1}]}");
        }
        // the group's battle record lists the ended one with the member's steps
        ChatGroupBattleRecordActivity record = open(ChatGroupBattleRecordActivity.class, new Intent()
                .putExtra(ChatGroupBattleRecordActivity.REQUEST_KEY_RELATION_TYPE, 1)
                .putExtra(ChatGroupBattleRecordActivity.REQUEST_KEY_EXTERNAL_ID, groupId));
        ListView records = (ListView) record.findViewById(R.id.listView);
        // Formats 1234 through the same string resource the record's cell uses, so the search
        // matches the app's own formatting.
        String mySteps = record.getString(R.string.chat_group_battle_history_number_of_step_table_cell_content_label, 1234);
        await(() -> texts(records).contains(mySteps) ? true : null);
        // the group chat's battle bar opens the chart of the members' steps
        int battleId = battles.getAsJsonArray("data").get(0).getAsJsonObject().get("battle_id").getAsInt();
        ChatGroupMessageActivity groupChat = open(ChatGroupMessageActivity.class,
                new Intent().putExtra(ChatGroupMessageActivity.REQUEST_KEY_GROUP_ID, groupId));
        // Waits for BattleStore to hold the group's ongoing battle before the battle bar is
        // opened.
        await(() -> BattleStore.instance().getOnGoingBattle(false, 1, groupId));
        groupChat.battleRankBarDropDownClicked();
        // Retries until both members are present and the first one has steps, since the member
        // list can be filled before the steps arrive.
        List<BattleMemberInfo> members = await(() -> {
            List<BattleMemberInfo> l = BattleStore.instance().getSortedMemberInfosCopyWithBattleId(battleId, false, null);
            return l.size() == 2 && l.get(0).getSteps() > 0 ? l : null;
        });
        // The sorted list puts friend, with 4321 steps, ahead of me, with 1234.
        assertEquals(friend.id, members.get(0).getId());
        assertEquals(4321, members.get(0).getSteps());
        assertEquals(1234, members.get(1).getSteps());
        ListView chart = (ListView) groupChat.getSupportFragmentManager().findFragmentById(R.id.battle_chart_view_container)
                .getView().findViewById(R.id.listView);
        // The chart writes the count with a thousands separator, so 4321 shows as "4,321 steps".
        await(() -> texts(chart).contains("4,321 steps") ? true : null);

        // the friend adds a third member; the backend's bot tells the room, the app keeps it as a system message
        // (the chat screen closed first: under Robolectric its smooth scroll to a new message behind the chart never ends)
        screen.pause().stop().destroy();
        // Clearing screen keeps open and signOut from tearing down the destroyed controller a
        // second time.
        screen = null;
        StandInServer.Account third = register("852", "91240013", "secret1");
        // No app call is made here; the app's record of the change has to arrive through the room.
        http("POST", "/api/v1/walking/community/groups/" + groupId + "/members", friend, "{\"data\":[\"" + third.id + "\"]}");
        GroupMessage added = await(() -> {
            // Each poll scans a fresh sorted copy of the room's messages for a system message of
            // type 2.
            for (GroupMessage m : GroupMessageStore.instance().getSortedMessagesCopy(room)) if (m.isSystemMessage() && m.getType() == 2) return m;
            return null;
        });
        assertNotNull(added.getSystemMessage());
    }

    /**
     * Covers the home screen's chat tab: a banner and the recent list for an incoming message, the
     * group in contacts, the add shortcuts, sharing a contact, and forwarding a message into a
     * group.
     */
    @Test
    public void chatHomeShareAndBannerJobs22And27And28() throws Exception {
        StandInServer.Account friend = register("852", "91240022", "secret1");
        // A two-word name gives the later check on the contact card a name long enough to measure
        // whether it fits.
        friend.member.addProperty("display_name", "Brenda Brown");
        StandInServer.Account me = signInWithChat("91240021", friend);
        JsonObject group = http("POST", "/api/v1/walking/community/groups", friend,
                "{\"name\":\"Joggers\",\"member_ids\":[\"" + me.id + "\"]}").getAsJsonArray("data").get(0).getAsJsonObject();

        // the chat tab of the home screen; the app connects to prosody
        MainActivity main = open(MainActivity.class, new Intent());
        ((TabLayout) main.findViewById(R.id.main_tab_layout)).getTabAt(MainActivity.TAB_CHAT).select();
        // The wait is on the XMPP manager's connection rather than on any view.
        await(() -> HehaXMPPManager.instance().isConnected() ? true : null);
        ChatIndexFragment index = fragment(main.getSupportFragmentManager().getFragments(), ChatIndexFragment.class);
        String tabs = texts((View) index.getView().findViewById(R.id.sliding_tabs)); // the tabs' labels
        // On failure, the collected tab text serves as the assertion's message.
        assertTrue(tabs, tabs.contains(main.getString(R.string.chat_recent_chats_tag)) && tabs.contains(main.getString(R.string.chat_contacts_tag)));

        // the friend's device says hello: a banner in the foreground, a recent conversation
        BlockingQueue<Message> received = new LinkedBlockingQueue<>();
        // friend logs in as a second XMPP client, and the chat messages it receives go to
        // received.
        XMPPTCPConnection device = login(friend.id, received);
        Message hello = new Message(me.id + "@" + HehaXMPPConfig.getHost(), Message.Type.chat);
        hello.setBody("Hello");
        DefaultExtensionElement ext = new DefaultExtensionElement("custom", NS);
        // The metadata repeats the body inside a custom extension under NS, with a fresh random
        // messageId for each run.
        ext.setValue("metadata", "{\"type\":\"textMessage\",\"body\":\"Hello\",\"messageId\":\"" + UUID.randomUUID() + "\"}");
        hello.addExtension(ext);
        device.sendStanza(hello);
        await(() -> { // the banner, closed again after 3 s
            // Any shown dialog may be the banner; it counts once its textView_content reads
            // exactly Hello.
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                TextView content = (TextView) d.findViewById(R.id.textView_content);
                if (content != null && content.getText().toString().equals("Hello")) return true;
            }
            return null;
        });
        ListView recent = (ListView) fragment(index.getChildFragmentManager().getFragments(), ChatRecentConversationsFragment.class)
                .getView().findViewById(R.id.listView);
        await(() -> texts(recent).contains("Hello") ? true : null);
        ListView contacts = (ListView) fragment(index.getChildFragmentManager().getFragments(), ChatContactsFragment.class)
                .getView().findViewById(R.id.listView);
        // The group that friend created is expected among the contacts under its name.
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
        // The new-friend shortcut is checked only through the REQUEST_FLAG extra it passes; the
        // default of 0 would show that the extra was missing.
        assertEquals(100, shadowOf(action).getNextStartedActivity().getIntExtra("REQUEST_FLAG", 0));
        action.findViewById(R.id.qr_code_layout).performClick();
        assertNotNull(shadowOf(action).getNextStartedActivity());

        // share the friend's contact into the chat with him; his device gets it
        ChatDirectMessageActivity direct = open(ChatDirectMessageActivity.class,
                new Intent().putExtra(ChatDirectMessageActivity.REQUEST_KEY_USER_ID, friend.id));
        direct.contactButton();
        ShadowActivity.IntentForResult pick = shadowOf(direct).getNextStartedActivityForResult();
        // The picker is built from the exact intent the direct chat started for a result.
        ActivityController<ChatSelectReceiverActivity> selectScreen = Robolectric.buildActivity(ChatSelectReceiverActivity.class, pick.intent).setup();
        ListView rows = (ListView) selectScreen.get().findViewById(R.id.listView);
        int row = await(() -> {
            // Takes the first row whose view type differs from row 0's; the friend_id check below
            // confirms that this row is friend's.
            for (int i = 0; i < rows.getAdapter().getCount(); i++) if (rows.getAdapter().getItemViewType(i) != rows.getAdapter().getItemViewType(0)) return i;
            return null;
        });
        rows.getAdapter().getView(row, null, rows).performClick();
        // Robolectric does not deliver the picker's result, so it is handed back to the direct
        // chat by hand.
        shadowOf(direct).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(selectScreen.get()).getResultIntent());
        selectScreen.pause().stop().destroy();
        assertEquals(friend.id, shadowOf(selectScreen.get()).getResultIntent().getStringExtra("friend_id"));
        // Sharing asks for confirmation before anything is sent.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        clickOk();
        // poll returns null while the queue is empty, so await keeps trying until friend's device
        // gets the stanza.
        Message shared = await(received::poll);
        assertTrue(((DefaultExtensionElement) shared.getExtension("custom", NS)).getValue("metadata").contains("contactMessage"));
        ListView messages = (ListView) direct.findViewById(R.id.messageListView);
        assertTrue("the contact card shows part of the name", await(() -> shownWhole(messages, "Brenda Brown")));
        device.disconnect();

        // forward the friend's hello from his chat (long press, Forward) into the group; the room sends it back
        String room = group.get("xmpp_id").getAsString();
        await(() -> XMPPStore.instance().getGroupConnectionState(room) == XMPPConnectionState.CONNECTED ? true : null);
        View helloRow = await(() -> {
            for (int i = 0; i < messages.getAdapter().getCount(); i++) {
                View v = messages.getAdapter().getView(i, null, messages);
                // The leading newline lets "\nHello\n" match only a whole line, not part of a
                // longer text.
                if (v instanceof ChatMessageView && ("\n" + texts(v)).contains("\nHello\n")) return v;
            }
            return null;
        });
        helloRow.performLongClick();
        // Chooses item 1 of the long-press menu, which is Forward.
        shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        ShadowActivity.IntentForResult forward = shadowOf(direct).getNextStartedActivityForResult();
        ActivityController<ChatSelectReceiverActivity> receivers = Robolectric.buildActivity(ChatSelectReceiverActivity.class, forward.intent).setup();
        ListView targets = (ListView) receivers.get().findViewById(R.id.listView);
        View joggers = await(() -> {
            for (int i = 0; i < targets.getAdapter().getCount(); i++) {
                View v = targets.getAdapter().getView(i, null, targets);
                // Matches only the row whose single text is the group's name.
                if (texts(v).equals("Joggers\n")) return v;
            }
            return null;
        });
        joggers.performClick();
        Intent target = shadowOf(receivers.get()).getResultIntent();
        receivers.pause().stop().destroy();
        // For a group target, the picker returns its group_id.
        assertEquals(group.get("group_id").getAsString(), target.getStringExtra("group_id"));
        shadowOf(direct).receiveResult(forward.intent, Activity.RESULT_OK, target);
        // Confirms sending into the group.
        clickOk();
        GroupMessage forwarded = await(() -> {
            for (GroupMessage m : GroupMessageStore.instance().getSortedMessagesCopy(room)) if ("Hello".equals(m.getBody())) return m;
            return null;
        });
        // In the room, the sender's nickname is me's id, so the copy in the group was sent by me,
        // not by friend.
        assertEquals(me.id, forwarded.getSenderNickname());
        // After forwarding, the direct chat goes on to open the group's chat.
        assertEquals(ChatGroupMessageActivity.class.getName(), shadowOf(direct).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The newest dialog may be a platform AlertDialog or a support AlertDialog, two unrelated
     * classes, so each is cast on its own before OK is pressed.
     */
    private static void clickOk() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d instanceof android.app.AlertDialog) ((android.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        else ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Returns the first fragment of the given type and fails the test with an AssertionError if
     * none has been added yet.
     */
    private static <T> T fragment(List<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments) if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError("no " + type.getSimpleName());
    }
}
