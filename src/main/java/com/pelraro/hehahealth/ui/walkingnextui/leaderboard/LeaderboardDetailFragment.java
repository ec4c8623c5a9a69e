/*
 * Shows the friends leaderboard screen: a toolbar with a title and a last-sync subtitle above a
 * list driven by LeaderboardDetailAdapter. While the fragment is resumed, it is subscribed to
 * RankingStore. Each change notice posts work to the main thread, which snapshots the ranking
 * list, last sync date and self rank into a JSONObject and compares it with the last applied
 * snapshot. Only when the two differ are the fields read back, the subtitle updated and the
 * adapter refilled, and the new snapshot is then kept for the next comparison.
 */
package com.pelraro.hehahealth.ui.walkingnextui.leaderboard;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cedarsoftware.util.DeepEquals;
import com.crashlytics.android.Crashlytics;
import com.pelraro.analytics.googleanalytics.GoogleAnalyticsHandler;
import com.pelraro.flux.Store.Store;
import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.flux.classes.RankMember;
import com.pelraro.hehahealth.flux.store.Payload;
import com.pelraro.hehahealth.flux.store.RankingStore;
import com.pelraro.hehahealth.ui.base.BaseFragment;
import com.pelraro.hehahealth.ui.theme.ThemeManager;
import com.pelraro.hehahealth.utility.DateUtil;
import com.pelraro.libcore.Logger;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class LeaderboardDetailFragment extends BaseFragment implements Store.StateChangeListener{

    LeaderboardDetailAdapter adapter;
    /**
     * store state
     */
    ArrayList<RankMember> _rankMemberList;
    /**
     * Last self rank read from the store; it is kept across updates whose snapshot lacks it.
     */
    RankMember selfRank;
    ListView leaderboard_listview;
    TextView mainTitle;
    TextView subtitle;

    private String screenName = "friend_leaderboard";
    /**
     * Handler on the main looper, so store callbacks arriving on any thread touch views only on
     * the UI thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());
    /**
     * Last snapshot applied to the views; it stays null until the first update is applied.
     */
    JSONObject _state = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is made once per fragment instance, before any view exists, so a recreated
        // view reattaches the same adapter and its rows.
        adapter = LeaderboardDetailAdapter.getInstance(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View  contentView_ = super.onCreateView(inflater, container, savedInstanceState);

        // Inflates the leaderboard layout only when the base class supplies no view.
        if(contentView_ == null){
            contentView_ = inflater.inflate(R.layout.fragment_leaderboard_ranking, container, false);
        }

        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both views are looked up before the init calls below, which use the toolbar and the
        // list.
        my_toolbar = (Toolbar) view.findViewById(R.id.my_toolbar);
        leaderboard_listview = (ListView)view.findViewById(R.id.leaderboard_listview);

        initStatusBar();
        initActionBar();
        initAdapter();
        initView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        int id = item.getItemId();

        //返回键
        if (id == android.R.id.home) {
            // The up button is consumed here so that onHomeClick runs and logs its analytics
            // event.
            onHomeClick();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        GoogleAnalyticsHandler.instance().visitScreen(screenName);

        LayoutInflater inflator = getActivity().getLayoutInflater();
        // Replaces the action bar content with a centred custom view that holds the title and
        // subtitle.
        View viewActionBar = inflator.inflate(R.layout.actionbar_leaderboard_layout, null);
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        getActionBar().setCustomView(viewActionBar, params);

        mainTitle = (TextView) getActionBar().getCustomView().findViewById(R.id.actionbar_textview);
        mainTitle.setText(R.string.dashboard_dashboard_friends_leaderboard_detail_page_friend_ranking_title);

        subtitle = (TextView) getActionBar().getCustomView().findViewById(R.id.actionbar_textview_subtitle);
        // The subtitle shows "-" until a sync date arrives from the store.
        subtitle.setText(getString(R.string.dashboard_dashboard_friends_leaderboard_detail_page_last_update_title_content_label, "-"));
    }

    private void setLastSyncDate(Date date){
        subtitle.setText(getString(R.string.dashboard_dashboard_friends_leaderboard_detail_page_last_update_title_content_label, DateUtil.formatLeaderboardLastSyncDate(getContext(), date)));
    }

    protected void initView() {
        my_toolbar.setBackgroundColor(getResources().getColor(ThemeManager.getInstance(getFragmentThemeType()).getColorPrimaryResId()));
    }

    protected void initAdapter() {
        leaderboard_listview.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Subscribing and then pulling state at once draws the current data without waiting for
        // the next store change; onPause unsubscribes to match.
        RankingStore.instance().subscribe(this);
        this.onStateChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
        RankingStore.instance().unsubscribe(this);
    }

    @Override
    protected JSONObject getStateFromStore() {
        JSONObject jsonObject = super.getStateFromStore();
        try {
            // The list is added only when the store has one, so the key is absent otherwise.
            if(RankingStore.instance().getDashboardLeaderboardRankingCopy() != null){
                jsonObject.put(Payload.RankingList.key, RankingStore.instance().getDashboardLeaderboardRankingCopy());
            }
            // putOpt skips null values, so a missing date or self rank leaves its key absent, and
            // the matching field keeps its earlier value.
            jsonObject.putOpt(Payload.LastRankingUpdateTime.key, RankingStore.instance().getLastSyncDate());
            jsonObject.putOpt(Payload.SelfRanking.key, RankingStore.instance().getSelfRankInfo());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    @Override
    public void onStateChanged() {
        super.onStateChanged();
        // Posting defers the work to the main thread, whichever thread the store notified on.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                onStateChangedFunction();
            }
        });
    }

    public void onStateChangedFunction(){
        JSONObject currentState = this._state;
        JSONObject latestState = getStateFromStore();
        Logger.log("leaderboard " + latestState);
        // Skips all work when nothing in the snapshot has changed since the last applied one.
        if(!DeepEquals.deepEquals(currentState, latestState)){

            try {

                if(latestState.has(Payload.RankingList.key)){
                    // The adapter later removes and sorts entries in this same list object.
                    _rankMemberList = (ArrayList<RankMember>)latestState.get(Payload.RankingList.key);
                }
                if(latestState.has(Payload.SelfRanking.key)){
                    selfRank = (RankMember)latestState.get(Payload.SelfRanking.key);
                }
                if(latestState.has(Payload.LastRankingUpdateTime.key)){
                    setLastSyncDate((Date)latestState.get(Payload.LastRankingUpdateTime.key));
                }

                // The adapter needs both the list and the member to highlight; until both have
                // arrived, it keeps its old rows.
                if(_rankMemberList!=null && selfRank!=null){
                    adapter.setRankMemberList(_rankMemberList, selfRank);
                }

                // Recorded only after the views are updated. If reading the snapshot throws,
                // _state keeps the old value, so the next change is compared against it again.
                this._state = latestState;

            } catch (JSONException e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
    }

    @Override
    protected void onHomeClick() {
        super.onHomeClick();
        // Logs the cancel click after the base class has handled the up action.
        GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", "cancel");
    }
}
