/*
 * Lets the user pick one friend or group as a receiver and returns its server id as the activity
 * result. Intent extras can leave out one friend by jid, one group by xmpp id, or all groups. When
 * all groups are skipped, the group store is never subscribed to or read, so only friends are
 * listed. While resumed, store listeners post to the main thread and rebuild the filtered lists
 * handed to the adapter. Choosing a row finishes with RESULT_OK and friend_id or group_id; the
 * close button finishes with RESULT_CANCELED.
 */
package com.pelraro.hehahealth.ui.walkingnextui.chat;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.pelraro.flux.Store.Store;
import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.flux.classes.Friend;
import com.pelraro.hehahealth.flux.classes.GroupChat;
import com.pelraro.hehahealth.flux.store.FriendListStore;
import com.pelraro.hehahealth.flux.store.GroupChatListStore;
import com.pelraro.hehahealth.ui.base.BaseActivity;
import com.pelraro.hehahealth.ui.walkingnextui.chat.adapters.ChatSelectReceiverListAdapter;
import com.pelraro.hehahealth.ui.walkingnextview.CustomizeToolBar;

import java.util.ArrayList;

public class ChatSelectReceiverActivity extends BaseActivity implements ChatSelectReceiverListAdapter.ChatSelectReceiverListOnClickListener {
    /**
     * Request extras naming what to leave out of the list.
     */
    public static final String REQUEST_KEY_FRIEND_JID_TO_SKIP = "friend_jid";
    public static final String REQUEST_KEY_GROUP_JID_TO_SKIP = "group_jid";
    public static final String REQUEST_KEY_ALL_GROUP_SKIP = "all_group_skip";

    /**
     * Result extras; each RESULT_OK result carries exactly one of these two keys.
     */
    public static final String RESULT_KEY_FRIEND_ID = "friend_id";
    public static final String RESULT_KEY_GROUP_ID = "group_id";
    public static final int RESULT_REQUEST_CODE = 0x3E9;

    protected EditText editText_search;
    protected FrameLayout closeButton;
    protected ListView listView;

    /**
     * Set in initView from the intent. An absent string extra gives null, and equals(null) is
     * false, so no item is skipped.
     */
    private String friendJIDToSkip;
    private String groupJIDToSkip;
    private boolean allGroupSkip;

    ArrayList<GroupChat> groupOldList;
    private ArrayList<Friend> friendOldList;

    /**
     * Main-looper handler, so store callbacks update the adapter on the UI thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());
    /**
     * Created at field initialisation with the activity as context, so it exists before onCreate
     * wires it to the list.
     */
    private final ChatSelectReceiverListAdapter adapter = new ChatSelectReceiverListAdapter(ChatSelectReceiverActivity.this);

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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_chat_select_receiver);
        // base_toolbar is inherited and must be set before initToolBar uses it.
        base_toolbar = (CustomizeToolBar) findViewById(R.id.toolbar);
        editText_search = (EditText) findViewById(R.id.editText_search);
        closeButton = (FrameLayout) findViewById(R.id.closeButton);
        listView = (ListView) findViewById(R.id.listView);

        init();
        initToolBar();
        initStatusBar();
        // initView reads the skip extras here in onCreate, so they are set before onResume
        // subscribes and refresh filters with them.
        initView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;

        switch (item.getItemId()) {
            case android.R.id.home:
                onHomeClick();

                result = true;
                break;

            default:
                result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    /**
     * Builds the friend list from the store's copy of the user's friends, passing false, and
     * leaves out the friend whose jid equals friendJIDToSkip.
     */
    private void onFriendStoreChanged() {
        ArrayList<Friend> newList = new ArrayList<>();
        for (Friend friend : FriendListStore.instance().getSelfFriendsCopy(false)) {
            if (!friend.getJid().equals(friendJIDToSkip)) {
                newList.add(friend);
            }
        }
        if (newList != friendOldList) {
            friendOldList = newList;
            adapter.setFriends(friendOldList);
        }
    }

    /**
     * Builds the group list from the store's chat list, leaving out the group whose xmpp id equals
     * groupJIDToSkip.
     */
    private void onGroupStoreChanged() {
        ArrayList<GroupChat> newList = new ArrayList<>();
        for (GroupChat group : GroupChatListStore.instance().getChatListValuesCopy()) {
            if (!group.getXmppId().equals(groupJIDToSkip)) {
                newList.add(group);
            }
        }
        if (newList != groupOldList) {
            groupOldList = newList;
            adapter.setGroups(groupOldList);
        }
    }

    protected void initView() {
        friendJIDToSkip = getIntent().getStringExtra(REQUEST_KEY_FRIEND_JID_TO_SKIP);
        groupJIDToSkip = getIntent().getStringExtra(REQUEST_KEY_GROUP_JID_TO_SKIP);
        allGroupSkip = getIntent().getBooleanExtra(REQUEST_KEY_ALL_GROUP_SKIP, false);

        adapter.setOnClickListener(this);
        listView.setAdapter(adapter);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing returns no result extras.
                setResult(RESULT_CANCELED);
                finish();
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
                // Each edit sends the current search text to the adapter, which filters both
                // lists.
                adapter.setSearchText(editText_search.getText().toString());

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        FriendListStore.instance().subscribe(friendListener);
        // allGroupSkip is set only in initView, so this check and the one in onPause always agree
        // and subscriptions stay paired.
        if (!allGroupSkip) {
            GroupChatListStore.instance().subscribe(groupListener);
        }

        refresh();
    }

    @Override
    protected void onPause() {
        super.onPause();
        FriendListStore.instance().unsubscribe(friendListener);
        if (!allGroupSkip) {
            GroupChatListStore.instance().unsubscribe(groupListener);
        }
    }

    private void refresh() {
        // Fires the listeners directly so both lists fill at once instead of waiting for a store
        // event.
        friendListener.onStateChanged();
        if (!allGroupSkip) {
            groupListener.onStateChanged();
        }
    }

    /**
     * A group pick returns the group's server db id, not its xmpp id.
     */
    @Override
    public void onItemClicked(GroupChat group) {
        Intent intent = new Intent();
        intent.putExtra(RESULT_KEY_GROUP_ID, group.getServerDbId());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onItemClicked(Friend friend) {
        Intent intent = new Intent();
        intent.putExtra(RESULT_KEY_FRIEND_ID, friend.getServerDbId());
        setResult(RESULT_OK, intent);
        finish();
    }
}
