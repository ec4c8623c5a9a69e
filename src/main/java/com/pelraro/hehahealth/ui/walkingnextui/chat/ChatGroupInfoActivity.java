/*
 * Shows and edits one group chat's settings: a RecyclerView whose adapter places a header view
 * (name, member count, avatar) and a footer view around the member rows. On resume it subscribes
 * to GroupChatListStore, renders what the store already holds, asks the store for the group's info
 * and dispatches an action to load the members; each store change is re-posted to the main thread
 * and redrawn by onGroupStoreChanged. Taps from the header, the footer and the adapter either
 * start other activities or queue API tasks: an avatar edit after an S3 upload, removing a member,
 * or leaving the group. Two flags are shared across callbacks: one turns a later store change into
 * a return to MainActivity after the user confirms leaving, and the other keeps the camera or crop
 * flow from being reported as the app going to the background.
 */
package com.pelraro.hehahealth.ui.walkingnextui.chat;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.pelraro.analytics.googleanalytics.GoogleAnalyticsHandler;
import com.pelraro.flux.Action;
import com.pelraro.flux.Dispatcher;
import com.pelraro.flux.Store.Store;
import com.pelraro.hehahealth.HeHaActivityLifecycleHandler;
import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.api.ApiManager;
import com.pelraro.hehahealth.api.ApiUtils;
import com.pelraro.hehahealth.api.request.chat.EditGroupChatRequest;
import com.pelraro.hehahealth.api.request.chat.RemoveGroupMemberRequest;
import com.pelraro.hehahealth.api.task.chat.EditGroupChatApiTask;
import com.pelraro.hehahealth.api.task.chat.RemoveGroupMemberApiTask;
import com.pelraro.hehahealth.flux.classes.Friend;
import com.pelraro.hehahealth.flux.classes.GroupChat;
import com.pelraro.hehahealth.flux.store.FriendListStore;
import com.pelraro.hehahealth.flux.store.GroupChatListStore;
import com.pelraro.hehahealth.flux.store.Payload;
import com.pelraro.hehahealth.ui.base.BaseActivity;
import com.pelraro.hehahealth.ui.theme.ThemeManager;
import com.pelraro.hehahealth.ui.walkingnextui.MainActivity;
import com.pelraro.hehahealth.ui.walkingnextui.chat.adapters.ChatGroupInfoAdapter;
import com.pelraro.hehahealth.ui.walkingnextui.friend.MyQRActivity;
import com.pelraro.hehahealth.ui.walkingnextui.friend.QRCodeManager;
import com.pelraro.hehahealth.ui.walkingnextui.userprofiledetail.FriendProfileDetailActivity;
import com.pelraro.hehahealth.ui.walkingnextview.CustomizeToolBar;
import com.pelraro.hehahealth.ui.walkingnextview.chat.ChatGroupInfoFooterView;
import com.pelraro.hehahealth.ui.walkingnextview.chat.ChatGroupInfoHeaderView;
import com.pelraro.hehahealth.utility.DialogUtil;
import com.pelraro.hehahealth.utility.S3Util;

import java.io.File;
import java.util.ArrayList;
import java.util.UUID;

public class ChatGroupInfoActivity extends BaseActivity implements TakePhotoHandler.TakePhotoHandlerListener,
        ChatGroupInfoHeaderView.ChatGroupInfoHeaderViewListener,
        ChatGroupInfoFooterView.ChatGroupInfoFooterViewListener,
        ChatGroupInfoAdapter.ChatGroupInfoAdapterListener,
        HeHaActivityLifecycleHandler.AppLifecycleListener{
    /**
     * File name handed to the photo handler; each S3 upload key is given a random UUID prefix, so
     * repeated uploads of the same name do not overwrite each other.
     */
    private static final String FILENAME = "group_avatar.jpg";
    /**
     * Intent extra key read in onCreate; the edit-name and add-friend screens are also started
     * with a literal "group_id" key, but they are given the group's server id rather than this
     * value.
     */
    public static final String REQUEST_KEY_GROUP_ID = "group_id";
    private ChatGroupInfoHeaderView headerView;
    private ChatGroupInfoFooterView footerView;
    private ChatGroupInfoAdapter adapter;
    protected Toolbar my_toolbar;
    protected RecyclerView recyclerView;
    private String groupId;
    private GroupChat chat;
    QRCodeManager qrCodeManager;
    /**
     * Set only when the user confirms leaving, so a group copy that reports not participating
     * sends the user to MainActivity only after they asked to quit.
     */
    private boolean quitGroupButtonClicked;

    //Google Analytics
    private String screenName = "chat_room_group_setting";

    /**
     * Its onActivityResult and onRequestPermissionsResult have to be forwarded from this activity,
     * and it reports back through the TakePhotoHandlerListener callbacks.
     */
    private final TakePhotoHandler takeImageHandler = new TakePhotoHandler(this, this, FILENAME);
    /**
     * True from the avatar tap, or the start of a crop, until onActivityResult runs;
     * shouldCallApplicationDidEnterBackground returns its negation.
     */
    private boolean isTakingPhoto = false;

    /**
     * Store callbacks are re-posted through this main-looper handler, so view updates in
     * onGroupStoreChanged run on the UI thread whichever thread the store notifies on.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    /**
     * Subscribed in onResume and unsubscribed in onPause, so store changes only redraw the screen
     * while it is in front.
     */
    private final Store.StateChangeListener groupListener = new Store.StateChangeListener() {
        @Override
        public void onStateChanged() {
            handler_.post(new Runnable() {
                @Override
                public void run() {
                    onGroupStoreChanged();
                }
            });
        }
    };

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_chat_group_info);

        final Intent intent = getIntent();
        // getStringExtra returns null when the extra is missing; the store lookups, the member
        // fetch and the QR payload all key on this value.
        groupId = intent.getStringExtra(REQUEST_KEY_GROUP_ID);

        qrCodeManager = QRCodeManager.getInstance(this);

        base_toolbar = (CustomizeToolBar) findViewById(R.id.toolbar);
        my_toolbar = (android.support.v7.widget.Toolbar) findViewById(R.id.my_toolbar);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        View view = findViewById(R.id.backButton);
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    backButton();
                }
            });
        }

        // initView must run here, before onResume, because the first store notification in
        // onResume writes to adapter and headerView.
        init();
        initStatusBar();
        initToolBar();
        initView();
    }

    /**
     * Re-reads a copy of the group from the store and does nothing while the group is absent. If
     * the user has confirmed leaving and the copy no longer reports participation, it navigates
     * away instead of rendering. Otherwise it resolves each member id through FriendListStore and
     * skips ids with no friend entry. The header's count is taken from the adapter, not from the
     * group's participant number.
     */
    private void onGroupStoreChanged() {
        chat = GroupChatListStore.instance().getChatByIdCopy(groupId);
        if(chat != null && !chat.isParticipating() && quitGroupButtonClicked ) {
            Intent intent = new Intent(this, MainActivity.class);
            // FLAG_ACTIVITY_CLEAR_TOP brings an existing MainActivity forward and finishes the
            // activities above it in the task, including this one.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }else {
            if (chat != null) {
                final ArrayList<Friend> members = new ArrayList<>();
                if (chat.getMemberIds() != null) {
                    for (String memberId : chat.getMemberIds()) {
                        Friend user = FriendListStore.instance().getByIdCopy(memberId);
                        if (user != null) {
                            members.add(user);
                        }
                    }
                }
                // The third argument is true only when the signed-in user's id equals the owner
                // id; equals is called on getOwnerId, so the owner id is required to be non-null
                // here.
                adapter.updateData(members, chat.getOwnerId(), chat.getOwnerId().equals(ApiUtils.instance().getUserId()));
                headerView.setGroupName(chat.getName());
                headerView.setNumberOfMembers(adapter.getNumberOfMembers());
                headerView.setGroupAvatar(chat.getIconUrl());
            }

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = false;
        // android.R.id.home is the toolbar's home/up item.
        if (item.getItemId() == android.R.id.home) {
            onHomeClick();
            ret = true;
        } else {
            ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }

    @Override
    protected void init() {
        super.init();
        GoogleAnalyticsHandler.instance().visitScreen(screenName);
        // Gives the photo handler the same screen name, so its own analytics events are recorded
        // against this screen.
        takeImageHandler.setTrackingScreenName(screenName);
    }

    /**
     * Header and footer are built in code at full width and wrap-content height, then handed to
     * the adapter; this activity listens to the header, the footer and the adapter.
     */
    protected void initView() {
        headerView = new ChatGroupInfoHeaderView(this, null);
        headerView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        headerView.setListener(this);
        footerView = new ChatGroupInfoFooterView(this, null);
        footerView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        footerView.setListener(this);
        adapter = new ChatGroupInfoAdapter(this, headerView, footerView);
        adapter.setListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        my_toolbar.setBackgroundColor(getResources().getColor(ThemeManager.getInstance(getActivityThemeType()).getColorPrimaryResId()));
    }

    public void backButton() {
        finish();

        GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", "back");
    }

    /**
     * A crop opens another activity, so the flag is raised again to keep that from being treated
     * as leaving the app.
     */
    @Override
    public void willCropPhoto() {
        isTakingPhoto = true;
    }

    @Override
    public void takePhotoSuccess(File imageFile, Bitmap image) {

        // upload photo to s3
        S3Util.upload(ChatGroupInfoActivity.this, imageFile, "group/images/" + UUID.randomUUID().toString() + "_" + imageFile.getName(), new S3Util.S3UploadListener() {
            @Override
            public void uploadSuccess(String url) {
                EditGroupChatApiTask task = new EditGroupChatApiTask(ChatGroupInfoActivity.this);
                GroupChat newChat = new GroupChat(chat.getServerDbId(), chat.getName(), chat.getParticipantNumber(), url, chat.getGroupDescription(), chat.getMemberIds(), chat.getOwnerId(), chat.getXmppId());
                task.setRequest(new EditGroupChatRequest(newChat));
                ApiManager.instance().addRequest(task);
            }

            @Override
            public void uploadFailed(final Exception e) {
                // The toast goes through runOnUiThread, so it shows whatever thread the upload
                // listener calls back on.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtil.showToast(ChatGroupInfoActivity.this, e.getLocalizedMessage());
                    }
                });
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        GroupChatListStore.instance().subscribe(groupListener);
        // Called directly once, so cached data is drawn before the refresh requested below
        // arrives.
        groupListener.onStateChanged();

        // The returned copy is not kept; the group info and the member list both reach the screen
        // through groupListener.
        GroupChatListStore.instance().getChatInfoByIdCopy(groupId, true);
        Action action = new Action(Action.ActionType.API_CALL_GROUP_MEMBER_GET);
        action.addPayload(Payload.GroupChatId, groupId);
        Dispatcher.instance().dispatch(action);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the subscribe in onResume, so no redraw is posted while the activity is
        // paused.
        GroupChatListStore.instance().unsubscribe(groupListener);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The photo flow has returned to this activity, so the flag is cleared before the result
        // is passed on to the handler.
        isTakingPhoto = false;
        takeImageHandler.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        takeImageHandler.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void groupAvatarLayoutClicked() {
        isTakingPhoto = true;
        takeImageHandler.startRequest();

        GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", "group_picture");
    }

    @Override
    public void editGroupNameClicked(String name) {
        Intent intent = new Intent(this, ChatEditGroupNameActivity.class);
        intent.putExtra("group_id", chat.getServerDbId());
        startActivity(intent);

        GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", "group_name");
    }

    @Override
    public void addFriendClicked() {
        Intent intent = new Intent(this, ChatAddFriendToGroupActivity.class);
        intent.putExtra("group_id", chat.getServerDbId());
        startActivity(intent);

        GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", "invite_friend");
    }

    @Override
    public void groupQRClicked() {
        Intent intent = new Intent(this, MyQRActivity.class);
        Bundle bundle = new Bundle();
        // The QR string is generated from groupId with the GROUP scan type, and the type is passed
        // as its enum ordinal, so the receiving screen must compare ordinals.
        bundle.putString("REQUEST_QR_KEY",qrCodeManager.generate(new QRCodeManager.ScannedInfo(groupId, QRCodeManager.ScanType.GROUP)));
        bundle.putInt("REQUEST_QR_TYPE", QRCodeManager.ScanType.GROUP.ordinal());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void quitGroupButtonClicked() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.chat_group_setting_msgs_swipe_removal_confirm_dialog_msgs_swipe_removal_confirm_quit_group_title);
        builder.setPositiveButton(R.string.chat_group_setting_msgs_swipe_removal_confirm_dialog_msgs_swipe_removal_confirm_button, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                RemoveGroupMemberApiTask task = new RemoveGroupMemberApiTask(ChatGroupInfoActivity.this);
                // The request takes the group's server id and the literal "me" as the member.
                task.setRequest(new RemoveGroupMemberRequest(chat.getServerDbId(), "me"));
                ApiManager.instance().addRequest(task);

                // Navigation does not happen here: it waits for a store change that reports the
                // group as no longer participating.
                quitGroupButtonClicked = true;

                GoogleAnalyticsHandler.instance().logEvent("chat_room_leave_group_alert", "chat_room_leave_group_alert", "click", "leave_group");
            }
        });
        builder.setNegativeButton(R.string.chat_group_setting_msgs_swipe_removal_confirm_dialog_msgs_swipe_removal_cancel_button, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                GoogleAnalyticsHandler.instance().logEvent("chat_room_leave_group_alert", "chat_room_leave_group_alert", "click", "cancel");
            }
        });
        // With cancelling turned off, the dialog closes only through its two buttons.
        builder.setCancelable(false);
        builder.show();

        GoogleAnalyticsHandler.instance().visitScreen("chat_room_leave_group_alert");
        GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", "leave_chat_room");
    }

    @Override
    public void onClickRemoveMember(final Friend member) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.chat_group_setting_msgs_swipe_removal_confirm_dialog_msgs_swipe_removal_confirm_quit_group_title);
        builder.setPositiveButton(R.string.chat_group_setting_msgs_swipe_removal_confirm_dialog_msgs_swipe_removal_confirm_button, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                RemoveGroupMemberApiTask task = new RemoveGroupMemberApiTask(ChatGroupInfoActivity.this);
                // Removes the chosen member by server id; quitGroupButtonClicked is not set, so
                // the screen stays open and redraws from the store.
                task.setRequest(new RemoveGroupMemberRequest(chat.getServerDbId(), member.getServerDbId()));
                ApiManager.instance().addRequest(task);

                GoogleAnalyticsHandler.instance().logEvent("chat_room_leave_group_alert", "chat_room_leave_group_alert", "click", "leave_group");
            }
        });
        builder.setNegativeButton(R.string.chat_group_setting_msgs_swipe_removal_confirm_dialog_msgs_swipe_removal_cancel_button, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                GoogleAnalyticsHandler.instance().logEvent("chat_room_leave_group_alert", "chat_room_leave_group_alert", "click", "cancel");
            }
        });
        builder.setCancelable(false);
        builder.show();

        GoogleAnalyticsHandler.instance().visitScreen("chat_room_leave_group_alert");
        GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", "remove");
    }

    @Override
    public void onClickMember(Friend member) {
        final Intent intent_friend = new Intent(this, FriendProfileDetailActivity.class);
        Bundle bundle = new Bundle();
        // The profile screen is keyed by the member's getId, not by its server id.
        bundle.putString("FRIEND_ID", member.getId());
        intent_friend.putExtras(bundle);
        startActivity(intent_friend);
    }

    @Override
    public void groupBattleRecordClicked() {
        Intent intent = new Intent(this, ChatGroupBattleRecordActivity.class);
        intent.putExtra("relation_type", 1);
        // The group's server id is passed as external_id, together with a relation_type of 1.
        intent.putExtra("external_id", chat.getServerDbId());
        startActivity(intent);

        GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", "battle_record");
    }
    @Override
    public boolean shouldCallApplicationDidEnterBackground() {
        // Returns false while the camera or crop flow is open, so leaving for those screens is not
        // reported as entering the background.
        return !isTakingPhoto;
    }

    @Override
    public void runWhenAppDidEnterForeground() {

    }

}
