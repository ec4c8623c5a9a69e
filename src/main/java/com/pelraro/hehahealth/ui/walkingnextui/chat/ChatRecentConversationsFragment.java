/*
 * Shows a searchable list of recent conversations built from four stores: latest direct messages,
 * latest group messages, friends with draft messages and groups with draft messages. While the
 * fragment is resumed it subscribes to all four stores. Each listener posts its handler to the
 * main thread, and the handler rebuilds the adapter data when the store's copy differs from the
 * one kept last time. The group message handler also dispatches a member fetch when a sender is
 * not in the friend list. refresh clears the search, calls the group and friend stores with a true
 * flag and fires both message listeners by hand. Tapping a row opens a direct, group or official
 * chat screen, chosen by the row's view type.
 */
package com.pelraro.hehahealth.ui.walkingnextui.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.pelraro.analytics.googleanalytics.GoogleAnalyticsHandler;
import com.pelraro.flux.Action;
import com.pelraro.flux.Dispatcher;
import com.pelraro.flux.Store.Store;
import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.flux.classes.DirectMessage;
import com.pelraro.hehahealth.flux.classes.Friend;
import com.pelraro.hehahealth.flux.classes.GroupChat;
import com.pelraro.hehahealth.flux.classes.GroupMessage;
import com.pelraro.hehahealth.flux.store.DirectMessageStore;
import com.pelraro.hehahealth.flux.store.FriendListStore;
import com.pelraro.hehahealth.flux.store.GroupChatListStore;
import com.pelraro.hehahealth.flux.store.GroupMessageStore;
import com.pelraro.hehahealth.flux.store.Payload;
import com.pelraro.hehahealth.ui.base.BaseFragment;
import com.pelraro.hehahealth.ui.walkingnextui.chat.adapters.ChatRecentConversationsCellData;
import com.pelraro.hehahealth.ui.walkingnextui.chat.adapters.ChatRecentConversationsSwipeAdapter;

import java.util.ArrayList;

/**
 * Recent-chat list screen; it receives row taps itself through onItemClick.
 */
public class ChatRecentConversationsFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    protected EditText editText_search;
    protected ListView listView;

    private ChatRecentConversationsSwipeAdapter listAdapter;

    private String screenName = "recent_chat";
    /**
     * Bound to the main looper, so every store callback runs its handler on the UI thread,
     * whichever thread the store notifies from.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());
    /**
     * Last copies seen from each store. They start null, and newList.equals(null) is false, so the
     * first call of each handler always rebuilds.
     */
    private ArrayList<GroupChat> groupChatOldList;
    private ArrayList<Friend> friendOldList;
    ArrayList<DirectMessage> directMessageOldList;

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

    /**
     * Server ids of groups whose member list has been requested. Ids are only added, never
     * removed, so each group is asked for at most once per fragment instance.
     */
    private ArrayList<String> requestedId = new ArrayList<>();
    private final Store.StateChangeListener groupMessageListener = new Store.StateChangeListener() {
        @Override
        public void onStateChanged() {
            handler_.post(new Runnable() {
                @Override
                public void run() {
                    onGroupMessageStoreChanged();
                }
            });
        }
    };

    private final Store.StateChangeListener DirectMessageListener = new Store.StateChangeListener() {
        @Override
        public void onStateChanged() {
            handler_.post(new Runnable() {
                @Override
                public void run() {
                    onDirectMessageStoreChanged();
                }
            });
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // BaseFragment may supply the view; when it returns null, the fragment's own layout is
        // inflated without attaching, because the framework attaches the returned view.
        View contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null)
            contentView_ = inflater.inflate(R.layout.fragment_chat_recent_conversations, container,
                    false);

        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // my_toolbar is inherited from BaseFragment and must be set before initActionBar reads it.
        my_toolbar = (Toolbar) view.findViewById(R.id.my_toolbar);
        editText_search = (EditText) view.findViewById(R.id.editText_search);
        listView = (ListView) view.findViewById(R.id.listView);

        initActionBar();
        initStatusBar();
        // initView must run after the findViewById calls because it wires listView and
        // editText_search.
        initView();
        init();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;

        if (item.getItemId() == android.R.id.home) {
            onHomeClick();

            result = true;
        } else
            result = super.onOptionsItemSelected(item);

        return result;
    }

    /**
     * List.equals compares element by element in order, so an unchanged store event does no work.
     * updateAdapterData then reads every store, not just this one.
     */
    private void onGroupStoreChanged() {
        ArrayList<GroupChat> newList = GroupChatListStore.instance().getChatListValuesCopy();
        if (!newList.equals(groupChatOldList)) {
            groupChatOldList = newList;
            updateAdapterData();
        }

    }

    private void onFriendStoreChanged() {

        ArrayList<Friend> newList = FriendListStore.instance().getAllUsersCopy();
        if (!newList.equals(friendOldList)) {
            friendOldList = newList;
            updateAdapterData();
        }
    }

    /**
     * For each latest group message whose sender nickname is not in the friend list, the group is
     * found by its xmpp id and a member fetch is dispatched for its server id. Messages from
     * groups missing in the chat list are skipped. Example: unknown senders in groups A and B,
     * neither requested yet; the first call requests A and stops, and a later call finds A already
     * in requestedId and requests B. Unlike the other handlers, this one always rebuilds the
     * adapter.
     */
    private void onGroupMessageStoreChanged() {
        ArrayList<GroupMessage> newList = new ArrayList<>(GroupMessageStore.instance().getLatestMessagesValueCopy());

        //update memberList if necessary
        for (GroupMessage message : newList) {
            Friend sender = FriendListStore.instance().getByIdCopy(message.getSenderNickname());

            if (sender == null) {
                GroupChat chat = GroupChatListStore.instance().getChatByXmppIdCopy(message.getGroupJid());
                if (chat == null) {
                    continue;
                }
                String groupDbId = chat.getServerDbId();
                if (!requestedId.contains(groupDbId)) {

                    requestedId.add(groupDbId);

                    Action action = new Action(Action.ActionType.API_CALL_GROUP_MEMBER_GET);
                    action.addPayload(Payload.GroupChatId, groupDbId);
                    Dispatcher.instance().dispatch(action);

                    // Stops the loop after one new request, so one call dispatches at most one
                    // member fetch.
                    break;
                }
            }
        }
        updateAdapterData();
    }

    private void onDirectMessageStoreChanged() {
        // Wrapped in an ArrayList so equals compares it in order, element by element, against the
        // list kept last time.
        ArrayList<DirectMessage> newList = new ArrayList<>(DirectMessageStore.instance().getLatestMessagesValuesCopy());
        if (!newList.equals(directMessageOldList)) {
            directMessageOldList = newList;
            updateAdapterData();
        }
    }


    protected void init() {
        GoogleAnalyticsHandler.instance().visitScreen(screenName);

    }

    protected void initView() {
        // The adapter is created here, after the view exists, and every later update goes through
        // this instance.
        listAdapter = new ChatRecentConversationsSwipeAdapter(getContext());

        listView.setAdapter(listAdapter);

        editText_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focus) {
                if (focus) {
                    // Logged only when the field gains focus, not when it loses it.
                    GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "onfocus", "search");
                }
            }
        });

        editText_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each edit passes the full current text to the adapter. The setText("") in
                // refresh also lands here and clears the filter.
                listAdapter.setSearchText(editable.toString());
            }
        });

        listView.setOnItemClickListener(this);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Fills the list from what the stores already hold before subscribing, so the screen is
        // not empty while waiting for events.
        updateAdapterData();
        GroupChatListStore.instance().subscribe(groupListener);
        FriendListStore.instance().subscribe(friendListener);
        GroupMessageStore.instance().subscribe(groupMessageListener);
        DirectMessageStore.instance().subscribe(DirectMessageListener);

        refresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unsubscribes the same four listeners that onResume subscribed, keeping subscription tied
        // to the resumed state.
        GroupChatListStore.instance().unsubscribe(groupListener);
        FriendListStore.instance().unsubscribe(friendListener);
        GroupMessageStore.instance().unsubscribe(groupMessageListener);
        DirectMessageStore.instance().unsubscribe(DirectMessageListener);

    }

    /**
     * Rows are appended in this order: direct messages, group messages, friends with drafts, then
     * groups with drafts. The adapter receives them as plain Objects. The null check matters
     * because refresh can run from setUserVisibleHint before initView has created the adapter.
     */
    private void updateAdapterData() {
        ArrayList<Object> list = new ArrayList<>();
        list.addAll(DirectMessageStore.instance().getLatestMessagesValuesCopy());
        list.addAll(GroupMessageStore.instance().getLatestMessagesValueCopy());
        list.addAll(FriendListStore.instance().getFriendsWithDraftMessages());
        list.addAll(GroupChatListStore.instance().getChatsWithDraftMessages());

        if (listAdapter != null) {
            listAdapter.updateData(list);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Becoming visible reloads and clears the search; becoming hidden drops the soft keyboard.
        if (isVisibleToUser) {
            refresh();
        } else {
            hideKeyboard();
        }
    }

    private void refresh() {
        // editText_search is null until onViewCreated runs, and setUserVisibleHint can be called
        // before that.
        if (editText_search != null)
            editText_search.setText("");
        // The returned copies are dropped; these calls are made only for what the stores do when
        // passed true. The two message listeners are then fired directly, which queues both
        // handlers on the main thread.
        GroupChatListStore.instance().getChatListCopy(true);
        FriendListStore.instance().getSelfFriendsCopy(true);
        groupMessageListener.onStateChanged();
        DirectMessageListener.onStateChanged();
    }

    private void hideKeyboard() {
        try {
            // getActivity is null once the fragment is detached, and getCurrentFocus is null when
            // nothing has focus. Any such failure lands in the catch and is only printed.
            InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

            inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus()
                    .getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        ChatRecentConversationsCellData.ViewType viewType = listAdapter.getViewType(position);
        // The adapter item is a String id: a friend id for direct rows and a group xmpp id for
        // group rows.
        String target = (String) listAdapter.getItem(position);
        switch (viewType) {
            case DIRECT_MESSAGE:
                Intent directIntent = new Intent(getContext(), ChatDirectMessageActivity.class);

                directIntent.putExtra("is_official", false);
                Friend otherUser = FriendListStore.instance().getByIdCopy(target);
                // If the friend is no longer in the store, nothing opens, but the click is still
                // logged below.
                if (otherUser != null) {
                    directIntent.putExtra("user_id", otherUser.getServerDbId());

                    startActivity(directIntent);
                }

                break;

            case GROUP_MESSAGE:
                Intent groupIntent = new Intent(getContext(), ChatGroupMessageActivity.class);

                GroupChat group = GroupChatListStore.instance().getChatByXmppIdCopy(target);
                if (group != null) {
                    groupIntent.putExtra("group_id", group.getServerDbId());

                    startActivity(groupIntent);

                }
                break;

            // The official chat is opened with the flag alone and no user id.
            case OFFICIAL:
                Intent intent = new Intent(getContext(), ChatDirectMessageActivity.class);

                intent.putExtra("is_official", true);

                startActivity(intent);

                break;

            default:
                break;
        }

        // Logged for every tap, including the default case and lookups that found nothing.
        GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", "chat");
    }

}
