/*
 * Runs a one-to-one chat screen, either with a friend named by the intent's user id or with an
 * official account, on top of flux stores. onCreate resolves the friend's jid, asks
 * DirectMessageStore to load recent history and wires the views. onResume subscribes five store
 * listeners, each re-posting its callback to the main thread, and starts a timer that re-requests
 * the ongoing battle; onPause undoes both and writes the last-read message back through the
 * dispatcher. Text goes straight to the XMPP chat client. Photos are compressed, shown at once as
 * a local uploading message, uploaded to S3, then sent as an image message under the same id.
 * Camera, gallery, forward and share-contact pickers report back through onActivityResult, keyed
 * by request code.
 */
package com.pelraro.hehahealth.ui.walkingnextui.chat;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cedarsoftware.util.DeepEquals;
import com.pelraro.analytics.googleanalytics.GoogleAnalyticsHandler;
import com.pelraro.flux.Action;
import com.pelraro.flux.Dispatcher;
import com.pelraro.flux.Store.Store;
import com.pelraro.hehahealth.HeHaActivityLifecycleHandler;
import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.api.ApiManager;
import com.pelraro.hehahealth.api.request.chat.GetBattleMembersRequest;
import com.pelraro.hehahealth.api.request.friend.AddFriendRequest;
import com.pelraro.hehahealth.api.task.friend.AddFriendTask;
import com.pelraro.hehahealth.flux.classes.Battle;
import com.pelraro.hehahealth.flux.classes.BattleMemberInfo;
import com.pelraro.hehahealth.flux.classes.DirectMessage;
import com.pelraro.hehahealth.flux.classes.Friend;
import com.pelraro.hehahealth.flux.classes.GroupChat;
import com.pelraro.hehahealth.flux.classes.StoreModel;
import com.pelraro.hehahealth.flux.store.BattleStore;
import com.pelraro.hehahealth.flux.store.DirectMessageStore;
import com.pelraro.hehahealth.flux.store.FriendListStore;
import com.pelraro.hehahealth.flux.store.FriendRequestStore;
import com.pelraro.hehahealth.flux.store.GroupChatListStore;
import com.pelraro.hehahealth.flux.store.Payload;
import com.pelraro.hehahealth.flux.store.UserProfileStore;
import com.pelraro.hehahealth.flux.store.XMPPStore;
import com.pelraro.hehahealth.ui.base.BaseActivity;
import com.pelraro.hehahealth.ui.theme.ThemeManager;
import com.pelraro.hehahealth.ui.walkingnextui.MainActivity;
import com.pelraro.hehahealth.ui.walkingnextui.chat.adapters.ChatDirectMessageAdapter;
import com.pelraro.hehahealth.ui.walkingnextui.userprofiledetail.FriendProfileDetailActivity;
import com.pelraro.hehahealth.ui.walkingnextview.CustomizeToolBar;
import com.pelraro.hehahealth.ui.walkingnextview.chat.ChatBattleRankBarView;
import com.pelraro.hehahealth.ui.walkingnextview.chat.chatmessageview.ChatImageMessageView;
import com.pelraro.hehahealth.ui.walkingnextview.chat.chatmessageview.ChatMessageAbstractView;
import com.pelraro.hehahealth.utility.DialogUtil;
import com.pelraro.hehahealth.utility.ImageUtil;
import com.pelraro.hehahealth.utility.S3Util;
import com.pelraro.hehahealth.xmpp.HehaXMPPChatClient;
import com.pelraro.hehahealth.xmpp.HehaXMPPConfig;
import com.pelraro.hehahealth.xmpp.HehaXMPPManager;
import com.pelraro.hehahealth.xmpp.XMPPConnectionState;
import com.pelraro.hehahealth.xmpp.message.XMPPMessageEncoder;
import com.pelraro.libcore.Logger;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatDirectMessageActivity extends BaseActivity implements ChatBattleRankBarView.chatBattleRankBarListener, ChatMessageAbstractView.ChatMessageViewForwardListener, ChatMessageAbstractView.ChatContactMessageViewListener, ChatMessageAbstractView.ChatMessageViewImageListener, ChatImageMessageView.ChatImageMessageViewListener, HeHaActivityLifecycleHandler.AppLifecycleListener {
    /**
     * Intent extra keys: the user id and official flag are read in onCreate, the name and image in
     * initView.
     */
    public static final String REQUEST_KEY_USER_ID = "user_id";
    public static final String REQUEST_KEY_IS_OFFICIAL = "is_official";
    public static final String REQUEST_KEY_USER_NAME = "user_name";
    public static final String REQUEST_KEY_USER_IMAGE = "user_image";
    /**
     * Folder on external storage that holds both the camera output file and every compressed copy
     * made for upload.
     */
    private static final String HEHA_FOLDER = Environment.getExternalStorageDirectory() + "/heha/";
    /**
     * Request codes that onActivityResult switches on; only the camera and gallery codes are also
     * kept in the requestCode field.
     */
    private static final int TAKE_PHOTO_REQUEST_CODE = 1002;
    private static final int FROM_GALLERY_REQUEST_CODE = 1003;
    private static final int FORWARD_MESSAGE_REQUEST_CODE = 1004;
    private static final int SHARE_CONTACT_REQUEST_CODE = 1005;
    /**
     * One fixed capture path, so each new photo overwrites the previous one; onActivityResult
     * reads the image back from this same path.
     */
    private static final String TAKEN_PHOTO_PATH = HEHA_FOLDER + "/direct_message_taken_photo.jpg";
    /**
     * Ids of image messages whose upload the user cancelled; the upload success callback checks
     * this list, drops the id and skips sending.
     */
    private final ArrayList<String> canceledUploadIds = new ArrayList<>();
    protected SwipeRefreshLayout refreshContainer;
    protected TextView textViewXmppStatus;
    protected ListView messageListView;
    protected TextView sendButton;
    protected EditText messageEditText;
    protected LinearLayout inputLayout;
    protected TextView textViewUnreadCount;
    protected RelativeLayout unreadMessageLayout;
    protected ChatBattleRankBarView rankBarView;
    protected RoundedImageView avatarImageView;
    protected TextView nameTextView;
    protected RelativeLayout xmppStatusIndicatorLayout;
    protected Toolbar my_toolbar;
    protected LinearLayout actionLayout;
    protected ImageButton newActionButton;
    protected TextView textViewSendDisabled;
    /**
     * Used both as the analytics screen name and as the category and action of every event logged
     * here.
     */
    private String screenName = "chat_room";
    /**
     * Taken once in onCreate and used for every text and image send.
     */
    private HehaXMPPChatClient client;
    /**
     * When true, jid is set to an empty string and uid stays null, so friend lookups by uid find
     * nothing.
     */
    private boolean isOfficial;
    /**
     * Stays null until the friend is found in FriendListStore; onFriendStoreChanged fills it in
     * later, which is why sends, history loads and refreshes all check it.
     */
    private String jid;
    private String uid;
    private ChatDirectMessageAdapter adapter;
    /**
     * Id of the add-friend request in flight; while non-null, tapping the warning again sends
     * nothing, and it is cleared once FriendRequestStore holds it.
     */
    private String friendRequestId;
    /**
     * Last non-null battle seen; it keeps its value when the store later reports no battle, and
     * the rank-bar chart and the timer read it.
     */
    private Battle onGoingBattle;
    /**
     * 120000 ms is two minutes, used as both the timer's first delay and its repeat interval.
     */
    private long battleUpdatePeriod = 120000L;
    /**
     * -1 when no camera or gallery picker is open; shouldCallApplicationDidEnterBackground reads
     * it.
     */
    private int requestCode = -1;
    /**
     * Makes onBattleStoreChanged force a member fetch only once; it is reset when the message
     * store flags that the battle must reload.
     */
    private boolean hasRequestBattleMembers = false;
    /**
     * Created in each onResume and cancelled and nulled in each onPause, so at most one timer runs
     * while the screen is visible.
     */
    private Timer updateBattleTimer = null;
    /**
     * Held across the round trip to the receiver picker so the forward result knows which message
     * to send.
     */
    private DirectMessage messageToForward;
    private int unreadMessageCount;
    /**
     * While true, every re-render re-inserts the unread marker; tapping the unread bar clears it.
     */
    private boolean hasUnreadMessageBarOnScreen = false;
    private DirectMessage firstUnreadMessage;

    /**
     * Bound to the main looper so store callbacks, which may arrive on any thread, touch views
     * only on the UI thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    /**
     * Each store listener only posts its handler to the main thread, so a burst of store changes
     * queues one render per change.
     */
    private final Store.StateChangeListener messageListener = new Store.StateChangeListener() {
        @Override
        public void onStateChanged() {
            handler_.post(new Runnable() {
                @Override
                public void run() {
                    onMessageStoreChanged();
                }
            });
        }
    };
    private final Store.StateChangeListener friendListener = new Store.StateChangeListener() {
        @Override
        public void onStateChanged() {
            handler_.post(new Runnable() {
                @Override
                public void run() {
                    onFriendStoreChanged();
                }
            });
        }
    };
    private final Store.StateChangeListener friendRequestListener = new Store.StateChangeListener() {
        @Override
        public void onStateChanged() {
            handler_.post(new Runnable() {
                @Override
                public void run() {
                    onFriendRequestStoreChanged();
                }
            });
        }
    };
    private final Store.StateChangeListener battleListener = new Store.StateChangeListener() {
        @Override
        public void onStateChanged() {
            handler_.post(new Runnable() {
                @Override
                public void run() {
                    onBattleStoreChanged();
                }
            });
        }
    };
    private final Store.StateChangeListener xmppListener = new Store.StateChangeListener() {
        @Override
        public void onStateChanged() {
            handler_.post(new Runnable() {
                @Override
                public void run() {
                    onXMPPStoreChanged();
                }
            });
        }
    };
    /**
     * Last message-state snapshot that was rendered; null at first, so the first comparison always
     * differs and renders.
     */
    JSONObject messageJsonObject = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_direct_message);
        // Fetched before anything else so the send and upload paths always have a client.
        client = HehaXMPPManager.instance().getChatClient();
        Intent intent = getIntent();
        isOfficial = intent.getBooleanExtra(REQUEST_KEY_IS_OFFICIAL, false);
        // An official chat gets a non-null empty jid, so the history load below still runs, keyed
        // by the empty string.
        if (isOfficial) {
            jid = "";
        } else {
            uid = intent.getStringExtra(REQUEST_KEY_USER_ID);
            // If the friend is not in the store yet, jid stays null and no history is loaded here.
            Friend friend = FriendListStore.instance().getByIdCopy(uid);
            if (friend != null) {
                jid = friend.getJid();
            }
        }
        if (jid != null) {
            DirectMessageStore.instance().loadLatestHistoryFromDb(jid);
        }

        // Binds views only after setContentView, since every lookup below needs the inflated
        // layout.
        onViewChanged();
    }

    private void onViewChanged() {
        // Each lookup and listener below is null-guarded, so a layout without one of these ids
        // simply leaves that button inactive.
        base_toolbar = (CustomizeToolBar) findViewById(R.id.toolbar);// Attaching the layout to the toolbar object
        messageEditText = (EditText) findViewById(R.id.messageEditText);
        textViewSendDisabled = (TextView) findViewById(R.id.textViewSendDisabled);
        inputLayout = (LinearLayout) findViewById(R.id.inputLayout);
        newActionButton = (ImageButton) findViewById(R.id.newActionButton);
        sendButton = (TextView) findViewById(R.id.sendButton);
        textViewXmppStatus = (TextView) findViewById(R.id.textViewXmppStatus);
        messageListView = (ListView) findViewById(R.id.messageListView);
        textViewUnreadCount = (TextView) findViewById(R.id.textViewUnreadCount);
        refreshContainer = (SwipeRefreshLayout) findViewById(R.id.refreshContainer);
        unreadMessageLayout = (RelativeLayout) findViewById(R.id.unreadMessageLayout);
        avatarImageView = (RoundedImageView) findViewById(R.id.avatarImageView);
        actionLayout = (LinearLayout) findViewById(R.id.actionLayout);
        xmppStatusIndicatorLayout = (RelativeLayout) findViewById(R.id.xmppStatusIndicatorLayout);
        my_toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        rankBarView = (ChatBattleRankBarView) findViewById(R.id.rankBarView);
        nameTextView = (TextView) findViewById(R.id.nameTextView);

        View view = findViewById(R.id.contactButton);
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    contactButton();
                }
            });
        }
        view = findViewById(R.id.takePhotoButton);
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    takePhotoButton();
                }
            });
        }

        if (newActionButton != null) {
            newActionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    newActionButton();
                }
            });
        }

        if (textViewSendDisabled != null) {
            textViewSendDisabled.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    textViewSendDisabled();
                }
            });
        }

        view = findViewById(R.id.fromPhotoButton);
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    fromPhotoButton();
                }
            });
        }

        if (sendButton != null) {
            sendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sendButton();
                }
            });
        }

        view = findViewById(R.id.backButton);
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    backButton();
                }
            });
        }

        // The old and new start-battle buttons both lead to the same handler.
        view = findViewById(R.id.old_startBattleButton);
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startBattleButton();
                }
            });
        }
        view = findViewById(R.id.startBattleButton);
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startBattleButton();
                }
            });
        }

        // init reads messageEditText and initView creates the adapter, so both must run before
        // onResume drives the first store render.
        init();
        initStatusBar();
        initToolBar();
        initViews();
        initView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The home item goes to onHomeClick and reports handled; every other item is left to the
        // superclass.
        boolean handle_result = true;
        if (menuItem.getItemId() == android.R.id.home) {
            onHomeClick();

        } else {
            handle_result = super.onOptionsItemSelected(menuItem);
        }
        return handle_result;
    }

    /**
     * Rebuilds a snapshot from the stores and compares it deeply with the last one, so the list
     * and unread bar are redrawn only when something changed.
     */
    private void onMessageStoreChanged() {
        JSONObject currentState = messageJsonObject;
        JSONObject latestState = getMessageStateFromStore();

        //Don't do re-render if state is the same
        if (!DeepEquals.deepEquals(currentState, latestState)) {
            try {
                ArrayList<DirectMessage> messages;
                // Official chats read the official list, friend chats the per-jid list; if jid is
                // null that key is absent, get throws JSONException and the catch skips the rest
                // of this render.
                if (isOfficial) {
                    messages = (ArrayList<DirectMessage>) latestState.get("Official Messages");
                    adapter.updateMessages(messages);
                } else {
                    // Notify data set update
                    messages = (ArrayList<DirectMessage>) latestState.get(Payload.DirectMessage.key);
                    adapter.updateMessages(messages);
                }
                // Jumps to the bottom only when the user is not pulling older history, so a page
                // loaded by pull-to-refresh keeps its position.
                if (!refreshContainer.isRefreshing()) {
                    messageListView.smoothScrollToPosition(adapter.getCount());
                }

                // Update unread message
                Friend friend = FriendListStore.instance().getByIdCopy(uid);
                if (friend != null && friend.getUnreadMessageCount() > 0) {
                    unreadMessageCount = friend.getUnreadMessageCount();
                    hasUnreadMessageBarOnScreen = true;
                    unreadMessageLayout.setVisibility(View.VISIBLE);
                    String string = getString(R.string.chat_group_chat_unread_you_have_unread_message_label, unreadMessageCount);
                    textViewUnreadCount.setText(string);

                    // Picks the message just after the last read one: for messages [a, b, c] with
                    // last read b, the first unread is c. If b is last, or the id isn't found, the
                    // old value stays.
                    if (friend.getLastReadMessageId() != null) {
                        for (DirectMessage msg :
                                messages) {
                            if (msg.getMessageUUID().equals(friend.getLastReadMessageId())) {
                                if (messages.size() > messages.indexOf(msg) + 1) {
                                    firstUnreadMessage = messages.get(messages.indexOf(msg) + 1);
                                }
                                break;
                            }
                        }
                    } else {
                        // With no last-read id, the whole list counts as unread and the marker
                        // goes above the first message.
                        if (messages.size() > 0) {
                            firstUnreadMessage = messages.get(0);
                        }

                    }
                }
                // updateMessages replaced the adapter's list, so the marker is inserted again on
                // every render while the bar is up.
                if (hasUnreadMessageBarOnScreen) {
                    adapter.insertUnreadViewAboveMessage(firstUnreadMessage, unreadMessageCount);
                }

                // A null flag leaves the spinner as it is; only an explicit false stops it.
                Boolean result = (Boolean) latestState.get(Payload.MessageLoading.key);

                if (result != null && !result.booleanValue()) {
                    refreshContainer.setRefreshing(false);
                }

                // When the store flags a battle reload: request the battle again, allow a fresh
                // member fetch, then dispatch false so this branch runs only once per flag.
                boolean setNeedRefresh = (Boolean) latestState.get(Payload.BattleNeedUpdate.key);
                if (setNeedRefresh == true) {

                    BattleStore.instance().getOnGoingBattle(true, 2, uid);
                    hasRequestBattleMembers = false;

                    Action action = new Action(Action.ActionType.UPDATE_DIRECT_CHAT_BATTLE_NEED_RELOAD);
                    action.addPayload(Payload.BattleNeedUpdate, false);
                    Dispatcher.instance().dispatch(action);

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Stored even when rendering threw, so the same state is not retried until the store
            // changes again.
            messageJsonObject = latestState;
        }
    }

    /**
     * Official chats never show the send-disabled warning. For friends, it refreshes jid, name and
     * avatar and chooses between the input bar and the warning.
     */
    private void onFriendStoreChanged() {
        if (isOfficial) {
            textViewSendDisabled.setVisibility(View.GONE);
        } else {
            Friend friend = FriendListStore.instance().getByIdCopy(uid);
            if (friend != null) {
                jid = friend.getJid();
                // Tells the store which room is open so it can treat incoming messages for this
                // jid accordingly; onPause clears it with an empty jid.
                Action action = new Action(Action.ActionType.UPDATE_DIRECT_MESSAGE_JID);
                action.addPayload(Payload.DirectMessageJID, jid);
                Dispatcher.instance().dispatch(action);
                nameTextView.setText(friend.getName());
                setChatAvatar(friend.getCompressImg());

                // Only confirmed friends get the input bar; others see a warning whose tap sends a
                // friend request through textViewSendDisabled.
                if (friend.isBeFriend()) {
                    textViewSendDisabled.setVisibility(View.GONE);
                    inputLayout.setVisibility(View.VISIBLE);
                } else {
                    String clickToSendFriendRequest = getString(R.string.chat_msg_warning_click_here_add_friend_with_placeholder, friend.getName());
                    SpannableString spanString = new SpannableString(getString(R.string.chat_msg_warning_send_disabled_because_not_friend) + " " + clickToSendFriendRequest);
                    // Colors only the click-here part, found by indexOf in the joined text: with
                    // warning "W" and click text "C", the span runs from the index of "C" to that
                    // index plus its length.
                    spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.chat_click_here_to_add)), spanString.toString().indexOf(clickToSendFriendRequest), spanString.toString().indexOf(clickToSendFriendRequest) + clickToSendFriendRequest.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    textViewSendDisabled.setText(spanString);
                    textViewSendDisabled.setVisibility(View.VISIBLE);
                    inputLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Shows the toast once, when the pending request id appears in the store, then clears the id
     * so another request can be sent.
     */
    private void onFriendRequestStoreChanged() {
        if (friendRequestId != null && FriendRequestStore.instance().contains(friendRequestId)) {
            DialogUtil.showToast(this, R.string.chat_msg_chat_friend_request_sent_label);
            friendRequestId = null;
        }
    }

    /**
     * Reads the battle without forcing a refresh. When one exists, it fills the rank bar with the
     * sorted members plus an entry carrying only the user's own display name.
     */
    private void onBattleStoreChanged() {
        Battle battle = BattleStore.instance().getOnGoingBattle(false, 2, uid);
        if (battle != null) {
            onGoingBattle = battle;
            GetBattleMembersRequest request = new GetBattleMembersRequest(onGoingBattle.getRelationType(), onGoingBattle.getId());
            ArrayList<BattleMemberInfo> battleMemberInfos = BattleStore.instance().getSortedMemberInfosCopyWithBattleId(onGoingBattle.getId(), false, request);
            BattleMemberInfo memberInfo = new BattleMemberInfo();
            memberInfo.setDisplayName(UserProfileStore.instance().getSelfProfileCopy().getDisplayName());
            if (rankBarView != null) {
                rankBarView.setVisibility(View.VISIBLE);
                rankBarView.setFriendBattleContent(onGoingBattle, battleMemberInfos, memberInfo);
            }
            // The member list is forced to refresh only on the first battle change after a reset;
            // later changes reuse the cached members.
            if (!hasRequestBattleMembers) {
                GetBattleMembersRequest memberRequest = new GetBattleMembersRequest(onGoingBattle.getRelationType(), onGoingBattle.getId());
                BattleStore.instance().getMemberInfosCopyWithBattleId(onGoingBattle.getId(), true, memberRequest);
                hasRequestBattleMembers = true;
            }
        } else {
            // No battle hides the rank bar.
            rankBarView.setVisibility(View.GONE);
        }
    }

    private void onXMPPStoreChanged() {
        // State is read for the configured XMPP host only; when connected the status strip is
        // hidden, otherwise it names the state.
        XMPPConnectionState connectionState = XMPPStore.instance().getXmppServerConnectionState(HehaXMPPConfig.getHost());
        switch (connectionState) {
            case CONNECTED:
                xmppStatusIndicatorLayout.setVisibility(View.GONE);
                break;
            case CONNECTING:
                xmppStatusIndicatorLayout.setVisibility(View.VISIBLE);
                textViewXmppStatus.setText(R.string.chat_group_chat_xmpp_status_label_connecting);
                break;
            case DISCONNECTED:
                xmppStatusIndicatorLayout.setVisibility(View.VISIBLE);
                textViewXmppStatus.setText(R.string.chat_group_chat_xmpp_status_label_offline);
                break;
        }
    }

    /**
     * Builds the snapshot that onMessageStoreChanged compares. putOpt skips null values, so with a
     * null jid the direct-message key is simply missing.
     */
    private JSONObject getMessageStateFromStore() {
        JSONObject jsonObject = new JSONObject();
        try {
            if (jid != null) {
                String key = jid;
                jsonObject.putOpt(Payload.DirectMessage.key, DirectMessageStore.instance().getSortedMessagesCopy(key).clone());
            }

            // Loading Message
            jsonObject.putOpt(Payload.MessageLoading.key, DirectMessageStore.instance().isLoading());
            // The battle-reload flag rides in the same snapshot, so a change in it alone also
            // triggers a render.
            jsonObject.putOpt(Payload.BattleNeedUpdate.key, DirectMessageStore.instance().isChatRoomNeedToReloadBattle());
            jsonObject.putOpt("Official Messages", DirectMessageStore.instance().getOfficialMessages().clone());
        } catch (JSONException e) {
            //should never happen
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    protected void init() {
        super.init();
        GoogleAnalyticsHandler.instance().visitScreen(screenName);
        Friend friend = FriendListStore.instance().getByIdCopy(uid);
        if (friend != null) {
            messageEditText.setText(friend.getDraftMessage());
        }
    }

    protected void initViews() {
        // Toolbar and send button take their colors from the theme for this activity's theme type.
        my_toolbar.setBackgroundColor(getResources().getColor(ThemeManager.getInstance(getActivityThemeType()).getColorPrimaryResId()));
        sendButton.setTextColor(getResources().getColor(ThemeManager.getInstance(getActivityThemeType()).getColorPrimaryDark2ResId()));
    }

    protected void initView() {
        // Setup Adapter
        adapter = new ChatDirectMessageAdapter(this);
        // Setup RefreshContainer
        refreshContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (jid != null) {
                    // Pull-to-refresh loads older history from the local database; the spinner
                    // stops when the store reports loading false.
                    DirectMessageStore.instance().loadMoreHistoryFromDb(jid);
                }
            }
        });
        // Setup ListView
        messageListView.setAdapter(adapter);
        messageListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Any scroll state change, including a fling or a touch scroll, hides the soft
                // keyboard.
                hideKeyboard();
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        // Official chats get a fixed name and icon, since no friend record supplies them.
        if (isOfficial) {
            nameTextView.setText(getText(R.string.chat_contact_official_account_name_label));
            avatarImageView.setImageResource(R.drawable.chat_official_account_icon);
        }

        rankBarView.setListener(this);

        // Tapping the unread bar scrolls to the first unread message, hides the bar and stops the
        // marker. It also sets the friend's unread count to zero through the dispatcher, so the
        // bar does not come back on the next render.
        unreadMessageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                messageListView.smoothScrollToPosition(adapter.getItemPosition(firstUnreadMessage));
                unreadMessageLayout.setVisibility(View.GONE);
                hasUnreadMessageBarOnScreen = false;

                Friend friend = FriendListStore.instance().getByIdCopy(uid);
                if (friend != null) {
                    friend.setUnreadMessageCount(0);
                    Action action = new Action(Action.ActionType.UPDATE_FRIEND_INFO);
                    action.addPayload(Payload.Friend, friend);
                    Dispatcher.instance().dispatch(action);
                }
            }
        });

        messageEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the text field collapses the action sheet so it does not sit under the
                // keyboard.
                updateChatActionSheet(false);
            }
        });

        // Name and image from the intent show at once; onFriendStoreChanged overwrites them when
        // the friend record arrives.
        if (getIntent().getStringExtra(REQUEST_KEY_USER_NAME) != null) {
            nameTextView.setText(getIntent().getStringExtra(REQUEST_KEY_USER_NAME));
        }

        if (getIntent().getStringExtra(REQUEST_KEY_USER_IMAGE) != null) {
            setChatAvatar(getIntent().getStringExtra(REQUEST_KEY_USER_IMAGE));
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Subscribe listeners
        DirectMessageStore.instance().subscribe(messageListener);
        messageListener.onStateChanged();
        FriendListStore.instance().subscribe(friendListener);
        friendListener.onStateChanged();
        FriendRequestStore.instance().subscribe(friendRequestListener);
        BattleStore.instance().subscribe(battleListener);
        XMPPStore.instance().subscribe(xmppListener);
        xmppListener.onStateChanged();

        // Asks for the battle right away; the result comes back through battleListener.
        BattleStore.instance().getOnGoingBattle(true, 2, uid);
        messageListView.smoothScrollToPosition(adapter.getCount());

        // The timer thread asks again every two minutes, starting two minutes from now, and
        // refreshes members when a battle is known.
        updateBattleTimer = new Timer();
        updateBattleTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                BattleStore.instance().getOnGoingBattle(true, 2, uid);
                if (onGoingBattle != null) {
                    GetBattleMembersRequest battleMemberRequest = new GetBattleMembersRequest(onGoingBattle.getRelationType(), onGoingBattle.getId());
                    BattleStore.instance().getMemberInfosCopyWithBattleId(onGoingBattle.getId(), true, battleMemberRequest);
                }
            }
        }, battleUpdatePeriod, battleUpdatePeriod);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unsubscribe listeners
        DirectMessageStore.instance().unsubscribe(messageListener);
        FriendListStore.instance().unsubscribe(friendListener);
        FriendRequestStore.instance().unsubscribe(friendRequestListener);
        BattleStore.instance().unsubscribe(battleListener);
        XMPPStore.instance().unsubscribe(xmppListener);

        updateBattleTimer.cancel();
        updateBattleTimer = null;

        // Dispatch current selected room
        Action action = new Action(Action.ActionType.UPDATE_DIRECT_MESSAGE_JID);
        action.addPayload(Payload.DirectMessageJID, "");
        Dispatcher.instance().dispatch(action);

        // Records the newest message's id as last read, so the next visit marks only later
        // messages as unread.
        Friend friend = FriendListStore.instance().getByIdCopy(uid);
        if (friend != null && jid != null) {
            ArrayList<DirectMessage> curMessages = DirectMessageStore.instance().getSortedMessagesCopy(jid);
            if (curMessages.size() > 0) {
                friend.setLastReadMessageId(curMessages.get(curMessages.size() - 1).getMessageUUID());
            }
        }
        Action action1 = new Action(Action.ActionType.UPDATE_FRIEND_INFO);
        action1.addPayload(Payload.Friend, friend);
        Dispatcher.instance().dispatch(action1);
    }

    public void backButton() {
        // CLEAR_TOP brings back an existing MainActivity and finishes the activities above it,
        // this one included.
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", "back");
    }

    public void sendButton() {
        // Official accounts cannot receive replies, so sending only shows an explanatory dialog.
        if (isOfficial) {
            hideKeyboard();
            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
            alertBuilder.setMessage(R.string.chat_msg_warning_not_support_chat_label);
            alertBuilder.setPositiveButton(R.string.chat_msg_warning_confirm_button, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });
            alertBuilder.show();
        } else {
            // The body is trimmed, so "  hi " is sent as "hi". Blank input, or a still-unknown
            // jid, sends nothing and keeps the text, but the click is logged either way.
            String body = messageEditText.getText().toString();
            body = body.trim();
            if (!body.isEmpty() && jid != null) {
                client.sendMessage(jid, body, 0);
                messageEditText.setText("");
            }
            GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", "send");
        }
    }

    public void newActionButton() {
        // Toggles the action sheet; an INVISIBLE sheet matches neither branch and stays as it is.
        if (actionLayout.getVisibility() == View.VISIBLE) {
            updateChatActionSheet(false);
        } else if (actionLayout.getVisibility() == View.GONE) {
            updateChatActionSheet(true);
        }
        GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", "add");
    }


    public void fromPhotoButton() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        // requestCode is set only when some app can handle the pick, so the background check is
        // not disabled for nothing; the sheet closes either way.
        if (intent.resolveActivity(getPackageManager()) != null) {
            requestCode = FROM_GALLERY_REQUEST_CODE;
            startActivityForResult(intent, FROM_GALLERY_REQUEST_CODE);
        }
        updateChatActionSheet(false);
    }

    public void takePhotoButton() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // Make sure that the folder exists
        File folder = new File(HEHA_FOLDER);
        // mkdir creates only the last folder level and its result is ignored; the camera writes to
        // the fixed path passed as EXTRA_OUTPUT.
        folder.mkdir();

        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(TAKEN_PHOTO_PATH)));

        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            requestCode = TAKE_PHOTO_REQUEST_CODE;
            startActivityForResult(takePictureIntent, TAKE_PHOTO_REQUEST_CODE);
        }
        updateChatActionSheet(false);
    }

    public void startBattleButton() {
        // An existing battle blocks creating another and shows a dialog the user must confirm;
        // otherwise the new-battle screen opens for this friend.
        Battle battle = BattleStore.instance().getOnGoingBattle(false, 2, uid);

        //case 1 : normal create next battle with error dialog
        if (battle != null) {
            new android.app.AlertDialog.Builder(this)
                    .setMessage(R.string.chat_max_pending_battle_alert_dialog_heha_battle_reminder_the_individual_already_have_several_battles_content)
                    .setCancelable(false)
                    .setPositiveButton(R.string.chat_max_pending_battle_alert_dialog_heha_battle_reminder_confirm_button, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        } else {
            //case 2: normal create new battle
            Intent intent = new Intent(this, ChatNewBattleActivity.class);
            intent.putExtra("relation_type", 2);
            intent.putExtra("friend_id", uid);
            startActivity(intent);
            updateChatActionSheet(false);
        }
    }

    public void contactButton() {
        // Opens the receiver picker with the all-group option skipped; the chosen friend comes
        // back under SHARE_CONTACT_REQUEST_CODE.
        updateChatActionSheet(false);

        Intent intent = new Intent(this, ChatSelectReceiverActivity.class);
        intent.putExtra("all_group_skip", true);
        startActivityForResult(intent, SHARE_CONTACT_REQUEST_CODE);
    }

    private void hideKeyboard() {
        // Hides the keyboard from whichever view has focus; with no focus nothing happens, and any
        // exception is printed and ignored.
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void battleRankBarDropDownClicked() {
        // Adds the chart only when the back stack is empty, so repeated taps do not stack charts;
        // the chart reads the battle id from onGoingBattle.
        if (getSupportFragmentManager().getBackStackEntryCount() <= 0) {
            ChatBattleChartFragment fragment = new ChatBattleChartFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("battleId", onGoingBattle.getId());
            fragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().replace(R.id.battle_chart_view_container, fragment)
                    .addToBackStack("battleChart").commit();
            GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", "ranking");
        }

    }

    private void updateChatActionSheet(boolean isShow) {
        // Showing the sheet swaps the button to its close icon and hides the keyboard; hiding
        // restores the add icon.
        if (isShow) {
            newActionButton.setImageResource(R.drawable.chat_close_action_btn);
            actionLayout.setVisibility(View.VISIBLE);
            hideKeyboard();
        } else {
            newActionButton.setImageResource(R.drawable.chat_new_action_btn);
            actionLayout.setVisibility(View.GONE);
        }
    }

    private void setChatAvatar(String url) {
        // A null or blank url leaves the current avatar in place; otherwise Picasso loads a
        // thumbnail-sized image with a placeholder.
        if (url != null && !url.trim().isEmpty()) {
            Picasso.with(this).load(url).placeholder(R.drawable.chat_avatar_placeholder).resizeDimen(R.dimen.imagesize_thumbnail, R.dimen.imagesize_thumbnail).into(avatarImageView);
        }
    }

    protected void textViewSendDisabled() {
        // At most one add-friend request is in flight; its id is kept until
        // onFriendRequestStoreChanged sees it in the store.
        if (friendRequestId == null) {
            AddFriendRequest addFriendRequest = new AddFriendRequest(uid);
            friendRequestId = addFriendRequest.getRequestId();
            AddFriendTask addFriendTask = new AddFriendTask(this);
            addFriendTask.setRequest(addFriendRequest);
            ApiManager.instance().addRequest(addFriendTask);
        }
    }

    @Override
    protected void onDestroy() {
        // Dispatch clear for last loaded index
        Action action = new Action(Action.ActionType.CLEAR_DIRECT_MESSAGE_LAST_LOADED);
        Dispatcher.instance().dispatch(action);
        if (!isOfficial) {
            Friend friend = FriendListStore.instance().getByIdCopy(uid);
            if (friend != null) {
                // Leaving the chat sets the unread count to zero and saves the draft;
                // whitespace-only text is stored as null, while other text is kept untrimmed.
                friend.setUnreadMessageCount(0);
                if (!messageEditText.getText().toString().trim().isEmpty()) {
                    friend.setDraftMessage(messageEditText.getText().toString());
                } else {
                    friend.setDraftMessage(null);
                }
                Action action1 = new Action(Action.ActionType.UPDATE_FRIEND_INFO);
                action1.addPayload(Payload.Friend, friend);
                Dispatcher.instance().dispatch(action1);
            }
        }
        super.onDestroy();
    }

    @Override
    public void onForwardClicked(Object data) {
        if (data instanceof DirectMessage) {
            messageToForward = (DirectMessage) data;
            Intent intent = new Intent(this, ChatSelectReceiverActivity.class);
            intent.putExtra("friend_jid", messageToForward.getJid());
            startActivityForResult(intent, FORWARD_MESSAGE_REQUEST_CODE);
        }
    }

    @Override
    public void contactMessageClicked(Object data) {
        // Only Friend payloads open a profile, passed under the FRIEND_ID key.
        if (data != null && data instanceof Friend) {
            Friend friend = (Friend) data;
            Intent friendIntent = new Intent(this, FriendProfileDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("FRIEND_ID", friend.getId());
            friendIntent.putExtras(bundle);
            this.startActivity(friendIntent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Clears the pending picker code first, so backgrounding counts as normal again whatever
        // the result.
        this.requestCode = -1;
        switch (requestCode) {
            case TAKE_PHOTO_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    // The camera wrote the photo to the fixed path, so no data from the intent is
                    // needed.
                    File imageFile = new File(TAKEN_PHOTO_PATH);
                    uploadImage(imageFile);
                }
                break;
            case FROM_GALLERY_REQUEST_CODE:
                if (resultCode == RESULT_OK && data != null) {
                    try {
                        // Turns the picked content URI into a file path through the MediaStore
                        // DATA column; the cursor is closed in finally, and any failure is printed
                        // with no upload.
                        Uri selectedImage = data.getData();
                        String[] filePathColumn = {MediaStore.Images.Media.DATA};
                        // Get the cursor
                        Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);

                        if (cursor != null) {
                            String imgDecodableString;
                            try {
                                cursor.moveToFirst();

                                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                                imgDecodableString = cursor.getString(columnIndex);
                            } finally {
                                cursor.close();
                            }

                            File imageFile = new File(imgDecodableString);
                            uploadImage(imageFile);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case FORWARD_MESSAGE_REQUEST_CODE:
                Logger.log("debug enter FORWARD_MESSAGE_REQUEST_CODE");
                if (resultCode == RESULT_OK) {
                    Logger.log("debug enter FORWARD_MESSAGE_REQUEST_CODE RESULT_OK");
                    // A friend id leads to a confirmation dialog for that friend; without one, a
                    // group id is tried for a group forward.
                    String friendId = data.getStringExtra("friend_id");
                    if (friendId != null) {
                        Logger.log("debug enter has friendId FORWARD_MESSAGE_REQUEST_CODE");
                        Friend friendCopy = FriendListStore.instance().getByIdCopy(friendId);
                        ConfirmForwardDialogBuilder c = new ConfirmForwardDialogBuilder(this, friendCopy, messageToForward);
                        AlertDialog dialog = c.create();
                        dialog.show();
                    } else {
                        String groupId = data.getStringExtra("group_id");
                        if (groupId != null) {
                            Logger.log("debug enter has groupId FORWARD_MESSAGE_REQUEST_CODE");
                            GroupChat groupCopy = GroupChatListStore.instance().getChatByIdCopy(groupId);
                            ConfirmForwardDialogBuilder c = new ConfirmForwardDialogBuilder(this, groupCopy, messageToForward);
                            AlertDialog dialog = c.create();
                            dialog.show();
                        }
                    }
                }
                break;
            case SHARE_CONTACT_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    // Shares the picked friend's card into this chat after confirmation; both
                    // records are looked up as store copies.
                    String friend_id = data.getStringExtra("friend_id");
                    if (friend_id != null) {
                        Friend sharedFriend = FriendListStore.instance().getByIdCopy(friend_id);
                        Friend chatFriend = FriendListStore.instance().getByIdCopy(uid);
                        ConfirmShareDialogBuilder c = new ConfirmShareDialogBuilder(this, chatFriend, sharedFriend, "");
                        AlertDialog dialog = c.create();
                        dialog.show();
                    }
                }
                break;
        }
    }

    private void uploadImage(File imageFile) {
        // Decodes the file, re-encodes it as JPEG into a unique file named after the uid and a
        // random UUID, and recycles the bitmap; if compression fails, nothing is shown or sent.
        Bitmap bitmap = ImageUtil.loadFileToBitmap(imageFile.getAbsolutePath());
        final File compressedFile = new File(HEHA_FOLDER, uid + "_" + UUID.randomUUID().toString() + ".jpeg");
        try {
            ImageUtil.compressToJPEG(bitmap, compressedFile);
            bitmap.recycle();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        // One id links the local placeholder, the cancel list and the final send, so the sent
        // message carries the same id as the one already on screen.
        final String messageId = UUID.randomUUID().toString();

        final DirectMessage message = new DirectMessage("", messageId, jid, client.getClientJID(), false, new Date(), new Date(), 5, false, false);
        message.setImageLocalPath(compressedFile.getAbsolutePath());
        message.setUploading(true);
        // The placeholder is dispatched as a received message flagged as uploading, so it appears
        // in the list before the upload ends.
        Action action = new Action(Action.ActionType.RECEIVE_DIRECT_MESSAGE);
        action.addPayload(Payload.DirectMessage, message);
        Dispatcher.instance().dispatch(action);

        S3Util.upload(this, compressedFile, "chat/images/" + compressedFile.getName(), new S3Util.S3UploadListener() {
            @Override
            public void uploadSuccess(String uploadedFilePath) {
                // If canceled, do nothing
                if (canceledUploadIds.contains(messageId)) {
                    canceledUploadIds.remove(messageId);
                    return;
                }
                final String imageServerPath = uploadedFilePath;
                // The message body is built from the server path and the local compressed file,
                // then sent with the original message id.
                String body = XMPPMessageEncoder.generateImageMessageBody(imageServerPath, compressedFile);
                client.sendMessage(jid, body, 5, messageId);
            }

            @Override
            public void uploadFailed(final Exception e) {
                // On failure the placeholder is dispatched again on the UI thread with uploading
                // off, which lets the list offer a resend.
                ChatDirectMessageActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        message.setUploading(false);
                        Action action = new Action(Action.ActionType.RECEIVE_DIRECT_MESSAGE);
                        action.addPayload(Payload.DirectMessage, message);
                        Dispatcher.instance().dispatch(action);
                    }
                });
            }
        });
    }

    @Override
    public void imageClicked(Object data) {
        // Only String payloads are treated as an image path for the preview screen.
        if (data instanceof String) {
            Intent intent = new Intent(this, ImagePreviewActivity.class);
            intent.putExtra("image_path", (String) data);
            startActivity(intent);
        }
    }

    @Override
    public void resendClicked(StoreModel data) {
        // Removes the failed message, then uploads its compressed file again; uploadImage makes
        // another compressed copy and a new message id.
        if (data instanceof DirectMessage) {
            DirectMessage message = (DirectMessage) data;
            // Remove failed message
            Action action = new Action(Action.ActionType.REMOVE_DIRECT_MESSAGE);
            action.addPayload(Payload.DirectMessage, message);
            Dispatcher.instance().dispatch(action);
            // Try to resend it
            uploadImage(new File(message.getImageLocalPath()));
        }
    }

    @Override
    public void uploadingWrapperClicked(StoreModel data) {
        // Marks the id as cancelled and dispatches a new DirectMessage built from this one with
        // uploading off, so the list redraws it as stopped.
        if (data instanceof DirectMessage) {
            DirectMessage message = (DirectMessage) data;
            // Cancel uploading
            canceledUploadIds.add(message.getMessageUUID());
            // Update UI status for this message
            message.setUploading(false);
            Action action = new Action(Action.ActionType.RECEIVE_DIRECT_MESSAGE);
            action.addPayload(Payload.DirectMessage, new DirectMessage(message));
            Dispatcher.instance().dispatch(action);
        }
    }

    @Override
    public boolean shouldCallApplicationDidEnterBackground() {
        // While a camera or gallery picker is open, leaving for that app does not count as
        // entering the background.
        if (requestCode == TAKE_PHOTO_REQUEST_CODE || requestCode == FROM_GALLERY_REQUEST_CODE) {
            return false;
        }
        return true;
    }

    @Override
    public void runWhenAppDidEnterForeground() {

    }
}
