/*
 * Lists the friends of a member (the signed-in user, unless the launching intent passes another id
 * under REQUEST_MEMBER_ID), filters them by typed text, and opens a profile screen for a tapped
 * friend. While resumed, the activity subscribes to the friend list and user profile stores, and
 * every change notification is posted to the main thread. There a JSON snapshot of both stores is
 * rebuilt and compared with the last one. Only a changed snapshot updates the list and, once a
 * requested profile is present, starts the friend or self profile screen according to the
 * relationship. Screen visits, back clicks, search focus and friend taps are logged to Google
 * Analytics.
 */
package com.pelraro.hehahealth.ui.walkingnextui.userprofiledetail;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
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
import com.pelraro.hehahealth.flux.classes.UserProfile;
import com.pelraro.hehahealth.flux.store.FriendListStore;
import com.pelraro.hehahealth.flux.store.Payload;
import com.pelraro.hehahealth.flux.store.UserProfileStore;
import com.pelraro.hehahealth.ui.base.BaseActivity;
import com.pelraro.hehahealth.ui.theme.ThemeManager;
import com.pelraro.hehahealth.ui.walkingnextview.CustomizeToolBar;
import com.pelraro.libcore.Logger;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class UserProfileFindFriendActivity extends BaseActivity implements Store.StateChangeListener {



    CustomizeToolBar toolbar;
    FriendListAdapter adapter;
    EditText edit_search;
    ListView friendList;
    /**
     * Intent extra key whose string value replaces the signed-in user's id as the member whose
     * friends are listed.
     */
    public static final String REQUEST_MEMBER_ID = "REQUEST_MEMBER_ID";

    protected static final String REQUEST_KEY_ID = "user_id";
    protected static final String REQUEST_KEY_NAME = "user_name";
    private String screenName = "account_my_friend";

    /**
     * Bound to the main looper, so snapshot handling and adapter updates run on the UI thread
     * whichever thread calls onStateChanged.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    /**
     * Id of the profile requested by the last friend tap; it is cleared once a profile screen is
     * started, so the same profile does not open again on the next store change.
     */
    private String detectId;

    /**
     * Last snapshot applied to the screen; it starts null, so the first comparison always differs
     * and the first snapshot is applied.
     */
    JSONObject jsonObject = null;
    private String memberId;

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userprofile_detail_findfriend);

        adapter = FriendListAdapter.getInstance(this);
        base_toolbar = ((CustomizeToolBar) findViewById(R.id.toolbar));
        edit_search = (EditText)findViewById(R.id.edit_search);
        friendList = (ListView)findViewById(R.id.list_find_friend);
        // toolbar and base_toolbar refer to the same view; both must be set before initToolBar
        // below uses them.
        toolbar = base_toolbar;

        if(friendList !=  null) {
            friendList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    onFriendListItemClick((FriendData) parent.getAdapter().getItem(position));
                }
            });
        }


        init();
        initToolBar();
        initStatusBar();

        // memberId must be set here because onResume, which always follows onCreate, reads it.
        initFriendId();
        initAdapter();
        initEditText();
    }

    @Override
    public boolean onOptionsItemSelected( MenuItem item ) {
        boolean returned;
        // android.R.id.home is the toolbar's up/home button.
        if( item.getItemId() == android.R.id.home ) {
            onHomeClick();
            returned = true;
        } else {
            returned = super.onOptionsItemSelected( item );
        }

        return returned;
    }

    protected void init() {
        super.init();
        GoogleAnalyticsHandler.instance().visitScreen( screenName );
    }

    @Override
    protected void initToolBar() {
        super.initToolBar();
        base_toolbar.setBarTitle(R.string.account_account_my_friend_my_friend_title);
        toolbar.setBackgroundColor( getResources().getColor(ThemeManager.getInstance(getActivityThemeType()).getColorPrimaryResId()) );
    }

    protected void initAdapter() {
        friendList.setAdapter(adapter );
        friendList.setTextFilterEnabled(true);
    }

    protected void initFriendId() {
        memberId = UserProfileStore.instance().getSelfProfileCopy().getId();
        // A non-null extra wins over the self id; with no extra, or no intent, the signed-in
        // user's friends are shown.
        if( getIntent() != null && getIntent().getStringExtra( REQUEST_MEMBER_ID ) != null ) {
            this.memberId = getIntent().getStringExtra( REQUEST_MEMBER_ID );
        }
    }

    protected void onHomeClick() {
        super.onHomeClick();
        GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", "back");
    }

    protected void initEditText() {
        edit_search.addTextChangedListener(new TextWatcher() {

            public void beforeTextChanged(CharSequence s, int start,int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start,int before, int count) {

                if(adapter != null) {
                    // Every text change re-filters the adapter with the full current text, so an
                    // empty box filters with an empty string.
                    adapter.getFilter().filter(s);
                }
            }

            public void afterTextChanged(Editable s) {

            }
        });
        edit_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if( hasFocus ) {
                    GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "onfocus", "search_friend");
                }
            }
        });
    }

    void onFriendListItemClick( FriendData data ) {

        // Queues the profile request; onStateChanged then posts a snapshot check, and the opening
        // of the profile screen depends on a later store change that carries the loaded profile.
        getMemberInfo( data.getID() );
        onStateChanged();

        GoogleAnalyticsHandler.instance().logEvent(
                screenName, screenName, "click", "friend_profile", null, "id", data.getID());

    }

    // request another member's profile
    private void getMemberInfo(String id) {
        // detectId is set before the request is queued, so the next snapshot looks up the profile
        // for this id.
        detectId = id;
        ProfileRequest request = new ProfileRequest();
        request.setMemberId(id);
        ProfileApiTask task = new ProfileApiTask(this);
        task.setRequest(request);
        ApiManager.instance().addRequest(task);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Subscribing first and then checking the state at once picks up store changes that
        // happened while paused.
        subscribeStore();
        onStateChanged();
        // The returned list is discarded here; the adapter is filled only from snapshots built in
        // onStateChangedFunction.
        FriendListStore.instance().getFriendsCopy(memberId, true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unsubscribing in onPause pairs with subscribing in onResume, so no store callbacks reach
        // a paused activity.
        unSubscribeStore();
    }

    private void subscribeStore() {
        FriendListStore.instance().subscribe(this);
        UserProfileStore.instance().subscribe(this);
    }

    private void unSubscribeStore() {
        FriendListStore.instance().unsubscribe(this);
        UserProfileStore.instance().unsubscribe(this);
    }

    @Override
    protected JSONObject getStateFromStore(){
        JSONObject returned = super.getStateFromStore();

        try {
            ArrayList<Friend> friends = FriendListStore.instance().getFriendsCopy(memberId, false);
            if(friends != null) {
                // When the store has no list for this member, the key is left out and the adapter
                // keeps its previous list.
                returned.putOpt(Payload.FriendList.key, friends);
            }
            // With org.json, putting a null value removes the key, so a missing profile for
            // detectId leaves the profile branch below skipped.
            returned.put(Payload.UserProfile.key,UserProfileStore.instance().getFriendProfileCopy(detectId));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return returned;
    }

    public void onStateChanged() {
        super.onStateChanged();
        handler_.post(
                new Runnable() {
                    @Override
                    public void run() {
                        onStateChangedFunction();
                    }
                }
        );
    }

    public void onStateChangedFunction() {
        JSONObject old = jsonObject;
        JSONObject latest = getStateFromStore();
        Logger.log("friend checked updated " + latest);
        // DeepEquals compares the two snapshots structurally; an equal snapshot changes nothing,
        // which keeps repeated notifications from reopening screens or refreshing the list.
        boolean isEqual = DeepEquals.deepEquals(old, latest);
        try {
            if (isEqual == false) {
                if(latest.has(Payload.UserProfile.key)) {
                    UserProfile profile = (UserProfile) latest.get(Payload.UserProfile.key);

                    Logger.log("profile relationship = userprofilefindfd" + profile.getRelationShip());
                    // A relationship outside these cases starts no screen and leaves detectId set.
                    switch (profile.getRelationShip()) {
                        case UNFRIEND:
                        case WAITING_REQUEST:
                        case FRIEND:
                            Intent intent_friend = new Intent(this, FriendProfileDetailActivity.class);
                            Bundle extras = new Bundle();
                            // The relationship goes out as its enum ordinal, so the receiving
                            // screen depends on the enum keeping its constant order.
                            extras.putInt("FRIEND_RELATIONSHIP", profile.getRelationShip().ordinal());
                            extras.putString("FRIEND_ID", profile.getId());
                            // Clearing detectId makes the next snapshot drop the profile key, so
                            // the friend screen opens once per tap.
                            detectId = null;
                            intent_friend.putExtras(extras);
                            startActivity(intent_friend);
                            break;
                        case SELF:
                            Intent intent_self = new Intent(this, ProfileDetailActivity.class);
                            detectId = null;
                            startActivity(intent_self);
                            break;
                    }
                    Logger.log("profile relationship = is friend" + profile.getRelationShip());
                }

                if(latest.has(Payload.FriendList.key)) {
                    // The stored Friend list is wrapped into FriendData for the adapter.
                    adapter.setFriendDataList(convertData((ArrayList) latest.get(Payload.FriendList.key)));
                }
                adapter.notifyDataSetChanged();
                // The snapshot is saved only after processing succeeds; after a JSONException the
                // old one stays, so the next change is compared with it and processed again.
                jsonObject = latest;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }

    }

    /**
     * Wraps each Friend in a FriendData in the same order; an empty list gives an empty result,
     * and callers pass a list only when one is present in the snapshot.
     */
    private ArrayList<FriendData> convertData(ArrayList<Friend> friends){
        ArrayList<FriendData> returned = new ArrayList<FriendData>();
        for (Friend item : friends) {
            FriendData t_friend = new FriendData(item);
            returned.add(t_friend);
        }
        return returned;
    }

}
