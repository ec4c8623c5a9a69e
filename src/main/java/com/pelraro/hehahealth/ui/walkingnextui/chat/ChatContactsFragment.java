/*
 * Shows the chat contact list (friends and pending friend invites) with a search box, and opens a
 * group chat or a friend's profile when a row is tapped. While resumed it listens to five stores.
 * Each notification is posted twice onto the main looper and then turned into a JSONObject
 * snapshot, which is compared with the last one applied, so the adapter is updated only when store
 * data differs. Tapping a friend records its id in detectId and queues a profile request. When
 * that profile shows up in a snapshot, the profile detail screen opens and detectId is cleared.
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
import android.widget.EditText;
import android.widget.ListView;

import com.cedarsoftware.util.DeepEquals;
import com.crashlytics.android.Crashlytics;
import com.pelraro.analytics.googleanalytics.GoogleAnalyticsHandler;
import com.pelraro.flux.Store.Store;
import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.api.ApiManager;
import com.pelraro.hehahealth.api.request.ProfileRequest;
import com.pelraro.hehahealth.api.task.ProfileApiTask;
import com.pelraro.hehahealth.flux.classes.Friend;
import com.pelraro.hehahealth.flux.classes.GroupChat;
import com.pelraro.hehahealth.flux.classes.IncomingFriendInvite;
import com.pelraro.hehahealth.flux.classes.StoreModel;
import com.pelraro.hehahealth.flux.classes.UserProfile;
import com.pelraro.hehahealth.flux.store.AppStateStore;
import com.pelraro.hehahealth.flux.store.FriendListStore;
import com.pelraro.hehahealth.flux.store.GroupChatListStore;
import com.pelraro.hehahealth.flux.store.IncomingFriendInviteListStore;
import com.pelraro.hehahealth.flux.store.Payload;
import com.pelraro.hehahealth.flux.store.UserProfileStore;
import com.pelraro.hehahealth.ui.base.BaseFragment;
import com.pelraro.hehahealth.ui.walkingnextui.chat.adapters.ChatContactsListAdapter;
import com.pelraro.hehahealth.ui.walkingnextui.userprofiledetail.FriendProfileDetailActivity;
import com.pelraro.libcore.Logger;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatContactsFragment extends BaseFragment implements Store.StateChangeListener, ChatContactsListAdapter.ChatContactsListOnClickListener {
    protected ListView listView;
    protected EditText editText_search;

    private ChatContactsListAdapter adapter;

    /**
     * Used in every analytics call here, both as the screen name and as the event category.
     */
    private String screenName = "chat_list";

    /**
     * Bound to the main looper, so the snapshot checks started by onStateChanged run on the UI
     * thread, where the adapter and activity launches are touched.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    /**
     * Last snapshot applied to the adapter. It is null until the first change pass, so the first
     * comparison always differs and the list is filled at least once.
     */
    JSONObject jsonObject = null;
    /**
     * Member id whose profile the last friend tap requested. getStateFromStore reads it to look up
     * that profile, and it is cleared once the detail screen is opened.
     */
    private String detectId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the base class's view if it supplies one; otherwise inflates this layout without
        // attaching it, because the fragment manager attaches it.
        View contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_chat_contacts, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        my_toolbar = (Toolbar) view.findViewById(R.id.my_toolbar);
        listView = (ListView) view.findViewById(R.id.listView);
        editText_search = (EditText) view.findViewById(R.id.editText_search);

        initActionBar();
        initStatusBar();

        initView();
        init();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onHomeClick();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    protected void init() {
        GoogleAnalyticsHandler.instance().visitScreen(screenName);
    }

    protected void initView() {
        adapter = new ChatContactsListAdapter(getContext());
        adapter.setOnClickListener(this);
        listView.setAdapter(adapter);
        // Only focus gains are logged; losing focus does nothing.
        editText_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    GoogleAnalyticsHandler.instance().logEvent(screenName,
                            screenName,
                            "onfocus",
                            "search");
                }
            }
        });
        editText_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit pushes the whole current text to the adapter as its filter, including
                // the programmatic clear in refresh.
                adapter.setSearchText(s.toString());
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.log("getUserVisibleHint" + getUserVisibleHint());
        // Each subscription is matched by an unsubscribe in onPause, so notifications reach this
        // fragment only while it is resumed.
        IncomingFriendInviteListStore.instance().subscribe(this);
        GroupChatListStore.instance().subscribe(this);
        FriendListStore.instance().subscribe(this);
        UserProfileStore.instance().subscribe(this);
        AppStateStore.instance().subscribe(this);
        refresh();

    }

    @Override
    public void onPause() {
        super.onPause();
        IncomingFriendInviteListStore.instance().unsubscribe(this);
        GroupChatListStore.instance().unsubscribe(this);
        FriendListStore.instance().unsubscribe(this);
        UserProfileStore.instance().unsubscribe(this);
        AppStateStore.instance().unsubscribe(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger.log("setUserVisibleHint" + isVisibleToUser);
        // Becoming visible reloads and re-checks the stores; becoming hidden closes the soft
        // keyboard.
        if (isVisibleToUser) {
            refresh();
        } else {
            hideKeyboard();
        }
    }



    /**
     * The id is stored before the request is queued so that later snapshots look up this member's
     * profile. The result is not returned here; getStateFromStore picks it up from
     * UserProfileStore.
     */
    private void getMemberInfo(String id) {
        detectId = id;
        ProfileRequest request = new ProfileRequest();
        request.setMemberId(id);
        ProfileApiTask task = new ProfileApiTask(getContext());
        task.setRequest(request);
        ApiManager.instance().addRequest(task);
    }


    @Override
    protected JSONObject getStateFromStore() {
        // Each list key is added only when its store returns non-null. The lists are read with
        // false, while refresh calls the same getters with true.
        JSONObject jsonObject = new JSONObject();
        try {
            ArrayList<Friend> friendsList = FriendListStore.instance().getSelfFriendsCopy(false);
            if (friendsList != null) {
                jsonObject.putOpt(Payload.FriendList.key, friendsList);
            }
            ArrayList<IncomingFriendInvite> incomingFriendInvites = IncomingFriendInviteListStore.instance().getListCopyAndLoad(false);
            if (incomingFriendInvites != null) {
                jsonObject.putOpt(Payload.IncomingFriendInviteList.key, incomingFriendInvites);
            }
            if (GroupChatListStore.instance().getParticipatingChats() != null) {
                jsonObject.put(Payload.GroupChatList.key, GroupChatListStore.instance().getParticipatingChats());
            }
            // org.json's put removes the key when the value is null, so UserProfile is present
            // only when the store returns a profile for detectId. onStateChangedFunction tests for
            // it with has().
            jsonObject.put(Payload.UserProfile.key, UserProfileStore.instance().getFriendProfileCopy(detectId));
            jsonObject.put(Payload.UpdateInfo.key, AppStateStore.instance().getLastUpdateInfoCopy());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public void onStateChanged() {
        super.onStateChanged();

        // Posting twice puts onStateChangedFunction behind the work already in the main queue when
        // the first post runs, and moves it onto the UI thread whichever thread notified.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                handler_.post(new Runnable() {
                    @Override
                    public void run() {
                        onStateChangedFunction();
                    }
                });
            }
        });
    }

    public void onStateChangedFunction() {
        JSONObject oldObject = this.jsonObject;
        JSONObject newObject = getStateFromStore();
        Logger.log("checked updated " + newObject);
        // When the snapshots are equal nothing changes and no activity is launched, so a repeated
        // notification with the same data does nothing.
        boolean isEquals = DeepEquals.deepEquals(oldObject, newObject);

        try {
            if (!isEquals) {
                Logger.error("updated "+ newObject);
                if (newObject.has(Payload.FriendList.key)) {
                    adapter.setFriendList((ArrayList)newObject.get(Payload.FriendList.key));
                }

                if (newObject.has(Payload.IncomingFriendInviteList.key)) {
                    adapter.setPendingInviteList((ArrayList)  newObject.get(Payload.IncomingFriendInviteList.key));
                }

                // Called once, after both lists have been set.
                adapter.updateData();

                if (newObject.has(Payload.UserProfile.key)) {

                    UserProfile selectedFriend = (UserProfile) newObject.get(Payload.UserProfile.key);
                    // Only these four relationship values open the profile. Any other value opens
                    // nothing and leaves detectId set.
                    switch (selectedFriend.getRelationShip()) {
                        case UNFRIEND:
                        case WAITING_REQUEST:
                        case PENDING_REPLY_REQUEST:
                        case FRIEND:
                            // Cleared before launching, so later snapshots no longer ask the store
                            // for this member's profile.
                            detectId = null;
                            Intent intent_friend = new Intent(getContext(), FriendProfileDetailActivity.class);
                            Bundle bd = new Bundle();
                            // The relationship is passed as its enum ordinal, so the receiving
                            // activity must map it back using the same constant order.
                            bd.putInt("FRIEND_RELATIONSHIP", selectedFriend.getRelationShip().ordinal());
                            bd.putString("FRIEND_ID", selectedFriend.getId());
                            intent_friend.putExtras(bd);
                            startActivity(intent_friend);
                            break;
                    }
                }
                // Saved only when something changed; it becomes the baseline for the next
                // comparison.
                this.jsonObject = newObject;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // If get or a cast step throws here, the error is also reported to Crashlytics and the
            // new snapshot is not saved.
            Crashlytics.logException(e);
        }
    }


    private void hideKeyboard() {
        //close the keyboard if user select other fragment
        try {
            // getActivity() or getCurrentFocus() can be null, for example when detached or when
            // nothing has focus. The resulting exception is caught and only printed.
            InputMethodManager inputManager = (InputMethodManager)
                    getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

            inputManager.hideSoftInputFromWindow(getActivity()
                    .getCurrentFocus().getWindowToken(), 0);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClicked(ChatContactsListAdapter.ViewType type, StoreModel model) {
        switch (type) {
            case GROUP:
                // Group rows open the group chat, passing the row's server id under "group_id".
                Intent intent = new Intent(getContext(), ChatGroupMessageActivity.class);
                intent.putExtra ("group_id", ((GroupChat) model).getServerDbId());
                startActivity(intent);
                break;
            case FRIEND:
                Friend friend = (Friend) model;
                // Requests the member profile, then runs a state check at once. If the store
                // already holds that profile, the detail screen opens on this pass; otherwise a
                // later store notification opens it.
                getMemberInfo(friend.getId());
                onStateChanged();
                break;

        }
        // Logged for every click, whatever the row type.
        GoogleAnalyticsHandler.instance().logEvent(screenName,
                screenName,
                "click",
                "chat");
    }

    private void refresh() {
        // refresh does nothing unless the fragment is currently visible to the user.
        if (getUserVisibleHint()) {
            if (adapter != null) {
                // The current text is pushed first, then the box is cleared. The clear fires the
                // text watcher, so the adapter ends up filtering with an empty string.
                adapter.setSearchText(editText_search.getText().toString());
            }
            if (editText_search != null) {
                editText_search.setText("");
            }
            // The copies returned here are discarded; getStateFromStore later reads the stores
            // with false.
            FriendListStore.instance().getSelfFriendsCopy(true);
            IncomingFriendInviteListStore.instance().getListCopyAndLoad(true);
            GroupChatListStore.instance().getChatListCopy(true);
            // Re-checks right away so data already in the stores is shown without waiting for a
            // notification.
            onStateChanged();
        }
    }
}
