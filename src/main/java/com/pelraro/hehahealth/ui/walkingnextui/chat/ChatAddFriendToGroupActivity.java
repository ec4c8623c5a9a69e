/*
 * Lets the user pick friends to add to an existing group chat and then sends a single add-member
 * request for them. The group is taken from GroupChatListStore using the id in the
 * REQUEST_KEY_GROUP_ID extra. The candidates come from FriendListStore minus the group's current
 * members and are shown in a searchable ChatCreateGroupListAdapter. While resumed, the activity
 * listens to FriendListStore and rebuilds the list on the main thread after each state change.
 * Pressing done queues the request with ApiManager and finishes at once, without waiting for the
 * server's answer.
 */
package com.pelraro.hehahealth.ui.walkingnextui.chat;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelraro.analytics.googleanalytics.GoogleAnalyticsHandler;
import com.pelraro.flux.Store.Store;
import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.api.ApiManager;
import com.pelraro.hehahealth.api.request.chat.AddGroupMemberRequest;
import com.pelraro.hehahealth.api.task.chat.AddGroupMemberApiTask;
import com.pelraro.hehahealth.flux.classes.Friend;
import com.pelraro.hehahealth.flux.classes.GroupChat;
import com.pelraro.hehahealth.flux.store.FriendListStore;
import com.pelraro.hehahealth.flux.store.GroupChatListStore;
import com.pelraro.hehahealth.ui.base.BaseActivity;
import com.pelraro.hehahealth.ui.theme.ThemeManager;
import com.pelraro.hehahealth.ui.walkingnextui.chat.adapters.ChatCreateGroupListAdapter;
import com.pelraro.hehahealth.ui.walkingnextui.chat.adapters.ChatCreateGroupViewHolder;
import com.pelraro.hehahealth.ui.walkingnextview.CustomizeToolBar;

import java.util.ArrayList;

public class ChatAddFriendToGroupActivity extends BaseActivity implements Store.StateChangeListener, ChatCreateGroupListAdapter.ChatCreateGroupListAdapterListener{
    Toolbar my_toolbar;
    /**
     * The group being extended: its member ids filter the friend list and its server id addresses
     * the request, so it must be found before either of those runs.
     */
    private GroupChat chat;
    public static final String REQUEST_KEY_GROUP_ID = "group_id";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_add_friend_to_group);

        Intent intent = getIntent();
        // Callers have to put the group's id under REQUEST_KEY_GROUP_ID.
        String groupId = intent.getStringExtra(REQUEST_KEY_GROUP_ID);
        chat = GroupChatListStore.instance().getChatByIdCopy(groupId);

        base_toolbar = (CustomizeToolBar) findViewById(R.id.toolbar);
        doneButton = (TextView) findViewById(R.id.doneButton);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        my_toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        searchEditText = (EditText) findViewById(R.id.searchEditText);

        if(doneButton != null)
        {
            doneButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doneButton();
                }
            });
        }

        View view2 = findViewById(R.id.backButton);
        if(view2 != null)
        {
            view2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    backButton();
                }
            });
        }

        // Order matters here. initViews uses the toolbar found above, and initView runs last
        // because it creates the adapter that the posted state refresh and the search listeners
        // rely on.
        init();

        initStatusBar();

        initToolBar();

        initViews();

        initView();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed = false;
        if (item.getItemId() == android.R.id.home)
        {
            onHomeClick();

            consumed = true;
        }
        else
        {
            consumed = super.onOptionsItemSelected(item);
        }

        return consumed;
    }

    /**
     * Bound to the main looper so that store callbacks arriving on any thread update the adapter
     * on the UI thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    private ChatCreateGroupListAdapter adapter;

    protected RecyclerView recyclerView ;
    protected EditText searchEditText;
    protected TextView doneButton;

    private String screenName = "chat_room_group_add_friend";

    /**
     * Adds a screen-visit event for this screen to the inherited init.
     */
    @Override
    protected void init() {
        super.init();

        GoogleAnalyticsHandler.instance().visitScreen(screenName);
    }
    protected void initViews()
    {
        my_toolbar.setBackgroundColor(getResources().getColor(ThemeManager.getInstance(getActivityThemeType()).getColorPrimaryResId()));
    }

    public void backButton()
    {
        this.finish();

        //Ga
        GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", "back");
    }
    /**
     * Collects the server ids of the selected friends in the order the adapter returns them. The
     * request is handed to ApiManager and the activity closes immediately. With nothing selected,
     * a request with an empty id list is still sent.
     */
    public void doneButton()
    {
        // Send request to add member
        ArrayList<String> selectedAddedFriendsIds = new ArrayList<>();
        for(Friend member:adapter.getSelectedFriends())
        {
            selectedAddedFriendsIds.add(member.getServerDbId());
        }
        AddGroupMemberApiTask addMemberApiTask = new AddGroupMemberApiTask(this);
        addMemberApiTask.setRequest(new AddGroupMemberRequest(chat.getServerDbId(), selectedAddedFriendsIds));
        ApiManager.instance().addRequest(addMemberApiTask);

        this.finish();

        //Ga
        GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", "done");
    }
    protected void initView() {
        // The adapter is subclassed inline only to log an "add" click after the adapter's own
        // selection handling has run.
        adapter = new ChatCreateGroupListAdapter(this)
        {
            @Override
            public void itemClicked(ChatCreateGroupViewHolder viewHolder, Friend chat) {
                super.itemClicked(viewHolder, chat);

                //Ga
                GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", "add");
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // The activity is the adapter's listener, so every change in the selection reaches
        // selectedFriendsCountUpdated.
        adapter.setListener(this);
        searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if(hasFocus == true)
                {
                    //Ga
                    GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "onfocus", "search");
                }
            }
        });
        // Only afterTextChanged is used: after each edit the full current text goes to the
        // adapter's search filter.
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                adapter.setSearchText(s.toString());
            }
        });

        // Builds the first list from what the store holds right now, before onResume subscribes.
        onStateChanged();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Subscribing before asking for fresh data means the update that request may trigger is
        // not missed. onPause removes the subscription, so a paused screen gets no refreshes.
        FriendListStore.instance().subscribe(this);

        //update latest state
        FriendListStore.instance().getSelfFriendsCopy(true);
    }

    @Override
    public void onPause() {
        super.onPause();

        FriendListStore.instance().unsubscribe(this);
    }

    /**
     * Store notifications are posted to the main looper instead of being handled in the caller's
     * thread.
     */
    @Override
    public void onStateChanged() {
        super.onStateChanged();

        handler_.post(new Runnable() {
            @Override
            public void run() {
                onStateChangedFunction();
            }
        });
    }
    @Override
    public void onStateChangedFunction()
    {
        ArrayList<Friend> copyFriendList = FriendListStore.instance().getSelfFriendsCopy(false);

        // remove already existing members from the group
        ArrayList<Friend> friendListFinal = new ArrayList<>();
        for(Friend friend:copyFriendList)
        {
            boolean shouldAdd = true;
            // A friend is dropped when any member id equals its server id. Example: friends A, B
            // and C with members [B, D] leave A and C.
            for(String memberIds:chat.getMemberIds())
            {
                if(memberIds.equals(friend.getServerDbId()))
                {
                    shouldAdd = false;
                }
            }

            if(shouldAdd)
            {
                friendListFinal.add(friend);
            }
        }

        adapter.updateData(friendListFinal);

    }

    @Override
    public void selectedFriendsCountUpdated(int size)
    {
        // Example: with three friends selected, the button reads the finish label followed by
        // "(3)".
        doneButton.setText(String.format("%s(%d)", getString(R.string.chat_add_friend_to_group_finish_button), size));
    }
}
