/*
 * Shows the HRV record history list and opens a result screen for a tapped record. While resumed,
 * it subscribes to HeartRateVariabilityStore. Each onStateChanged call posts to the main thread,
 * where onStateChangedFunction pulls the record map from the store. When that state is not
 * deep-equal to _localState, it rebuilds the adapter and tells the list to redraw. isLoadDB makes
 * only the first store read request a database load. Clicks on rows, the analysis button and the
 * home button are logged to Google Analytics under the screen name.
 */
package com.pelraro.hehahealth.ui.walkingnextui.hrv.record;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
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
import com.pelraro.hehahealth.flux.classes.HeartRateVariabilityRecord;
import com.pelraro.hehahealth.flux.store.HeartRateVariabilityStore;
import com.pelraro.hehahealth.flux.store.Payload;
import com.pelraro.hehahealth.ui.walkingnextui.hrv.HRVFragment;
import com.pelraro.hehahealth.ui.walkingnextui.hrv.HRVResultActivity;
import com.pelraro.hehahealth.utility.hrv.HRVAnalysisUtil;
import com.pelraro.libcore.Logger;

import java.util.HashMap;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class HRVRecordFragment extends HRVFragment {
    /**
     * Created once in onCreate, so it outlives view recreation; the list only receives it when
     * initAdapter runs.
     */
    protected HRVRecordAdapter adapter;

    // View binding
    StickyListHeadersListView hrv_data_list;
    private String screenName = "hrv_record";
    /**
     * True only until the first getStateFromStore call; getAndSet(false) makes exactly one read
     * ask the store to load from the database.
     */
    private AtomicBoolean isLoadDB = new AtomicBoolean(true);

    /**
     * Bound to the main looper, so store callbacks from any thread do their adapter work on the UI
     * thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());
    JSONObject _localState = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built before any view exists; it stays empty until the first state change fills it.
        adapter = HRVRecordAdapter.getInstance(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // A non-null view from the base class takes precedence over this fragment's own layout.
        View contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_hrv_record, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        my_toolbar = (Toolbar) view.findViewById(R.id.my_toolbar);

        hrv_data_list = (StickyListHeadersListView) view.findViewById(R.id.hrv_data_list);
        final View analysisView = view.findViewById(R.id.go_analysis);
        if (analysisView != null) {
            analysisView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onAnalysisClick();
                }
            });
        }

        initStatusBar();
        initActionBar();
        // initAdapter and initAction use hrv_data_list, so they must run after the list is found
        // above.
        initAdapter();
        initAction();
        init();
    }

    protected void init() {
        GoogleAnalyticsHandler.instance().visitScreen(screenName);
    }

    @Override
    public void initActionBar() {
        super.initActionBar();
        setActionBarTitle(R.string.hrv_hrv_instruction_hrv_analytics_title);
    }

    protected void initAdapter() {
        hrv_data_list.setAdapter(adapter);
    }

    protected void onAnalysisClick() {
        // The click is logged only when startAnalyzeHRV reports that analysis started.
        boolean hrvStarted = HRVAnalysisUtil.startAnalyzeHRV(getContext());
        if(hrvStarted){
            GoogleAnalyticsHandler.instance().logEvent(screenName,
                    screenName,
                    "click",
                    "hrv_analysis");
        }
    }

    protected void initAction() {
        hrv_data_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), HRVResultActivity.class);

                Bundle bundle = new Bundle();

                // The row's timestamp is passed under bundle_key_timestamp, the same key
                // HRVResultChartFragment reads to look the record up in the store.
                bundle.putLong("bundle_key_timestamp",adapter.getItem(position));
                Logger.error("timeStamp" + adapter.getItem(position));
                intent.putExtras(bundle);
                startActivity(intent);
                // The record id comes from the adapter's map; every listed timestamp has an entry
                // there, so the lookup matches the tapped row.
                GoogleAnalyticsHandler.instance().logEvent(screenName,
                        screenName,
                        "click",
                        "hrv_record",
                        null,
                        "record_id",
                        adapter.getRecordMap().get(adapter.getItem(position)).getAppDbId());
            }
        });

    }

    @Override
    protected void onHomeClick() {

        // Finishes the host activity instead of popping this fragment, then logs the back click.
        getActivity().finish();
        GoogleAnalyticsHandler.instance().logEvent(screenName,
                screenName,
                "click",
                "back");
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        if (item.getItemId() == android.R.id.home) {
            onHomeClick();
        } else {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }


    @Override
    public JSONObject getStateFromStore() {
        JSONObject jsonObject = super.getStateFromStore();

        try {
            boolean isForceReload = PrefsHandler.instance().isHrvForceReload();
            // The force-reload flag comes from preferences, and the database flag is true only on
            // the first call. The store's record histories are stored under
            // Payload.HRVDailyList.key.
            jsonObject.put(Payload.HRVDailyList.key, HeartRateVariabilityStore.instance().getRecordHistories(isForceReload, isLoadDB.getAndSet(false)));

        } catch (JSONException e) {
            // On a JSON error, the base state is returned without the list, and
            // onStateChangedFunction then skips the reload.
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public void onStateChanged() {
        super.onStateChanged();
        // Posting defers the work to the main thread, so the call made from onResume runs after
        // onResume returns.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                onStateChangedFunction();
            }
        });
    }

    public void onStateChangedFunction() {
        JSONObject currentState = _localState;

        JSONObject latestState = getStateFromStore();

        // DeepEquals compares the two JSON states deeply, and only a difference triggers the
        // adapter rebuild.
        if (!DeepEquals.deepEquals(currentState, latestState)) {

            if (latestState.has(Payload.HRVDailyList.key)) {
                try {
                    // The store puts the map object itself into the JSONObject, so get returns
                    // that map. The cast is unchecked and must match what getRecordHistories
                    // stores.
                    final HashMap<String, TreeMap<Long, HeartRateVariabilityRecord>> map = (HashMap<String, TreeMap<Long, HeartRateVariabilityRecord>>) latestState.get(Payload.HRVDailyList.key);
                    adapter.initAdapter(map);
                    // Needed after initAdapter so the list rereads counts, rows and header ids.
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
        // Subscribing first means later store changes reach this fragment too; the direct call
        // loads the current data on every resume.
        HeartRateVariabilityStore.instance().subscribe(this);
        onStateChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the subscribe in onResume, so a paused fragment receives no store callbacks.
        HeartRateVariabilityStore.instance().unsubscribe(this);
    }


}
