/*
 * Shows the battle history list for a relation type and external id passed in the intent. onCreate
 * queues one BattleListApiTask for those values and attaches a ChatBattleRecordAdapter to the
 * list. While resumed, the activity is subscribed to BattleStore. Each store change, and each
 * resume, reaches onStateChangedFunction through the main-thread handler, which asks the adapter
 * to refresh for the same relation type and external id. The screen visit and the back click are
 * logged to Google Analytics under screenName.
 */
package com.pelraro.hehahealth.ui.walkingnextui.chat;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.pelraro.analytics.googleanalytics.GoogleAnalyticsHandler;
import com.pelraro.flux.Store.Store;
import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.api.ApiManager;
import com.pelraro.hehahealth.api.request.chat.BattleListRequest;
import com.pelraro.hehahealth.api.task.HehaApiTask;
import com.pelraro.hehahealth.api.task.battle.BattleListApiTask;
import com.pelraro.hehahealth.flux.store.BattleStore;
import com.pelraro.hehahealth.ui.base.BaseActivity;
import com.pelraro.hehahealth.ui.theme.ThemeManager;
import com.pelraro.hehahealth.ui.walkingnextui.chat.adapters.ChatBattleRecordAdapter;
import com.pelraro.hehahealth.ui.walkingnextview.CustomizeToolBar;

public class ChatGroupBattleRecordActivity extends BaseActivity implements Store.StateChangeListener {

    public static final String REQUEST_KEY_RELATION_TYPE = "relation_type";
    public static final String REQUEST_KEY_EXTERNAL_ID = "external_id";

    protected Toolbar my_toolbar;
    protected ListView listView;

    private Handler handler_ = new Handler(Looper.getMainLooper());

    private String screenName = "chat_room_group_battle_history";

    private ChatBattleRecordAdapter adapter;

    private int relationType;
    private String externalId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_chat_group_battle_record);

        // A missing extra gives relation type 0 and a null external id, and both are passed on as
        // they are.
        relationType = getIntent().getIntExtra(REQUEST_KEY_RELATION_TYPE, 0);
        externalId = getIntent().getStringExtra(REQUEST_KEY_EXTERNAL_ID);

        // The request is sent once per creation, not on each resume; later refreshes come only
        // from store notifications.
        HehaApiTask task = new BattleListApiTask(this);
        task.setRequest(new BattleListRequest(relationType, externalId));
        ApiManager.instance().addRequest(task);

        base_toolbar = (CustomizeToolBar) findViewById(R.id.toolbar);
        my_toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        listView = (ListView) findViewById(R.id.listView);

        View btn = findViewById(R.id.backButton);
        if(btn != null) {
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    backButton();
                }
            });
        }

        init();
        initToolBar();
        initStatusBar();
        initView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        if (item.getItemId() == android.R.id.home) {
            onHomeClick();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    protected void init() {
        super.init();
        // init is called from onCreate, so one screen visit is logged per creation.
        GoogleAnalyticsHandler.instance().visitScreen(screenName);
    }

    protected void initView() {

        // Created here from onCreate, before onResume can trigger a refresh, so updateData always
        // has an adapter.
        adapter = new ChatBattleRecordAdapter(ChatGroupBattleRecordActivity.this);
        listView.setAdapter(adapter);

        my_toolbar.setBackgroundColor(getResources().getColor(ThemeManager.getInstance(getActivityThemeType()).getColorPrimaryResId()));

    }

    @Override
    public void onResume() {
        super.onResume();
        BattleStore.instance().subscribe(this);
        // Goes through onStateChanged, so this first refresh is deferred by the two handler posts
        // rather than run at once.
        onStateChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
        BattleStore.instance().unsubscribe(this);
    }

    public void backButton() {
        // finish does not end this method, so the back event is still logged afterwards.
        finish();

        GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", "back");
    }

    @Override
    public void onStateChanged() {
        super.onStateChanged();

        // Two nested posts, so the refresh runs only after the messages already queued on the main
        // looper, plus any added in between.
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

    @Override
    public void onStateChangedFunction() {

        // No comparison with earlier state is made, so every notification makes the adapter reload
        // its data.
        adapter.updateData(relationType, externalId);
    }
}
