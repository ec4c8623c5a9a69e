/*
 * Shows the outcome of one breath-training session, identified by the timestamp in the fragment
 * arguments, and lets the user share it as a link. onCreateView binds the views, reads the
 * arguments and sets icons and titles. onResume subscribes to BreathTrainingStore, shows a loading
 * dialog, schedules a five-second fallback that hides it, and pulls state once. onStateChanged
 * fetches the record for the timestamp, fills the views once a final result exists, and copies its
 * numbers into private fields. onShareClick sends those fields to the share API, so they hold real
 * values only after a final result was shown.
 */
package com.pelraro.hehahealth.ui.walkingnextui.breath.result;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cedarsoftware.util.DeepEquals;
import com.crashlytics.android.Crashlytics;
import com.ralbero.mitacsdk.QuanotraCPCEKG;
import com.pelraro.analytics.googleanalytics.GoogleAnalyticsHandler;
import com.pelraro.flux.Store.Store;
import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.api.ApiManager;
import com.pelraro.hehahealth.api.request.share.UpdateShareInfoRequest;
import com.pelraro.hehahealth.api.task.share.UpdateShareInfoTask;
import com.pelraro.hehahealth.core.WalkingManager;
import com.pelraro.hehahealth.flux.classes.BreathTrainingRecord;
import com.pelraro.hehahealth.flux.classes.Share;
import com.pelraro.hehahealth.flux.store.BreathTrainingStore;
import com.pelraro.hehahealth.flux.store.Payload;
import com.pelraro.hehahealth.ui.walkingnextui.breath.BreathFragment;
import com.pelraro.hehahealth.ui.walkingnextview.hrv.HrvResultItemView;
import com.pelraro.hehahealth.utility.DateUtil;
import com.pelraro.hehahealth.utility.DialogUtil;
import com.pelraro.libcore.Logger;

import java.util.Date;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing Store.StateChangeListener lets BreathTrainingStore call onStateChanged while the
 * fragment is subscribed, between onResume and onPause.
 */
public class BreathResultFragment extends BreathFragment implements Store.StateChangeListener {
    /**
     * Argument keys under which BreathRecordFragment puts the record timestamp and the read-only
     * flag.
     */
    public final static String TIMESTAMP_REQUEST = "TIMESTAMP_REQUEST";
    public final static String READ_ONLY_REQUEST = "READ_ONLY_REQUEST";

    TextView result_score;
    TextView normal_times;
    ImageView result_main_icon;
    TextView breath_description;
    HrvResultItemView heart_view;
    TextView good_times;
    TextView text_level;
    HrvResultItemView best_view;
    TextView bad_times;

    private String screenName = "breath_training_result";

    /**
     * Null until initTimeStamp finds arguments; if the arguments exist but lack the key, getLong
     * yields 0.
     */
    Long timestamp;
    boolean isReadOnly;

    /**
     * Cached from the last final result shown, for use by onShareClick; zero or null until then.
     */
    private int _score = 0;
    private int _perfectCount = 0;
    private int _goodCount = 0;
    private int _poorCount = 0;
    private int _bestScore = 0;
    private int _heartRate = 0;
    private String _trainingLevel;

    public BreathResultFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The base class's view wins; the result layout is inflated only when it returns null.
        View mRootView = super.onCreateView(inflater, container, savedInstanceState);

        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_breath_process_result, container, false);
        }

        this.my_toolbar = (Toolbar) mRootView.findViewById(R.id.my_toolbar);

        result_score = (TextView) mRootView.findViewById(R.id.result_score);
        normal_times = (TextView) mRootView.findViewById(R.id.normal_times);
        result_main_icon = (ImageView) mRootView.findViewById(R.id.result_main_icon);
        breath_description = (TextView) mRootView.findViewById(R.id.breath_description);
        heart_view = (HrvResultItemView) mRootView.findViewById(R.id.avg_heart_view);
        good_times = (TextView) mRootView.findViewById(R.id.good_times);
        text_level = (TextView) mRootView.findViewById(R.id.text_level);
        best_view = (HrvResultItemView) mRootView.findViewById(R.id.best_view);
        bad_times = (TextView) mRootView.findViewById(R.id.bad_times);

        View shareLayout = mRootView.findViewById(R.id.share_layout);
        if (shareLayout != null) {
            shareLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onShareClick();
                }
            });
        }

        // Runs in onCreateView, so timestamp is set before onResume reads the store with it.
        initTimeStamp();
        initActionBar();
        initStatusBar();
        init();

        initView();
        initTitle();

        return mRootView;
    }

    protected void init() {
        GoogleAnalyticsHandler.instance()
                .visitScreen(screenName);
    }

    @Override
    protected void onHomeClick() {
        // Base handling runs first, then the back click is logged.
        super.onHomeClick();
        GoogleAnalyticsHandler.instance()
                .logEvent(
                        screenName,
                        screenName,
                        "click",
                        "back"
                );
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean bResult = false;

        if (item.getItemId() == android.R.id.home) {
            onHomeClick();
            bResult = true;
        } else {
            bResult = super.onOptionsItemSelected(item);
        }
        return bResult;
    }

    /**
     * Icons are fixed per view here; results are filled later in onStateChanged.
     */
    protected void initView() {
        this.heart_view.setItemIcon(R.drawable.breath_median_rate_icon);
        this.best_view.setItemIcon(R.drawable.breath_best_icon);
    }

    protected void initTitle() {

        this.heart_view.setTitle(R.string.breathing_training_breathing_training_result_average_bpm_label);
        this.best_view.setTitle(R.string.breathing_training_breathing_training_result_best_record_label);
    }

    /**
     * With no arguments, timestamp stays null and isReadOnly stays false.
     */
    protected void initTimeStamp() {
        if (getArguments() != null) {

            this.timestamp = getArguments().getLong(TIMESTAMP_REQUEST);
            this.isReadOnly = getArguments().getBoolean(READ_ONLY_REQUEST);
        }
    }

    /**
     * Builds a JSON body from the cached result fields and the timestamp, queues an
     * UpdateShareInfoTask with ApiManager, and shows loading; the listener hides it again on
     * either outcome. The analytics event is logged even when building the JSON throws.
     */
    protected void onShareClick() {
        try {
            JSONObject shareJsonObject;
            shareJsonObject = new JSONObject();
            // created_at is the record's timestamp in ISO form, not the time of sharing.
            shareJsonObject.put("created_at", DateUtil.convertDateToISOString(new Date(this.timestamp)));
            shareJsonObject.put("level", this._trainingLevel);
            shareJsonObject.put("score", this._score);
            shareJsonObject.put("perfect_count", this._perfectCount);
            shareJsonObject.put("good_count", this._goodCount);
            shareJsonObject.put("poor_count", this._poorCount);
            shareJsonObject.put("heart_rate", this._heartRate);
            shareJsonObject.put("best_score", this._bestScore);
            shareJsonObject.put("member_id", WalkingManager.getInstance().userId);

            final UpdateShareInfoTask apiTask = new UpdateShareInfoTask(getContext());
            apiTask.setListener(new Share.UpdateShareInfoTaskListener() {
                @Override
                public void onUrlGet(final String url) {
                    // Callbacks are posted to the main looper so that the dialog and startActivity
                    // calls run on the main thread.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            DialogUtil.hideLoading(getContext());

                            // The returned URL is handed as plain text to an app that handles
                            // ACTION_SEND.
                            Intent sendIntent = new Intent();
                            sendIntent.setAction(Intent.ACTION_SEND);
                            sendIntent.setType("text/plain");
                            sendIntent.putExtra(Intent.EXTRA_TEXT, url);
                            startActivity(sendIntent);
                        }
                    });

                }

                @Override
                public void onShareFailed() {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            DialogUtil.hideLoading(getContext());
                        }
                    });
                }
            });

            // The payload is sent as one JSON string together with the breath-training share type
            // value.
            apiTask.setRequest(new UpdateShareInfoRequest(Share.ShareType.BREATH_TRAINING_RESULT.value(), shareJsonObject.toString()));
            ApiManager.instance().addRequest(apiTask);
            DialogUtil.showLoading(getContext());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        GoogleAnalyticsHandler.instance().logEvent(
                screenName,
                screenName,
                "click",
                "breath_share");
    }

    /**
     * Snapshot for onStateChanged: the base state plus the store's record for this.timestamp under
     * Payload.BreathTrainingData.key.
     */
    @Override
    protected JSONObject getStateFromStore() {
        JSONObject jState = super.getStateFromStore();

        try {
            Logger.log("timestamp = " + this.timestamp);
            jState.put(Payload.BreathTrainingData.key, BreathTrainingStore.instance().getRecordHistory(this.timestamp));
        } catch (JSONException e) {
            e.printStackTrace();

        }

        return jState;
    }

    JSONObject jsonObject = null;

    @Override
    public void onResume() {
        super.onResume();
        // Subscribing comes before the loading dialog and the direct state pull.
        BreathTrainingStore.instance().subscribe(this);

        // start loading and timeout; a record that already has its final result hides it at once
        DialogUtil.showLoading(getContext());
        startLoadingTimeout();
        onStateChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The loading timeout is not cancelled here; if already scheduled, it still fires.
        BreathTrainingStore.instance().unsubscribe(this);
    }

    @Override
    public void onStateChanged() {
        super.onStateChanged();

        // tempState holds the field's value; the local jsonObject below shadows that field for the
        // rest of the method.
        JSONObject tempState = jsonObject;
        final JSONObject jsonObject = getStateFromStore();

        // DeepEquals compares the two snapshots structurally; while the field is null, any
        // non-null snapshot differs.
        boolean isEqualTemp = DeepEquals.deepEquals(tempState, jsonObject);
        try {
            // 資料有變動時才更新畫面
            if (!isEqualTemp) {

                Logger.log("latestState");
                if (jsonObject.has(Payload.BreathTrainingData.key)) {

                    // The value is the record object the store returned, so it is cast back
                    // directly.
                    BreathTrainingRecord record = (BreathTrainingRecord) jsonObject.get(Payload.BreathTrainingData.key);

                    // A record without a final result leaves the result views and cached fields
                    // unchanged, so the loading dialog stays until the five-second timeout hides
                    // it.
                    QuanotraCPCEKG finalRecord = record.getFinalRecord();

                    // Hide the loading
                    if (finalRecord != null) {

                        Logger.log("finalRecord = " + finalRecord.toString());
                        DialogUtil.hideLoading(getContext());

                        // Each value is written both to its field, for sharing, and to its view.
                        this._heartRate = finalRecord.getHeartRate();
                        this.heart_view.setResult(getString(R.string.breathing_training_breathing_training_result_bpm_label, finalRecord.getHeartRate()));

                        this._perfectCount = finalRecord.getPerfectCount();
                        this.good_times.setText(Integer.toString(finalRecord.getPerfectCount()));

                        this._goodCount = finalRecord.getGoodCount();
                        this.normal_times.setText(Integer.toString(finalRecord.getGoodCount()));

                        this._poorCount = finalRecord.getPoorCount();
                        this.bad_times.setText(Integer.toString(finalRecord.getPoorCount()));

                        this._score = finalRecord.getScore();
                        this.result_score.setText(Integer.toString(finalRecord.getScore()));

                        // The level's numeric value is kept as a string for the level field of the
                        // share JSON.
                        this._trainingLevel = Integer.toString(record.getTrainingLevel().value);

                        // A level other than LEVEL_1 to LEVEL_3 leaves text_level unchanged.
                        switch (record.getTrainingLevel()) {
                            case LEVEL_3:
                                text_level.setText(R.string.breathing_training_breathing_training_result_level_3_label);
                                break;
                            case LEVEL_2:
                                text_level.setText(R.string.breathing_training_breathing_training_result_level_2_label);
                                break;
                            case LEVEL_1:
                                text_level.setText(R.string.breathing_training_breathing_training_result_level_1_label);
                                break;
                            default:
                                break;
                        }

                        // 結果頁面的字眼
                        if (finalRecord.getScore() <= 60) {
                            // Score bands: up to 60 uses the bad color and the first description,
                            // 61 to 80 the normal ones, and 81 to 100 the good ones. For example,
                            // 75 fails the first test and passes score <= 80. A score above 100
                            // changes none of the three views.
                            this.result_main_icon.setImageResource(R.drawable.hrv_breath_smile_large_3);
                            this.result_score.setTextColor(getResources().getColor(R.color.breath_result_bad));
                            this.breath_description.setText(R.string.breathing_training_breathing_training_result_performance_level_1_label);
                        } else if (finalRecord.getScore() <= 80) {
                            this.result_main_icon.setImageResource(R.drawable.hrv_breath_smile_large_2);
                            this.result_score.setTextColor(getResources().getColor(R.color.breath_result_normal));
                            this.breath_description.setText(R.string.breathing_training_breathing_training_result_performance_level_2_label);
                        } else if (finalRecord.getScore() <= 100) {
                            this.result_main_icon.setImageResource(R.drawable.hrv_breath_smile_large_1);
                            this.result_score.setTextColor(getResources().getColor(R.color.breath_result_good));

                            // In the top band the description depends on level: LEVEL_2 and
                            // LEVEL_3 share one text, and LEVEL_1 has its own.
                            switch (record.getTrainingLevel()) {
                                case LEVEL_3:
                                case LEVEL_2:
                                    this.breath_description.setText(R.string.breathing_training_breathing_training_result_performance_level_4_label);
                                    break;
                                case LEVEL_1:
                                    this.breath_description.setText(R.string.breathing_training_breathing_training_result_performance_level_3_label);
                                    break;
                                default:
                                    break;
                            }
                        }

                    }

                    // 這裡得到當前的BestRecord的值
                    if (BreathTrainingStore.instance().getBestRecord(record.getTrainingLevel()) != null) {
                        // The best score comes from the store's best record for this record's
                        // training level. This block sits outside the final-result check, so it
                        // runs even while this record has no final result.
                        BreathTrainingRecord bestRecord =
                                BreathTrainingStore.instance().getBestRecord(record.getTrainingLevel());

                        if (bestRecord != null &&
                                bestRecord.getFinalRecord() != null) {
                            this._bestScore = bestRecord.getFinalRecord().getScore();
                            this.best_view.setResult(Integer.toString(bestRecord.getFinalRecord().getScore()));
                        }
                    }

                    // The field is set to tempState, the value it held when this call began.
                    this.jsonObject = tempState;
                }

            }
        } catch (JSONException e) {
            // JSON errors are printed and also reported to Crashlytics.
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Each call creates its own single-thread scheduler. Five seconds later, hideLoading runs on
     * that worker thread with whatever context the fragment has at that moment, whether or not a
     * final result has already hidden the dialog.
     */
    private void startLoadingTimeout() {
        ScheduledExecutorService worker = Executors.newSingleThreadScheduledExecutor();

        Runnable task = new Runnable() {
            @Override
            public void run() {
                DialogUtil.hideLoading(BreathResultFragment.this.getContext());
            }
        };

        // 5 秒後運作 task
        worker.schedule(task, 5, TimeUnit.SECONDS);
        // the delayed task still runs; the worker thread ends afterwards
        worker.shutdown();
    }


}
