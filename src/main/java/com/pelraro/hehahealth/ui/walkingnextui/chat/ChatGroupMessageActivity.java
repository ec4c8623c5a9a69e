package com.pelraro.hehahealth.ui.walkingnextui.chat;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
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
import com.pelraro.hehahealth.api.request.chat.GetBattleMembersRequest;
import com.pelraro.hehahealth.core.WalkingManager;
import com.pelraro.hehahealth.flux.classes.Battle;
import com.pelraro.hehahealth.flux.classes.BattleMemberInfo;
import com.pelraro.hehahealth.flux.classes.Friend;
import com.pelraro.hehahealth.flux.classes.GroupChat;
import com.pelraro.hehahealth.flux.classes.GroupMessage;
import com.pelraro.hehahealth.flux.classes.StoreModel;
import com.pelraro.hehahealth.flux.store.BattleStore;
import com.pelraro.hehahealth.flux.store.FriendListStore;
import com.pelraro.hehahealth.flux.store.GroupChatListStore;
import com.pelraro.hehahealth.flux.store.GroupMessageStore;
import com.pelraro.hehahealth.flux.store.Payload;
import com.pelraro.hehahealth.flux.store.UserProfileStore;
import com.pelraro.hehahealth.flux.store.XMPPStore;
import com.pelraro.hehahealth.ui.base.BaseActivity;
import com.pelraro.hehahealth.ui.theme.ThemeManager;
import com.pelraro.hehahealth.ui.walkingnextui.MainActivity;
import com.pelraro.hehahealth.ui.walkingnextui.chat.adapters.ChatGroupMessageAdapter;
import com.pelraro.hehahealth.ui.walkingnextui.userprofiledetail.FriendProfileDetailActivity;
import com.pelraro.hehahealth.ui.walkingnextview.CustomizeToolBar;
import com.pelraro.hehahealth.ui.walkingnextview.chat.ChatBattleRankBarView;
import com.pelraro.hehahealth.ui.walkingnextview.chat.chatmessageview.ChatImageMessageView;
import com.pelraro.hehahealth.ui.walkingnextview.chat.chatmessageview.ChatMessageAbstractView;
import com.pelraro.hehahealth.utility.ImageUtil;
import com.pelraro.hehahealth.utility.S3Util;
import com.pelraro.hehahealth.xmpp.HehaXMPPConfig;
import com.pelraro.hehahealth.xmpp.HehaXMPPMUCClient;
import com.pelraro.hehahealth.xmpp.HehaXMPPManager;
import com.pelraro.hehahealth.xmpp.XMPPConnectionState;
import com.pelraro.hehahealth.xmpp.message.XMPPMessageEncoder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatGroupMessageActivity extends BaseActivity implements ChatBattleRankBarView.chatBattleRankBarListener,
        ChatMessageAbstractView.ChatMessageViewForwardListener, ChatMessageAbstractView.ChatContactMessageViewListener,
        ChatMessageAbstractView.ChatMessageViewImageListener, ChatImageMessageView.ChatImageMessageViewListener,
        HeHaActivityLifecycleHandler.AppLifecycleListener {

    /**
     * Computed once when the class loads, from the external storage directory at that time.
     */
    private static final String HEHA_FOLDER = Environment.getExternalStorageDirectory() + "/heha/";

    private static final String TAKEN_PHOTO_PATH = HEHA_FOLDER + "/group_message_taken_photo.jpg";

    //---- Screen Name ----//
    private String screenName = "chat_room";
    //---- Screen Name ----//

    public static final String REQUEST_KEY_GROUP_ID     = "group_id";
    public static final String REQUEST_KEY_GROUP_NAME   = "group_name";
    public static final String REQUEST_KEY_GROUP_IMAGE  = "group_image";

    /**
     * 1000 * 60 * 2 = 120000 ms, i.e. the battle is refreshed every 2 minutes.
     */
    private long battleUpdatePeriod = 1000*60*2;

    private String groupId;
    private String jid;
    private GroupChat chat;

    /**
     * UUIDs of uploads the user cancelled. Cancelling does not stop the S3 transfer. It only stops
     * the image message from being sent when the upload finishes, and the id is removed at that
     * point.
     */
    private final ArrayList<String> canceledUploadIds = new ArrayList<>();

    private static final int FROM_GALLERY_REQUEST_CODE = 1003;
    private static final int TAKE_PHOTO_REQUEST_CODE = 1002;
    private static final int FORWARD_MESSAGE_REQUEST_CODE = 1004;
    private static final int SHARE_CONTACT_REQUEST_CODE   = 1005;
    private int requestCode = -1;

    private HehaXMPPMUCClient client;
    private ChatGroupMessageAdapter adapter;

    private Battle onGoingBattle;
    private boolean hasRequestBattleMembers = false;
    private Timer updateBattleTimer = null; // when chat room is visible, update battle (member informations) every 2 minutes

    protected Toolbar my_toolbar;
    protected EditText messageEditText;
    protected ListView messageListView;
    protected ChatBattleRankBarView rankBarView;
    protected SwipeRefreshLayout refreshContainer;

    protected LinearLayout inputLayout;
    protected LinearLayout actionLayout;

    protected TextView sendButton;
    protected TextView groupTitle;
    protected RoundedImageView img_avatar;

    protected ImageButton newActionButton;

    protected RelativeLayout unreadMessageLayout;
    protected TextView textViewUnreadCount;

    protected TextView textViewSendDisabled;

    protected ImageView infoButton;

    protected TextView textViewXmppStatus;
    protected RelativeLayout xmppStatusIndicatorLayout;

    private boolean hasUnreadMessageBarOnScreen = false;
    private int unreadMessageCount;
    private GroupMessage firstUnreadMessage;

    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_chat_group_message);

        client = HehaXMPPManager.instance().getMUCClient();
        groupId = getIntent().getStringExtra(REQUEST_KEY_GROUP_ID);
        chat = GroupChatListStore.instance().getChatByIdCopy(groupId);
        if (chat != null) {
            jid = chat.getXmppId();

            // auto join the group if not connected
            if(XMPPStore.instance().getGroupConnectionState(chat.getXmppId()) == XMPPConnectionState.DISCONNECTED){
                HehaXMPPManager.instance().joinGroup(chat);
            }
        }

        // Latest history is loaded before the views are built, so the first message store callback
        // in onResume already has messages.
        if (jid != null) {
            GroupMessageStore.instance().loadLatestHistoryFromDb(jid);
        }
        onViewChanged();
    }

    private void onViewChanged() {
        base_toolbar = (CustomizeToolBar) findViewById(R.id.toolbar);
        textViewXmppStatus = (TextView) findViewById(R.id.textViewXmppStatus);
        newActionButton = (ImageButton) findViewById(R.id.newActionButton);
        actionLayout = (LinearLayout) findViewById(R.id.actionLayout);
        messageEditText = (EditText) findViewById(R.id.messageEditText);
        unreadMessageLayout = (RelativeLayout) findViewById(R.id.unreadMessageLayout);
        img_avatar = (RoundedImageView) findViewById(R.id.img_avatar);
        messageListView = (ListView) findViewById(R.id.messageListView);
        textViewSendDisabled = (TextView) findViewById(R.id.textViewSendDisabled);
        rankBarView = (ChatBattleRankBarView) findViewById(R.id.rankBarView);
        refreshContainer = (SwipeRefreshLayout) findViewById(R.id.refreshContainer);
        inputLayout = (LinearLayout) findViewById(R.id.inputLayout);
        sendButton = (TextView) findViewById(R.id.sendButton);
        groupTitle = (TextView) findViewById(R.id.groupTitle);
        my_toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        textViewUnreadCount = (TextView) findViewById(R.id.textViewUnreadCount);
        infoButton = (ImageView) findViewById(R.id.infoButton);
        xmppStatusIndicatorLayout = (RelativeLayout) findViewById(R.id.xmppStatusIndicatorLayout);

        // action of back button
        View backButton = findViewById(R.id.backButton);
        if(backButton != null){
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    backButton();
                }
            });
        }

        // action of start battle button
        View old_startBattleButton = findViewById(R.id.old_startBattleButton);
        if (old_startBattleButton != null){
            old_startBattleButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startBattleButton();
                }
            });
        }

        // action of start battle new style button
        View startBattleButton = findViewById(R.id.startBattleButton);
        if (startBattleButton != null){
            startBattleButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startBattleButton();
                }
            });
        }

        // action to trigger new action button, e.g. attach image, start battle...etc
        if(newActionButton != null) {
            newActionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    newActionButton();
                }
            });
        }

        // action to contact button
        View contactButton = findViewById(R.id.contactButton);
        if (contactButton != null){
            contactButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    contactButton();
                }
            });
        }

        // action to new info button
        View infoButtonWrapper = findViewById(R.id.infoButtonWrapper);
        if (infoButtonWrapper != null){
            infoButtonWrapper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    infoButtonWrapper();
                }
            });
        }

        // action to send button
        if(sendButton != null) {
            sendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendButton();
                }
            });
        }

        // action to sending from photos
        View fromPhotoButton = findViewById(R.id.fromPhotoButton);
        if (fromPhotoButton != null){
            fromPhotoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fromPhotoButton();
                }
            });
        }

        // action to shooting photos
        View takePhotoButton = findViewById(R.id.takePhotoButton);
        if (takePhotoButton != null){
            takePhotoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    takePhotoButton();
                }
            });
        }

        init();
        initStatusBar();
        initToolBar();

        initView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean return_val;
        switch (item.getItemId()) {
            case android.R.id.home:
                onHomeClick();
                return_val = true;
                break;
            default:
                return_val = super.onOptionsItemSelected(item);
        }
        return return_val;
    }

    JSONObject messageJsonObject = null;
    /**
     * The store state is taken as a snapshot and deep-compared with the last one, so the list is
     * only redrawn when something actually changed. On the first call the previous snapshot is
     * null, so the first call always redraws.
     */
    private void onMessageStoreChanged(){
        JSONObject currentState = messageJsonObject;
        JSONObject latestState = getMessageStateFromStore();

        if (!DeepEquals.deepEquals(currentState, latestState)) {
            try {
                // When jid is null the snapshot has no message key, get() throws JSONException,
                // and the whole update block is skipped. The snapshot is still stored below.
                ArrayList<GroupMessage> messages = (ArrayList<GroupMessage>) latestState.get(Payload.GroupMessage.key);
                adapter.updateMessages(messages);

                // Does not jump to the bottom while older history is being pulled in, so the user
                // stays at the loaded page.
                if(!refreshContainer.isRefreshing()) {
                    messageListView.smoothScrollToPosition(adapter.getCount());
                }
                chat = GroupChatListStore.instance().getChatByIdCopy(groupId);
                if(chat != null && chat.getUnreadMessageCount() > 0 ) {
                    unreadMessageCount = chat.getUnreadMessageCount();
                    hasUnreadMessageBarOnScreen = true;
                    unreadMessageLayout.setVisibility(View.VISIBLE);
                    String unreadCountText = getString(R.string.chat_group_chat_unread_you_have_unread_message_label, unreadMessageCount);
                    textViewUnreadCount.setText(unreadCountText);
                    // The first unread message is the one right after the last read one. Example:
                    // messages [a, b, c, d] with last read id = b gives index 1, so
                    // firstUnreadMessage = c. If the last read message is the last in the list,
                    // firstUnreadMessage keeps its earlier value.
                    if(chat.getLastReadMessageId() != null) {
                        for (GroupMessage msg : messages) {
                            if(msg.getMessageUUID() != null) {
                                if (msg.getMessageUUID().equals(chat.getLastReadMessageId())) {
                                    int msgIndex = messages.indexOf(msg);
                                    if(messages.size() > msgIndex + 1) {
                                        firstUnreadMessage = messages.get(messages.indexOf(msg) + 1);
                                        break;
                                    }
                                }
                            }
                        }
                    } else {
                        // With no last read id, the bar is placed above the oldest loaded message.
                        if(messages.size() > 0)
                            firstUnreadMessage = messages.get(0);
                    }

                }
                if(hasUnreadMessageBarOnScreen) {
                    adapter.insertUnreadViewAboveMessage(firstUnreadMessage, unreadMessageCount);
                }

                if(!(Boolean)latestState.get(Payload.MessageLoading.key)) {
                    refreshContainer.setRefreshing(false);
                }

                // The flag is set back to false right after the refetch. Otherwise every later
                // message store change would reload the battle again.
                if((Boolean)latestState.get(Payload.BattleNeedUpdate.key) ) {
                    BattleStore.instance().getOnGoingBattle(true, 1, groupId);
                    hasRequestBattleMembers = false;

                    // after reload battle while receiving battle message, set battle need update flag back to false
                    Action action = new Action(Action.ActionType.UPDATE_GROUP_CHAT_BATTLE_NEED_RELOAD);
                    action.addPayload(Payload.BattleNeedUpdate, false);
                    Dispatcher.instance().dispatch(action);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            messageJsonObject = latestState;
        }
    }
    private void onBattleStoreChanged() {
        Battle onGoingBattle = BattleStore.instance().getOnGoingBattle(false, 1, groupId);
        if (onGoingBattle != null) {
            this.onGoingBattle = onGoingBattle;
            GetBattleMembersRequest apiRequest = new GetBattleMembersRequest(onGoingBattle.getRelationType(), onGoingBattle.getId());
            ArrayList<BattleMemberInfo> members = BattleStore.instance().getSortedMemberInfosCopyWithBattleId(onGoingBattle.getId(), false, apiRequest);
            // The user's own entry is built from the self profile plus the battle's self rank and
            // steps, and is passed apart from the other members.
            BattleMemberInfo me = new BattleMemberInfo();
            me.setDisplayName(UserProfileStore.instance().getSelfProfileCopy().getDisplayName());
            me.setId(UserProfileStore.instance().getSelfProfileCopy().getId());
            me.setRank(onGoingBattle.getSelfRank());
            me.setSteps(onGoingBattle.getSelfSteps());
            me.setCompressImg(UserProfileStore.instance().getSelfProfileCopy().getCompressImgUrl());
            me.setProfileImg(UserProfileStore.instance().getSelfProfileCopy().getProfileImgUrl());
            if (rankBarView != null) {
                rankBarView.setVisibility(View.VISIBLE);
                rankBarView.setContent(onGoingBattle, members, me);
            }

            // Members are requested only once per resume. Later refreshes come from the timer in
            // onResume.
            if (!hasRequestBattleMembers) {
                GetBattleMembersRequest apiRequest1 = new GetBattleMembersRequest(onGoingBattle.getRelationType(), onGoingBattle.getId());
                BattleStore.instance().getMemberInfosCopyWithBattleId(onGoingBattle.getId(), true, apiRequest1);
                hasRequestBattleMembers = true;
            }
        } else {
            rankBarView.setVisibility(View.GONE);
        }
    }
    /**
     * Each group store change re-reads the chat, rejoins the room if it is disconnected, and sends
     * the room jid to the message store again.
     */
    private void onGroupStoreChanged() {
        //update chat id
        chat = GroupChatListStore.instance().getChatByIdCopy(groupId);

        if (chat != null) {
            chat = chat;
            jid = chat.getXmppId();

            // auto join the group if not connected
            if (XMPPStore.instance().getGroupConnectionState(chat.getXmppId()) == XMPPConnectionState.DISCONNECTED) {
                HehaXMPPManager.instance().joinGroup(chat);
            }

            //update messages jid
            Action action = new Action(Action.ActionType.UPDATE_GROUP_MESSAGE_JID);
            action.addPayload(Payload.GroupMessageJID, jid);
            Dispatcher.instance().dispatch(action);

            groupTitle.setText(chat.getName());
            setChatAvatar(chat.getIconUrl());

            //update input layout
            if (chat.isParticipating()) {
                inputLayout.setVisibility(View.VISIBLE);
                this.textViewSendDisabled.setVisibility(View.GONE);
                infoButton.setColorFilter(null);
            } else {
                inputLayout.setVisibility(View.GONE);
                this.textViewSendDisabled.setVisibility(View.VISIBLE);
                infoButton.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN);
            }
        }
    }
    /**
     * The status bar is shown only while the connection to the host is not up.
     */
    private void onXMPPStoreChanged() {
        XMPPConnectionState state = XMPPStore.instance().getXmppServerConnectionState(HehaXMPPConfig.getHost());
        switch (state) {
            case CONNECTING:
                xmppStatusIndicatorLayout.setVisibility(View.VISIBLE);
                textViewXmppStatus.setText("connecting...");
                break;
            case CONNECTED:
                xmppStatusIndicatorLayout.setVisibility(View.GONE);
                textViewXmppStatus.setText("online");
                break;
            case DISCONNECTED:
                xmppStatusIndicatorLayout.setVisibility(View.VISIBLE);
                textViewXmppStatus.setText("offline");
                break;
            default:
                break;
        }

    }

    private JSONObject getMessageStateFromStore() {
        JSONObject jsonObject = new JSONObject();
        try {
            if (jid != null) {
                // Clones the sorted copy so the snapshot held in messageJsonObject is a separate
                // list and a later comparison has something to compare against.
                jsonObject.putOpt(Payload.GroupMessage.key, GroupMessageStore.instance().getSortedMessagesCopy(jid).clone());
            }
            jsonObject.putOpt(Payload.MessageLoading.key, GroupMessageStore.instance().isLoading());
            jsonObject.putOpt(Payload.BattleNeedUpdate.key, GroupMessageStore.instance().isChatRoomNeedToReloadBattle());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    private GroupMessage messageToForward;

    /**
     * Store callbacks are posted to the main looper because the handlers touch views. All four
     * listeners follow this pattern.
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

    @Override
    protected void init() {
        super.init();
        GoogleAnalyticsHandler.instance().visitScreen(screenName);
    }

    protected void initView() {
        adapter = new ChatGroupMessageAdapter(this);

        messageEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateChatActionSheet(false);
            }
        });

        messageEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "onfocus", "message");
                }
            }
        });

        refreshContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if(jid != null) {
                    GroupMessageStore.instance().loadMoreHistoryFromDb(jid);
                }
            }
        });

        messageListView.setAdapter(adapter);
        // Any change in scroll state hides the keyboard.
        messageListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                hideKeyboard();
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        rankBarView.setListener(this);

        // Tapping the bar scrolls to the first unread message, hides the bar, and saves an unread
        // count of 0 for this chat.
        unreadMessageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                messageListView.smoothScrollToPosition(adapter.getItemPosition(firstUnreadMessage));
                unreadMessageLayout.setVisibility(View.GONE);
                hasUnreadMessageBarOnScreen = false;
                if(chat != null) {
                    chat.setUnreadMessageCount(0);
                    Action action = new Action(Action.ActionType.UPDATE_OR_CREATE_GROUP_CHAT);
                    action.addPayload(Payload.GroupChat, chat);
                    Dispatcher.instance().dispatch(action);
                }
            }
        });

        if(chat != null) {
            messageEditText.setText(chat.getDraftMessage());
        }
        sendButton.setTextColor(this.getResources().getColor(ThemeManager.getInstance(getActivityThemeType()).getColorPrimaryDark2ResId()));

        my_toolbar.setBackgroundColor(this.getResources().getColor(ThemeManager.getInstance(getActivityThemeType()).getColorPrimaryResId()));
        // Name and icon from the intent are shown right away. onGroupStoreChanged replaces them
        // with the stored chat values.
        if(getIntent().getStringExtra(REQUEST_KEY_GROUP_NAME) != null) {
            groupTitle.setText(getIntent().getStringExtra(REQUEST_KEY_GROUP_NAME));
        }

        if(getIntent().getStringExtra(REQUEST_KEY_GROUP_IMAGE) != null) {
            setChatAvatar(getIntent().getStringExtra(REQUEST_KEY_GROUP_IMAGE));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each listener is invoked right after subscribing, so changes that happened while paused
        // are applied at once.
        GroupMessageStore.instance().subscribe(messageListener);
        messageListener.onStateChanged();

        BattleStore.instance().subscribe(battleListener);
        battleListener.onStateChanged();

        GroupChatListStore.instance().subscribe(groupListener);
        groupListener.onStateChanged();

        XMPPStore.instance().subscribe(xmppListener);
        xmppListener.onStateChanged();

        GroupChatListStore.instance().getChatInfoByIdCopy(groupId, true);

        Action action = new Action(Action.ActionType.API_CALL_GROUP_MEMBER_GET);
        action.addPayload(Payload.GroupChatId, groupId);
        Dispatcher.instance().dispatch(action);

        // Requests the ongoing battle for this group. hasRequestBattleMembers is reset so the next
        // battle store change fetches the member list once again.
        BattleStore.instance().getOnGoingBattle(true, 1, groupId);
        hasRequestBattleMembers = false;

        messageListView.smoothScrollToPosition(adapter.getCount());

        // if chat room is visible, update battle every 2 minute
        updateBattleTimer = new Timer();
        // The task runs on the Timer's own thread. The first run is one period (2 minutes) after
        // resume, not immediately. The timer is cancelled in onPause.
        updateBattleTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                Battle onGoingBattle = BattleStore.instance().getOnGoingBattle(true, 1, groupId);
                if (onGoingBattle != null) {
                    GetBattleMembersRequest apiRequest = new GetBattleMembersRequest(onGoingBattle.getRelationType(), onGoingBattle.getId());
                    BattleStore.instance().getMemberInfosCopyWithBattleId(onGoingBattle.getId(), true, apiRequest);
                }
            }
        }, battleUpdatePeriod, battleUpdatePeriod);
    }

    @Override
    protected void onPause() {
        super.onPause();
        GroupMessageStore.instance().unsubscribe(messageListener);
        BattleStore.instance().unsubscribe(battleListener);
        GroupChatListStore.instance().unsubscribe(groupListener);
        XMPPStore.instance().unsubscribe(xmppListener);
        updateBattleTimer.cancel();
        updateBattleTimer = null;

        //clean current tracking group jid
        Action action = new Action(Action.ActionType.UPDATE_GROUP_MESSAGE_JID);
        action.addPayload(Payload.GroupMessageJID, "");
        Dispatcher.instance().dispatch(action);

        // mark all messages as read when this chat room is visible
        if(chat != null && jid != null){
            ArrayList<GroupMessage> messages = GroupMessageStore.instance().getSortedMessagesCopy(jid);
            if(messages.size() > 0) {
                chat.setLastReadMessageId(messages.get(messages.size() - 1).getMessageUUID());
            }
        }

        Action action1 = new Action(Action.ActionType.UPDATE_OR_CREATE_GROUP_CHAT);
        action1.addPayload(Payload.GroupChat, chat);
        Dispatcher.instance().dispatch(action1);

    }

    /**
     * CLEAR_TOP brings back the existing MainActivity and removes the activities above it.
     */
    public void backButton() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);

        GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", "back");
    }

    /**
     * Whitespace-only text is not sent. The input is cleared only when there is a room jid, so the
     * text stays if it could not be sent. Type 0 is sent for text.
     */
    public void sendButton() {
        String body = messageEditText.getText().toString();
        body = body.trim();
        if (!body.isEmpty()) {
            if(jid != null) {
                client.sendMessage(jid, body, 0);
                messageEditText.setText("");
            }
        }

        GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", "send");
    }

    public void infoButtonWrapper() {
        if(chat != null && chat.isParticipating()) {
            Intent intent = new Intent(this, ChatGroupInfoActivity.class);
            intent.putExtra("group_id", chat.getServerDbId());
            startActivity(intent);

            GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", "info");
        }
    }

    /**
     * Toggles the action sheet. If the layout is INVISIBLE, a tap does nothing.
     */
    public void newActionButton() {
        if (actionLayout.getVisibility() == View.VISIBLE) {
            updateChatActionSheet(false);
        } else if (actionLayout.getVisibility() == View.GONE) {
            updateChatActionSheet(true);
        }
    }

    public void fromPhotoButton() {
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        photoPickerIntent.setType("image/*");
        // requestCode is set only when an app can handle the intent, so background handling stays
        // normal when nothing is launched.
        if (photoPickerIntent.resolveActivity(getPackageManager()) != null) {
            requestCode = FROM_GALLERY_REQUEST_CODE;
            startActivityForResult(photoPickerIntent, FROM_GALLERY_REQUEST_CODE);
        }
        updateChatActionSheet(false);
    }

    /**
     * Only the last folder level is created. The camera writes every photo to the same fixed file,
     * so each shot overwrites the previous one.
     */
    public void takePhotoButton() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File dir = new File(HEHA_FOLDER);
        dir.mkdir();
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(TAKEN_PHOTO_PATH)));
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            requestCode = TAKE_PHOTO_REQUEST_CODE;
            startActivityForResult(takePictureIntent, TAKE_PHOTO_REQUEST_CODE);
        }
        updateChatActionSheet(false);
    }

    /**
     * When the group already has an ongoing battle, only a notice is shown. Otherwise the new
     * battle screen opens for relation type 1 and this group.
     */
    public void startBattleButton() {
        if (BattleStore.instance().getOnGoingBattle(false, 1, groupId) != null) {
            new AlertDialog.Builder(this)
                    .setTitle("Note")
                    .setMessage(R.string.chat_max_pending_battle_alert_dialog_heha_battle_reminder_the_group_already_have_several_battles_content)
                    .setCancelable(false)
                    .setPositiveButton(R.string.chat_max_pending_battle_alert_dialog_heha_battle_reminder_confirm_button, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    })
                    .show();
        } else {
            Intent intent = new Intent(this, ChatNewBattleActivity.class);
            intent.putExtra("relation_type", 1);
            intent.putExtra("group_id", groupId);
            startActivity(intent);
            updateChatActionSheet(false);
        }
    }

    public void contactButton() {
        updateChatActionSheet(false);
        // go to select a friend
        Intent intent = new Intent(this, ChatSelectReceiverActivity.class);
        intent.putExtra("all_group_skip", true);
        startActivityForResult(intent, SHARE_CONTACT_REQUEST_CODE);
    }

    /**
     * getCurrentFocus() returns null when no view has focus. The catch also covers that case.
     */
    private void hideKeyboard() {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The chart is added only when the back stack is empty, so repeated taps do not stack several
     * charts.
     */
    @Override
    public void battleRankBarDropDownClicked() {
        if (getSupportFragmentManager().getBackStackEntryCount() <= 0) {
            ChatBattleChartFragment battleChartFragment = new ChatBattleChartFragment();
            Bundle arguments = new Bundle();
            arguments.putInt("battleId", onGoingBattle.getId());
            battleChartFragment.setArguments(arguments);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.battle_chart_view_container, battleChartFragment)
                    .addToBackStack("battleChart")
                    .commit();

            GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", "ranking");
        }

    }

    /**
     * Opening the sheet also hides the keyboard so the two do not overlap.
     */
    private void updateChatActionSheet(boolean isShow) {
        if (isShow) {
            newActionButton.setImageResource(R.drawable.chat_close_action_btn);
            actionLayout.setVisibility(View.VISIBLE);
            hideKeyboard();
        } else {
            newActionButton.setImageResource(R.drawable.chat_new_action_btn);
            actionLayout.setVisibility(View.GONE);
        }
    }

    /**
     * A null or blank path leaves the current avatar as it is.
     */
    private void setChatAvatar(String avatarPath) {
        if (avatarPath != null && !avatarPath.trim().isEmpty()) {
            Picasso.with(this)
                    .load(avatarPath)
                    .placeholder(R.drawable.chat_avatar_placeholder)
                    .resizeDimen(R.dimen.imagesize_thumbnail, R.dimen.imagesize_thumbnail)
                    .into(img_avatar);
        }
    }

    private void rankBarUITestUsingMockData() {
        Battle battle = new Battle();
        battle.setDescription("Description");
        battle.setType(1);
        battle.setExternalId("5");
        battle.setName("heha bettle");
        battle.setOwner(UserProfileStore.instance().getSelfProfileCopy().getId());
        battle.setRelationType(1);
        battle.setSelfRank(5);
        battle.setSelfSteps(9540);

        Calendar currtDate = Calendar.getInstance();
        currtDate.setTime(new Date());
        int year = currtDate.get(Calendar.YEAR);
        int month = currtDate.get(Calendar.MONTH);
        int day = currtDate.get(Calendar.DAY_OF_MONTH);

        Calendar start_date = Calendar.getInstance();
        start_date.set(year, month, day);
        Calendar end_date = Calendar.getInstance();
        end_date.set(year, month, day, 23, 59, 59);

        battle.setStartTime(start_date.getTime());
        battle.setEndTime(end_date.getTime());

        BattleMemberInfo member1 = new BattleMemberInfo();
        member1.setDisplayName("董老師");
        member1.setRank(1);
        member1.setSteps(17120);

        BattleMemberInfo member2 = new BattleMemberInfo();
        member2.setDisplayName("MaryFionsdfpjsdpowekqwegj");
        member2.setRank(2);
        member2.setSteps(11120);

        BattleMemberInfo member3 = new BattleMemberInfo();
        member3.setDisplayName("朱美的小花");
        member3.setRank(3);
        member3.setSteps(1520);

        BattleMemberInfo me = new BattleMemberInfo();
        me.setDisplayName(UserProfileStore.instance().getSelfProfileCopy().getDisplayName());
        me.setId(UserProfileStore.instance().getSelfProfileCopy().getId());
        me.setRank(4);
        me.setSteps(112);

        ArrayList<BattleMemberInfo> rs = new ArrayList<>();
        rs.add(member1);
        rs.add(member2);
        rs.add(member3);

        rankBarView.setContent(battle, rs, me);
    }

    /**
     * Draft is saved only when the text is not blank, but it is saved untrimmed. Blank text clears
     * the draft. The unread count is reset and the chat is written back through the dispatcher.
     */
    @Override
    protected void onDestroy() {

        Action action1 = new Action(Action.ActionType.CLEAR_GROUP_MESSAGE_LAST_LOADED);
        Dispatcher.instance().dispatch(action1);

        if (chat != null) {
            if(!messageEditText.getText().toString().trim().isEmpty()) {
                chat.setDraftMessage(messageEditText.getText().toString());
            } else {
                chat.setDraftMessage(null);
            }

            chat.setUnreadMessageCount(0);
            Action action = new Action(Action.ActionType.UPDATE_OR_CREATE_GROUP_CHAT);
            action.addPayload(Payload.GroupChat, chat);
            Dispatcher.instance().dispatch(action);
        }

        super.onDestroy();
    }


    /**
     * Keeps the message so it can be forwarded once the receiver picker returns.
     */
    @Override
    public void onForwardClicked(Object object) {
        if (object instanceof GroupMessage) {
            messageToForward = (GroupMessage) object;
            Intent intent = new Intent(this, ChatSelectReceiverActivity.class);
            intent.putExtra("group_jid", messageToForward.getGroupJid());
            startActivityForResult(intent, FORWARD_MESSAGE_REQUEST_CODE);
        }
    }

    @Override
    public void contactMessageClicked(Object object) {
        if(object != null && object instanceof  Friend) {
            Friend contact = (Friend) object;
            final Intent intent_friend = new Intent(this, FriendProfileDetailActivity.class);
            final Bundle bundle = new Bundle();
            bundle.putString("FRIEND_ID", contact.getId());
            intent_friend.putExtras(bundle);
            this.startActivity(intent_friend);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        this.requestCode = -1;

        switch (requestCode) {
            case TAKE_PHOTO_REQUEST_CODE: {
                if (resultCode == RESULT_OK) {
                    File imageFile = new File(TAKEN_PHOTO_PATH);
                    uploadImage(imageFile);
                }
                break;
            }
            // The file path is read from the MediaStore DATA column of the picked item. Any
            // failure along the way is printed and the pick is dropped.
            case FROM_GALLERY_REQUEST_CODE: {
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        try {
                            Uri selectedImageUri = data.getData();
                            String[] filePathColumn = {MediaStore.Images.Media.DATA};
                            Cursor cursor = getContentResolver().query(selectedImageUri, filePathColumn, null, null, null);
                            String selectedImagePath;
                            try {
                                cursor.moveToFirst();
                                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                                selectedImagePath = cursor.getString(columnIndex);
                            } finally {
                                cursor.close();
                            }
                            uploadImage(new File(selectedImagePath));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            }
            // A friend result is checked first and a group result second. The break inside each
            // branch leaves the switch.
            case FORWARD_MESSAGE_REQUEST_CODE: {
                if (resultCode == RESULT_OK) {
                    String jid = data.getStringExtra("friend_id");
                    if (jid != null){
                        Friend friend = FriendListStore.instance().getByIdCopy(jid);
                        ConfirmForwardDialogBuilder confirmForwardDialogBuilder = new ConfirmForwardDialogBuilder(this, friend, messageToForward);
                        confirmForwardDialogBuilder.create().show();
                        break;
                    }
                    jid = data.getStringExtra("group_id");
                    if(jid != null) {
                        GroupChat chat = GroupChatListStore.instance().getChatByIdCopy(jid);
                        ConfirmForwardDialogBuilder confirmForwardDialogBuilder = new ConfirmForwardDialogBuilder(this, chat, messageToForward);
                        confirmForwardDialogBuilder.create().show();
                        break;
                    }
                }
                break;
            }
            // The chosen friend is shared into this chat after the user confirms in a dialog.
            case SHARE_CONTACT_REQUEST_CODE:
                if(resultCode == RESULT_OK) {
                    String jid = data.getStringExtra("friend_id");
                    if(jid != null) {
                        Friend contact = FriendListStore.instance().getByIdCopy(jid);
                        ConfirmShareDialogBuilder builder = new ConfirmShareDialogBuilder(this, chat, contact, "");
                        builder.create().show();
                        break;
                    }
                }
                break;
        }
    }

    /**
     * Builds a local image message (type 5) whose id and messageUUID are the same random UUID. It
     * then compresses the picture into a uniquely named JPEG in HEHA_FOLDER and uploads that copy,
     * so the camera file can be overwritten by the next photo.
     */
    private void uploadImage(File uploadFile) {
        String messageId = UUID.randomUUID().toString();
        GroupMessage message = new GroupMessage(
                "",
                messageId,
                jid, // need to fill room jid
                WalkingManager.getInstance().userId,
                client.getClientJID(),
                false,
                new Date(),
                new Date(),
                5, // MessageType of Image
                false);

        message.setMessageUUID(messageId);

        Bitmap imageBitmap = ImageUtil.loadFileToBitmap(uploadFile.getAbsolutePath());
        File tempCompressedImage = new File(HEHA_FOLDER, jid + "_" + UUID.randomUUID().toString() + ".jpeg"); // use room id as prefix and give a random name for temp compressed file
        try {
            ImageUtil.compressToJPEG(imageBitmap, tempCompressedImage);
            imageBitmap.recycle();
        } catch (IOException e) {
            e.printStackTrace();
            // If compression fails, nothing is dispatched or uploaded, so no placeholder appears
            // in the list.
            return;
        }

        message.setImageLocalPath(tempCompressedImage.getAbsolutePath());

        uploadImage(tempCompressedImage, message);
    }

    /**
     * Dispatches the message with uploading set first, so the list shows it with a progress bar
     * before the transfer starts. The S3 key is "chat/images/" plus the temp file name, e.g.
     * "chat/images/<jid>_<uuid>.jpeg".
     */
    private void uploadImage(final File uploadFile, final GroupMessage message) {
        // show upload progressbar
        message.setUploading(true);
        Action action = new Action(Action.ActionType.RECEIVE_GROUP_MESSAGE);
        action.addPayload(Payload.GroupMessage, message);
        Dispatcher.instance().dispatch(action);

        S3Util.upload(this, uploadFile, "chat/images/" + uploadFile.getName(), new S3Util.S3UploadListener() {
            @Override
            public void uploadSuccess(String url) {
                // A cancelled upload still reaches this callback. Its id is dropped from the list
                // so the list stays small, and nothing is sent.
                if(canceledUploadIds.contains(message.getMessageUUID())) {
                    canceledUploadIds.remove(message.getMessageUUID());
                } else {
                    String body = XMPPMessageEncoder.generateImageMessageBody(url, uploadFile);
                    // Sends with the same UUID as the local placeholder message, so the sent
                    // message and the placeholder share one id.
                    client.sendMessage(jid, body, 5, message.getMessageUUID()); // type 5 is MessageType of Image
                }
            }

            @Override
            public void uploadFailed(Exception e) {
                // Only the failure path is posted to the UI thread. It clears the uploading flag
                // so the message stops showing progress and can be resent.
                ChatGroupMessageActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // hide progress bar
                        message.setUploading(false);
                        Action action = new Action(Action.ActionType.RECEIVE_GROUP_MESSAGE);
                        action.addPayload(Payload.GroupMessage, message);
                        Dispatcher.instance().dispatch(action);
                    }
                });

            }
        });

    }

    @Override
    public void imageClicked(Object object) {
        if(object instanceof  String) {
            Intent viewImageIntent = new Intent(this, ImagePreviewActivity.class);
            viewImageIntent.putExtra("image_path", (String) object);
            startActivity(viewImageIntent);
        }

    }

    /**
     * The failed message is removed first, and the image is then uploaded again from its
     * compressed local copy. The resent message gets a new UUID, and the file is compressed again
     * into a new temp file.
     */
    @Override
    public void resendClicked(StoreModel model) {
        if(model instanceof GroupMessage) {

            GroupMessage message = (GroupMessage) model;

            // First, remove failed message
            Action removeAction = new Action(Action.ActionType.REMOVE_GROUP_MESSAGE);
            removeAction.addPayload(Payload.GroupMessage, message);
            Dispatcher.instance().dispatch(removeAction);

            uploadImage(new File(message.getImageLocalPath()));
        }
    }

    /**
     * Dispatches a copy of the message, not the same instance, with uploading cleared.
     */
    @Override
    public void uploadingWrapperClicked(StoreModel model) {
        if(model instanceof GroupMessage) {
            GroupMessage message = (GroupMessage) model;
            canceledUploadIds.add(message.getMessageUUID());
            message.setUploading(false);
            Action action = new Action(Action.ActionType.RECEIVE_GROUP_MESSAGE);
            action.addPayload(Payload.GroupMessage, new GroupMessage(message));
            Dispatcher.instance().dispatch(action);
        }
    }

    /**
     * Returns false while a camera or gallery pick is pending, so leaving for that screen is not
     * treated as the app going to the background. onActivityResult resets requestCode to -1, which
     * turns normal handling back on.
     */
    @Override
    public boolean shouldCallApplicationDidEnterBackground() {
        if(requestCode == TAKE_PHOTO_REQUEST_CODE || requestCode == FROM_GALLERY_REQUEST_CODE) {
            return false;
        }

        return true;
    }

    @Override
    public void runWhenAppDidEnterForeground() {

    }
}
