/*
 * Shows the history of breath-training records in a sticky-header list and lets the user open one
 * result or start a new training. onCreate builds the adapter, onViewCreated wires the views,
 * listeners and adapter, and onResume subscribes to BreathTrainingStore and pulls state once. Each
 * onStateChanged reads a snapshot through getStateFromStore and, when it differs from _localState,
 * rebuilds the adapter from the record map and notifies the list. onPause unsubscribes and clears
 * _localState, so the next resume compares against null and rebuilds.
 */
package com.pelraro.hehahealth.ui.walkingnextui.breath.record;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.cedarsoftware.util.DeepEquals;
import com.pelraro.analytics.googleanalytics.GoogleAnalyticsHandler;
import com.pelraro.hehahealth.PrefsHandler;
import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.flux.classes.BreathTrainingRecord;
import com.pelraro.hehahealth.flux.store.BreathTrainingStore;
import com.pelraro.hehahealth.flux.store.Payload;
import com.pelraro.hehahealth.ui.theme.ThemeManager;
import com.pelraro.hehahealth.ui.walkingnextui.breath.BreathFragment;
import com.pelraro.hehahealth.ui.walkingnextui.breath.BreathResultActivity;
import com.pelraro.hehahealth.ui.walkingnextui.breath.result.BreathResultFragment;
import com.pelraro.hehahealth.utility.breath.BreatheTrainingUtil;

import java.util.HashMap;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class BreathRecordFragment extends BreathFragment {
    StickyListHeadersListView data_list;

    protected BreathRecordAdapter adapter;

    View btn_go_analysis;

    private String screenName = "breath_training_record";
    private AtomicBoolean isLoadDB = new AtomicBoolean(true);

    public BreathRecordFragment() {
    }

    /**
     * Logs the screen visit each time onViewCreated runs.
     */
    protected void init() {
        GoogleAnalyticsHandler.instance()
                .visitScreen(screenName);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created once per fragment instance and reused when the view is recreated.
        adapter = new BreathRecordAdapter(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // A non-null view from BreathFragment takes precedence; the record layout is inflated only
        // as a fallback.
        View mRootView = super.onCreateView(inflater, container, savedInstanceState);

        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_breath_record, container, false);
        }

        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        this.my_toolbar = (Toolbar) view.findViewById(R.id.my_toolbar);

        this.data_list = (StickyListHeadersListView) view.findViewById(R.id.breath_data_list);

        this.btn_go_analysis = view.findViewById(R.id.go_analysis);
        if (btn_go_analysis != null) {
            btn_go_analysis.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onAnalysisClick();
                }
            });
        }

        // Order matters: data_list and btn_go_analysis must be looked up above before initAdapter,
        // initAction and initViews use them.
        initStatusBar();
        initActionBar();

        initAdapter();
        initAction();

        initViews();
        init();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean bResult = false;

        // Home goes to onHomeClick, which here finishes the hosting activity.
        if (item.getItemId() == android.R.id.home) {
            onHomeClick();
            bResult = true;
        } else {
            bResult = super.onOptionsItemSelected(item);
        }
        return bResult;
    }

    @Override
    public void initActionBar() {
        super.initActionBar();

        setActionBarTitle(R.string.breathing_training_breathing_training_records_breathing_training_record_title);
    }

    protected void initAdapter() {
        this.data_list.setAdapter(this.adapter);
    }

    public void initViews() {

        // Colors the analysis button with the primary color of this fragment's theme type.
        this.btn_go_analysis.setBackgroundColor(getResources().getColor(ThemeManager.getInstance(getFragmentThemeType()).getColorPrimaryResId()));
    }

    protected void onAnalysisClick(){
        // The analytics event is logged only when BreatheTrainingUtil reports that the training
        // actually started.
        boolean btStarted = BreatheTrainingUtil.startBreatheTraining(getContext());
        if (btStarted){
            GoogleAnalyticsHandler.instance().logEvent(
                    screenName,
                    screenName,
                    "click",
                    "breath_training");
        }
    }

    protected void initAction() {
        this.data_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, final long id) {


                // Opens the result screen for the tapped record's timestamp in read-only mode,
                // under the keys BreathResultFragment reads from its arguments.
                Intent intent = new Intent(getActivity(), BreathResultActivity.class);
                Bundle bundle = new Bundle();
                bundle.putLong(BreathResultFragment.TIMESTAMP_REQUEST, adapter.getItem(position));
                bundle.putBoolean(BreathResultFragment.READ_ONLY_REQUEST, true);
                intent.putExtras(bundle);
                startActivity(intent);

                GoogleAnalyticsHandler.instance()
                        .logEvent(
                                screenName,
                                screenName,
                                "click",
                                "breath_record",
                                null,
                                "server_db_id",
                                adapter.getRecordMap().get(adapter.getItem(position)).getServerDbId());
            }
        });
    }

    @Override
    protected void onHomeClick() {
        getActivity().finish();
    }

    JSONObject _localState = null;

    /**
     * Builds the snapshot compared in onStateChanged: the base state plus a copy of all record
     * histories under Payload.BreathTrainingRecords.key. Each call also sets the force-reload
     * preference back to false.
     */
    @Override
    public JSONObject getStateFromStore() {

        JSONObject jState = super.getStateFromStore();

        try {
            PrefsHandler.instance().isBtForceReload();
            PrefsHandler.instance().setBtForceReload(false);
            jState.put(Payload.BreathTrainingRecords.key, BreathTrainingStore.instance().getRecordHistoriesCopy());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jState;
    }

    @Override
    public void onStateChanged() {
        super.onStateChanged();

        // tempState is the previous snapshot; while _localState is null, deepEquals reports a
        // difference and the adapter is rebuilt.
        JSONObject tempState = this._localState;
        final JSONObject jsonObject = getStateFromStore();


        if (!DeepEquals.deepEquals(tempState, jsonObject)) {

            if (jsonObject.has(Payload.BreathTrainingRecords.key)) {

                try {
                    // JSONObject.get returns the object that getStateFromStore put, so the map is
                    // cast back directly; the cast is unchecked.
                    final HashMap<String, TreeMap<Long, BreathTrainingRecord>> recordMap =
                            (HashMap<String, TreeMap<Long, BreathTrainingRecord>>) jsonObject.get(Payload.BreathTrainingRecords.key);


                    // initAdapter rebuilds the adapter's lists, and notifyDataSetChanged has to
                    // follow for the list to redraw.
                    adapter.initAdapter(recordMap);
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pulls state once right after subscribing, so the list fills without waiting for the next
        // store change.
        BreathTrainingStore.instance().subscribe(this);

        onStateChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing _localState makes the next onResume treat the store snapshot as new.
        BreathTrainingStore.instance().unsubscribe(this);

        this._localState = null;
    }
}
