/*
 * Lists the user's friends so one can be picked to open a direct message. initView connects
 * ChatNewMessageListAdapter to the list and feeds the search box text into it, and the adapter
 * reports a count back through chatCountChanged to update the header. While resumed, the activity
 * listens to FriendListStore and AppStateStore. Each notification is deferred to the main thread,
 * where a fresh store snapshot is compared with the last one and only a changed snapshot is pushed
 * to the adapter. Tapping a friend opens ChatDirectMessageActivity, and the close button returns
 * to MainActivity.
 */
package com.pelraro.hehahealth.ui.walkingnextui.chat;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cedarsoftware.util.DeepEquals;
import com.pelraro.analytics.googleanalytics.GoogleAnalyticsHandler;
import com.pelraro.flux.Store.Store;
import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.flux.classes.Friend;
import com.pelraro.hehahealth.flux.store.AppStateStore;
import com.pelraro.hehahealth.flux.store.FriendListStore;
import com.pelraro.hehahealth.flux.store.Payload;
import com.pelraro.hehahealth.ui.base.BaseActivity;
import com.pelraro.hehahealth.ui.theme.ThemeManager;
import com.pelraro.hehahealth.ui.walkingnextui.MainActivity;
import com.pelraro.hehahealth.ui.walkingnextui.chat.adapters.ChatNewMessageListAdapter;
import com.pelraro.hehahealth.ui.walkingnextview.CustomizeToolBar;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatNewMessageActivity extends BaseActivity
        implements Store.StateChangeListener,
        ChatNewMessageListAdapter.ChatNewMessageListCountListener ,
        AdapterView.OnItemClickListener {

    protected TextView headerTextView;
    protected EditText editText_search;
    protected ListView listView;
    protected Toolbar my_toolbar;
    /**
     * Main-looper handler, so state callbacks from any thread are applied on the UI thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());
    /**
     * Last snapshot pushed to the adapter. It stays null until the first successful update, so the
     * first comparison always differs.
     */
    private JSONObject jsonObject;
    private ChatNewMessageListAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_chat_new_message);


        this.base_toolbar = (CustomizeToolBar) findViewById(R.id.toolbar);
        this.editText_search = (EditText) findViewById(R.id.editText_search);
        this.listView = (ListView) findViewById(R.id.listView);
        this.my_toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        this.headerTextView = (TextView) findViewById(R.id.headerTextView);

        View rootview2 = findViewById(R.id.closeButton);
        if (rootview2 != null) {
            rootview2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeButton();
                }
            });
        }
        // init runs before initStatusBar here, and initView comes last, after all views are bound.
        this.initToolBar();
        this.init();
        this.initStatusBar();

        initView();
    }

    /**
     * Used as the screen name, category and action in every analytics call on this screen.
     */
    private String screenName = "chat_select_friend";


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            onHomeClick();
            return true;
        }

        return super.onOptionsItemSelected(item);

    }


    /**
     * Also records the screen visit in analytics, once per onCreate.
     */
    @Override
    protected void init() {
        super.init();
        GoogleAnalyticsHandler.instance().visitScreen(screenName);
    }

    protected void initView(){

        adapter = new ChatNewMessageListAdapter(this);

        adapter.setChatCountListener(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        this.my_toolbar.setBackgroundColor(getResources().getColor(ThemeManager.getInstance(getActivityThemeType()).getColorPrimaryResId()));

        this.editText_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                    GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "onfocus", "search");

            }
        });

        this.editText_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit, including clearing the box, passes the full current text to the
                // adapter.
                adapter.setSearchText(s.toString());
            }
        });
        // Fills the list from the stores right away instead of waiting for a store notification.
        this.onStateChanged();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Subscribing first and then refreshing from the current snapshot picks up changes made
        // while the screen was paused.
        FriendListStore.instance().subscribe(this);
        AppStateStore.instance().subscribe(this);
        this.onStateChanged();
        // Called with true, unlike the false used in the snapshot; the returned list is not used
        // here.
        FriendListStore.instance().getSelfFriendsCopy(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        FriendListStore.instance().unsubscribe(this);
        AppStateStore.instance().unsubscribe(this);

    }

    @Override
    public void onStateChanged() {
        super.onStateChanged();
        // Posting twice makes onStateChangedFunction run on the main thread behind the messages
        // already queued and behind those queued before the inner post executes.
        handler_.post(
                new Runnable() {
                    @Override
                    public void run() {
                        handler_.post(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        onStateChangedFunction();
                                    }
                                });
                    }
                });
    }

    @Override
    public void onStateChangedFunction() {
        JSONObject currentState = jsonObject;
        JSONObject latestState = getStateFromStore();
        // Skipping equal snapshots avoids resetting the adapter when a notification changed
        // nothing the snapshot holds. Update info is part of the snapshot, so changes to it also
        // trigger a reset.
        if (!DeepEquals.deepEquals(currentState, latestState)) {

            try {

                // If the friend-list key is absent, get throws JSONException, jsonObject is left
                // unchanged, and the next notification tries again.
                ArrayList<Friend> friends = (ArrayList<Friend>) latestState.get(Payload.FriendList.key);
                adapter.setFriendList(friends);
                jsonObject = latestState;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }



    public void closeButton() {
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP finishes the activities above an existing MainActivity in the task, this one
        // included.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", "back");
    }

    @Override
    protected JSONObject getStateFromStore() {
        // A failed put is only logged, so a partial snapshot can be returned.
        JSONObject mJsonObject = new JSONObject();
        try {
            mJsonObject.put(Payload.FriendList.key, FriendListStore.instance().getSelfFriendsCopy(false));
            mJsonObject.put(Payload.UpdateInfo.key, AppStateStore.instance().getLastUpdateInfoCopy());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mJsonObject;
    }


    @Override
    public void chatCountChanged(int count) {
        // The count fills the placeholder of the header string.
        this.headerTextView.setText(getString(R.string.chat_select_friend_for_new_message_friend_table_cell_session_title_label, count));
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


        Intent intent = new Intent(this, ChatDirectMessageActivity.class);
        intent.putExtra("is_official", false);
        // The direct-message screen receives the friend's server database id under user_id, with
        // is_official set to false.
        intent.putExtra("user_id", ((Friend)adapter.getItem(position)).getServerDbId());
        startActivity(intent);

        GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "onclick", "chat");

    }

}
