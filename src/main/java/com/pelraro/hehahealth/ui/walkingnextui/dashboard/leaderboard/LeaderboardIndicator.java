/*
 * Dashboard card that shows the top friend step ranks from RankingStore in a horizontal list,
 * along with the last sync date. While attached it subscribes to the store. Each notification is
 * moved to the main thread, where a JSON snapshot of the store is compared with the last applied
 * one, and the list and date are refreshed only on a difference. Tapping the card or any row
 * starts a ranking request and opens the detail screen.
 */
package com.pelraro.hehahealth.ui.walkingnextui.dashboard.leaderboard;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cedarsoftware.util.DeepEquals;
import com.crashlytics.android.Crashlytics;
import com.pelraro.flux.Store.Store;
import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.api.ApiManager;
import com.pelraro.hehahealth.api.request.ranking.GetFriendStepRankRequest;
import com.pelraro.hehahealth.api.task.ranking.GetFriendStepRankingTask;
import com.pelraro.hehahealth.flux.classes.RankMember;
import com.pelraro.hehahealth.flux.store.Payload;
import com.pelraro.hehahealth.flux.store.RankingStore;
import com.pelraro.hehahealth.ui.walkingnextui.leaderboard.LeaderboardDetailActivity;
import com.pelraro.hehahealth.utility.DateUtil;
import com.pelraro.libcore.Logger;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class LeaderboardIndicator extends LinearLayout implements Store.StateChangeListener {

	public LeaderboardIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Calls onFinishInflate by hand so the layout exists for code-built views; the flag keeps
		// a later framework call from inflating again.
		onFinishInflate();
	}

    private boolean alreadyInflated_ = false;

    @Override
    public void onFinishInflate() {

        if (!alreadyInflated_) {
            alreadyInflated_ = true;

            inflate(getContext(), R.layout.dashboard_learderboard_cell, this);

            tv_date = (TextView) findViewById(R.id.tv_date);
            leaderboard_mask = findViewById(R.id.leaderboard_mask);
            leaderboard_listview = (RecyclerView) this.findViewById(R.id.leaderboard_listview);
            initLeaderBoard();
        }

        super.onFinishInflate();
    }

    private Handler handler_ = new Handler(Looper.getMainLooper());

	protected TextView tv_date;

	protected View leaderboard_mask;

	private LeaderBoardAdapter _adapter;

	protected RecyclerView leaderboard_listview;

    protected void initLeaderBoard() {
        LinearLayoutManager layout = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        leaderboard_listview.setLayoutManager(layout);
        _adapter = new LeaderBoardAdapter(getContext());
        leaderboard_listview.setAdapter(_adapter);
        // Tapping the card and tapping a row lead to the same place.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toLeaderBoardDetails();
            }
        });
        _adapter.setOnItemClickListener(new LeaderBoardAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RankMember rankMember, int position) {
                toLeaderBoardDetails();
            }
        });
    }

    private void setLeaderboardDate(Date date){
        tv_date.setText("(" + DateUtil.formatLeaderboardDate(getContext(), date) + ")");
    }

    private void getRankingAPI() {
        GetFriendStepRankRequest request = new GetFriendStepRankRequest();
        GetFriendStepRankingTask task = new GetFriendStepRankingTask(getContext());
        task.setRequest(request);

        ApiManager.instance().addRequest(task);
    }

    /**
     * The ranking request is queued before the detail screen starts, so fresher data can arrive
     * while it opens.
     */
    private void toLeaderBoardDetails() {
        getRankingAPI();
        Intent i = new Intent(getContext(), LeaderboardDetailActivity.class);
        getContext().startActivity(i);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        RankingStore.instance().subscribe(this);
        // Pulls the current store state at once rather than waiting for the next change
        // notification.
        onStateChanged();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        RankingStore.instance().unsubscribe(this);
    }


    /**
     * Last snapshot applied to the views; it is null until the first snapshot that has a non-null
     * ranking list.
     */
    private JSONObject _state;

    private ArrayList<RankMember> _rankMemberList;


    /**
     * Snapshot of the top 10 ranks and the last sync date. The list key is left out when the store
     * returns null, and org.json's put with a null value also leaves the date key out.
     */
    private JSONObject getStateFromStore() {
        JSONObject jsonObject = new JSONObject();

        try {
            if (null != RankingStore.instance().getTopRanks(10)) {
                jsonObject.put(Payload.RankingList.key,RankingStore.instance().getTopRanks(10));
            }
            jsonObject.put(Payload.LastRankingUpdateTime.key, RankingStore.instance().getLastSyncDate());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    @Override
    public void onStateChanged() {
        // Updates are always posted to the main looper, so the view work runs on the UI thread
        // whichever thread notifies.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                onStateChangedFunction();
            }
        });
    }

    public void onStateChangedFunction() {
        JSONObject oldState = _state;
        JSONObject newState = getStateFromStore();
        // A null old state never equals a new snapshot, so the first call always applies.
        if (!DeepEquals.deepEquals(oldState, newState)) {
            try {
                if (newState.has(Payload.RankingList.key)) {
                    Logger.log("leaderboard " + newState);
                    _rankMemberList = (ArrayList<RankMember>) newState.get(Payload.RankingList.key);
                    if (newState.has(Payload.LastRankingUpdateTime.key)) {
                        // The date label is updated even when the list below turns out to be null.
                        setLeaderboardDate((Date) newState.get(Payload.LastRankingUpdateTime.key));
                    }

                    if (null != _rankMemberList) {

                        _adapter.addList(_rankMemberList);
                        _adapter.notifyDataSetChanged();
                        // The snapshot is recorded only after a list was applied, so a snapshot
                        // without a list is compared again on the next change.
                        _state = newState;
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }

        }
    }
}
