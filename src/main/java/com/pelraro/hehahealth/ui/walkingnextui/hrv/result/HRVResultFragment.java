/*
 * Shows the result of one HRV measurement as a main index with a face icon and six result rows.
 * The measurement is picked by a timestamp from the fragment arguments. On resume the fragment
 * subscribes to HeartRateVariabilityStore and reads the record at that timestamp plus the record
 * before it. When that state differs from the last one rendered, updateUI fills each row and
 * compares ranks with the previous record to pick up or down arrows. The setters also cache the
 * raw values, which the click handlers pass to HRVResultDetailActivity and the share action sends
 * as JSON to an upload task. The URL that task returns is offered through ACTION_SEND.
 */
package com.pelraro.hehahealth.ui.walkingnextui.hrv.result;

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
import com.pelraro.analytics.googleanalytics.GoogleAnalyticsHandler;
import com.pelraro.flux.Store.Store;
import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.api.ApiManager;
import com.pelraro.hehahealth.api.request.share.UpdateShareInfoRequest;
import com.pelraro.hehahealth.api.task.share.UpdateShareInfoTask;
import com.pelraro.hehahealth.core.WalkingManager;
import com.pelraro.hehahealth.flux.classes.HeartRateVariabilityRecord;
import com.pelraro.hehahealth.flux.classes.RealmableQuanotraHRVEKG;
import com.pelraro.hehahealth.flux.classes.Share;
import com.pelraro.hehahealth.flux.store.HeartRateVariabilityStore;
import com.pelraro.hehahealth.flux.store.Payload;
import com.pelraro.hehahealth.flux.store.UserProfileStore;
import com.pelraro.hehahealth.ui.theme.ThemeManager;
import com.pelraro.hehahealth.ui.walkingnextui.hrv.HRVProcessFragment;
import com.pelraro.hehahealth.ui.walkingnextui.hrv.HRVProcessingActivity;
import com.pelraro.hehahealth.ui.walkingnextui.hrv.HRVResultDetailActivity;
import com.pelraro.hehahealth.ui.walkingnextui.hrv.enummodel.BALANCE;
import com.pelraro.hehahealth.ui.walkingnextui.hrv.enummodel.ENERGY;
import com.pelraro.hehahealth.ui.walkingnextui.hrv.enummodel.RANK;
import com.pelraro.hehahealth.ui.walkingnextui.hrv.enummodel.STRESS;
import com.pelraro.hehahealth.ui.walkingnextview.hrv.HrvResultItemView;
import com.pelraro.hehahealth.ui.walkingnextview.hrv.HrvResultItemView.HrvResultItem;
import com.pelraro.hehahealth.utility.DateUtil;
import com.pelraro.hehahealth.utility.DialogUtil;
import com.pelraro.libcore.Logger;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class HRVResultFragment extends HRVProcessFragment implements Store.StateChangeListener {
    /**
     * Extra keys read by HRVResultDetailActivity: the HRVResult.Type ordinal, the
     * HrvResultItem.Icon ordinal and an optional display string.
     */
    public static final String HRV_RESULT_TYPE = "HRV_RESULT_TYPE";
    public static final String HRV_RESULT_ICON = "HRV_RESULT_ICON";
    public static final String HRV_RESULT_STRING = "HRV_RESULT_STRING";

    /**
     * Row views bound in onViewCreated. Click wiring checks them for null, but initView, initTitle
     * and the setters use them without checks, so the layout must contain all six.
     */
    HrvResultItemView psy_age_view;
    HrvResultItemView hrv_diagram_view;
    HrvResultItemView rebuild_view;
    HrvResultItemView pressure_view;
    HrvResultItemView balance_view;
    HrvResultItemView avg_hrv_view;

    ImageView result_up_down;
    ImageView result_main_icon;
    TextView result_main_title;

    /**
     * Set only in onCreate when arguments exist. It selects both records in getStateFromStore and
     * becomes created_at in the share payload.
     */
    private Long timeStamp;
    private String screenName = "hrv_result";
    /**
     * The record just before timeStamp. It is the baseline for every up/down arrow, and when it or
     * its final record is null the arrows are not computed from it.
     */
    private HeartRateVariabilityRecord previousRecord = null;
    /**
     * The record at timeStamp, set in onStateChanged. onShareClicked returns early while it is
     * null, and onDiagramClick reads its serial number.
     */
    private HeartRateVariabilityRecord currentRecord = null;

    /**
     * Values cached by the setters from the last rendered report. The ints start at -1 until a
     * report arrives, and onShareClicked sends them as they stand.
     */
    private boolean _hasAnsAge = false;
    private int _ansAge = -1;
    private int _energy = -1;
    private int _stress = -1;
    private int _balance =-1;
    private int _qiIndexValue;
    private int _heartRate = -1;
    /**
     * Stays null until setQiIndex runs, which makes onQiIndexClick do nothing before the first
     * render.
     */
    private HrvResultItem.Icon _qiIndexIcon;
    /**
     * Last store state that was actually rendered. It is assigned only after updateUI succeeds, so
     * a state that had no final report is re-checked on the next change.
     */
    JSONObject _state = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Bundle.getLong returns 0 when the key is missing, so arguments without a timestamp
        // select records at time 0.
        super.onCreate(savedInstanceState);

        Bundle bundle = this.getArguments();
        if ( bundle != null ){
            timeStamp = bundle.getLong("bundle_key_timestamp");
            isGuestMode = bundle.getBoolean("bundle_key_is_guest_mode");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent may already supply the view. This result layout is inflated only when the
        // parent returns null.
        View v = super.onCreateView(inflater, container, savedInstanceState);

        if (v == null)
            v = inflater.inflate(R.layout.fragment_hrv_process_result, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        // Binds the views and wires click handlers for the rows, the main index area and the share
        // area. Then it applies the status bar, icons, toolbar colour and titles. Listeners are
        // attached only to views the layout actually contains.
        super.onViewCreated(v, savedInstanceState);

        my_toolbar = (Toolbar) v.findViewById(R.id.my_toolbar);
        psy_age_view = (HrvResultItemView) v.findViewById(R.id.psy_age_view);
        hrv_diagram_view = (HrvResultItemView) v.findViewById(R.id.hrv_diagram_view);
        avg_hrv_view = (HrvResultItemView) v.findViewById(R.id.avg_hrv_view);
        result_up_down = (ImageView) v.findViewById(R.id.result_up_down);
        result_main_title = (TextView) v.findViewById(R.id.result_main_title);
        rebuild_view = (HrvResultItemView) v.findViewById(R.id.rebuild_view);
        pressure_view = (HrvResultItemView) v.findViewById(R.id.pressure_view);
        result_main_icon = (ImageView) v.findViewById(R.id.result_main_icon);
        balance_view = (HrvResultItemView) v.findViewById(R.id.balance_view);

        View i = v.findViewById(R.id.heha_index_layout);
        if ( i!= null ) {
            i.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onQiIndexClick();
                }
            });
        }

        if ( pressure_view!=null ) {
            pressure_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onPressureClick();
                }
            });
        }

        if ( psy_age_view!=null ) {
            psy_age_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onAgeClick();
                }
            });
        }

        if ( hrv_diagram_view!=null ) {
            hrv_diagram_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onDiagramClick();
                }
            });
        }

        View share = v.findViewById(R.id.share_layout);

        if ( share!=null ) {
            share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onShareClicked();
                }
            });
        }

        if ( balance_view!=null ) {
            balance_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBalanceClick();
                }
            });
        }

        if ( rebuild_view!=null ) {
            rebuild_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBuildClick();
                }
            });
        }

        if ( avg_hrv_view!=null ) {
            avg_hrv_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onHeartRateClick();
                }
            });
        }


        // Status bar, icons and titles are set up here, once per view creation. The result values
        // themselves arrive later through onResume and onStateChanged.
        enableScreenOn();

        initStatusBar();
        initView();
        initTitle();

        GoogleAnalyticsHandler.instance().visitScreen(screenName);
    }

    /**
     * Gives each row its icon and tints the toolbar with the primary colour of the theme from
     * getFragmentThemeType, which here is ORANGE.
     */
    protected void initView() {
        psy_age_view.setItemIcon(R.drawable.hrv_breath_age);
        rebuild_view.setItemIcon(R.drawable.hrv_breath_recover);
        pressure_view.setItemIcon(R.drawable.hrv_breath_stress);
        balance_view.setItemIcon(R.drawable.hrv_breath_balance);
        avg_hrv_view.setItemIcon(R.drawable.hrv_breath_medianrate);
        hrv_diagram_view.setItemIcon(R.drawable.hrv_breath_diagram);
        my_toolbar.setBackgroundColor(getResources().getColor(ThemeManager.getInstance(getFragmentThemeType()).getColorPrimaryResId()));
    }

    protected void initTitle(){
        psy_age_view.setTitle(R.string.hrv_hrv_result_bio_age_table_cell_title_label);
        rebuild_view.setTitle(R.string.hrv_hrv_result_recover_ability_table_cell_title_label);
        pressure_view.setTitle(R.string.hrv_hrv_result_pressure_table_cell_title_label);
        balance_view.setTitle(R.string.hrv_hrv_result_balance_table_cell_title_label);
        avg_hrv_view.setTitle(R.string.hrv_hrv_result_average_heart_rate_table_cell_title_label);
        hrv_diagram_view.setTitle(R.string.hrv_hrv_result_hrv_graph_table_cell_title_label);
    }

    @Override
    protected ThemeManager.ThemeType getFragmentThemeType() {
        return ThemeManager.ThemeType.ORANGE;
    }

    protected void onHeartRateClick(){
        // Reads the item currently shown in the row, so it reflects the last setHrv call. Unlike
        // the other rows, no result string is sent.
        HrvResultItem item = avg_hrv_view.getItem();
        Intent i = new Intent(getActivity(), HRVResultDetailActivity.class);

        Bundle bundle = new Bundle();
        bundle.putBoolean("bundle_key_is_guest_mode", isGuestMode);

        bundle.putInt(HRV_RESULT_TYPE, HRVResult.Type.HEHA_AVG_HEART_RATE.ordinal());
        bundle.putInt(HRV_RESULT_ICON, item.getResultIcon().ordinal());

        i.putExtras(bundle);
        startActivity(i);

        GoogleAnalyticsHandler.instance().logEvent(screenName,screenName,"click","avg_heartrate");
    }

    protected void onDiagramClick(){
        // Reuses the Bundle object returned by getArguments, so the chart fragment also receives
        // the timestamp. The guest flag and serial number are written into this fragment's
        // arguments as well. currentRecord must already be loaded.
        HRVResultChartFragment chartFragment = new HRVResultChartFragment();
        Bundle bundle = this.getArguments();
        bundle.putBoolean("bundle_key_is_guest_mode", isGuestMode);
        bundle.putString("bundle_key_serial_no", currentRecord.getSerialNumber());
        chartFragment.setArguments(bundle);

        this.getBaseActivity().addFragment(chartFragment);

        GoogleAnalyticsHandler.instance().logEvent(screenName,screenName,"click","diagram");

    }

    protected void onQiIndexClick(){
        // Nothing to show until setQiIndex has ranked a value.
        if (_qiIndexIcon == null)
            return;

        Intent i = new Intent(getActivity(), HRVResultDetailActivity.class);

        Bundle bundle = new Bundle();
        bundle.putBoolean("bundle_key_is_guest_mode", isGuestMode);

        bundle.putInt(HRV_RESULT_TYPE, HRVResult.Type.HEHA_HEALTH_INDEX.ordinal());
        bundle.putInt(HRV_RESULT_ICON, _qiIndexIcon.ordinal());
        // The detail screen receives the numeric index as text, e.g. 72 becomes "72".
        bundle.putString(HRV_RESULT_STRING, String.valueOf(_qiIndexValue));

        i.putExtras(bundle);
        startActivity(i);

        GoogleAnalyticsHandler.instance().logEvent(screenName,screenName,"click","health_index");
    }

    protected void onAgeClick(){

        Intent i = new Intent(getActivity(), HRVResultDetailActivity.class);

        Bundle bundle = new Bundle();
        bundle.putBoolean("bundle_key_is_guest_mode", isGuestMode);

        HrvResultItem item = psy_age_view.getItem();
        bundle.putInt(HRV_RESULT_TYPE, HRVResult.Type.HEHA_PSY_AGE.ordinal());
        // In guest mode the detail screen gets Icon.GONE whatever the row shows. This matches
        // setAnsAge, which hides the icon for guests.
        if ( !isGuestMode ) {
            bundle.putInt(HRV_RESULT_ICON, item.getResultIcon().ordinal());
        }else{
            bundle.putInt(HRV_RESULT_ICON, HrvResultItem.Icon.GONE.ordinal());

        }
        // With no valid ANS age the row shows "-", and no string is sent at all.
        if (_hasAnsAge)
            bundle.putString(HRV_RESULT_STRING, item.getResultTitle());

        i.putExtras(bundle);
        startActivity(i);

        GoogleAnalyticsHandler.instance().logEvent(screenName,screenName,"click","age");
    }

    protected void onBuildClick(){

        Intent i = new Intent(getActivity(), HRVResultDetailActivity.class);

        Bundle bundle = new Bundle();
        bundle.putBoolean("bundle_key_is_guest_mode", isGuestMode);

        HrvResultItem item = rebuild_view.getItem();
        bundle.putInt(HRV_RESULT_TYPE, HRVResult.Type.HEHA_RECOVER.ordinal());
        bundle.putInt(HRV_RESULT_ICON, item.getResultIcon().ordinal());
        bundle.putString(HRV_RESULT_STRING, item.getResultTitle());

        i.putExtras(bundle);
        startActivity(i);

        GoogleAnalyticsHandler.instance().logEvent(screenName,screenName,"click","restoration");
    }

    protected void onPressureClick(){

        Intent i = new Intent(getActivity(), HRVResultDetailActivity.class);

        Bundle bundle = new Bundle();
        bundle.putBoolean("bundle_key_is_guest_mode", isGuestMode);

        HrvResultItem item = pressure_view.getItem();
        bundle.putInt(HRV_RESULT_TYPE, HRVResult.Type.HEHA_STRESS.ordinal());
        bundle.putInt(HRV_RESULT_ICON, item.getResultIcon().ordinal());
        bundle.putString(HRV_RESULT_STRING, item.getResultTitle());

        i.putExtras(bundle);
        startActivity(i);

        GoogleAnalyticsHandler.instance().logEvent(screenName,screenName,"click","stree");
    }

    protected void onBalanceClick(){

        Intent i = new Intent(getActivity(), HRVResultDetailActivity.class);

        Bundle bundle = new Bundle();
        bundle.putBoolean("bundle_key_is_guest_mode", isGuestMode);

        HrvResultItem item = balance_view.getItem();
        bundle.putInt(HRV_RESULT_TYPE, HRVResult.Type.HEHA_BALANCE.ordinal());
        bundle.putInt(HRV_RESULT_ICON, item.getResultIcon().ordinal());
        bundle.putString(HRV_RESULT_STRING, item.getResultTitle());

        i.putExtras(bundle);
        startActivity(i);

        GoogleAnalyticsHandler.instance().logEvent(screenName,screenName,"click","balance");
    }

    protected void onShareClicked() {
        // Returns before any request while no record has been rendered.
        if (currentRecord == null)
            return;
        try {
            JSONObject shareData = new JSONObject();
            // Numeric fields come from the cached values of the last render. A missing ANS age is
            // sent as 0 rather than -1.
            shareData.put("created_at", DateUtil.convertDateToISOString(new Date(this.timeStamp)));
            shareData.put("qi_index", _qiIndexValue);
            if (_hasAnsAge)
                shareData.put("ans_age", _ansAge);
            else
                shareData.put("ans_age", 0);

            shareData.put("energy", _energy);
            shareData.put("stress", _stress);
            shareData.put("balance", _balance);
            shareData.put("heart_rate", _heartRate);
            // The final report's RR intervals are sent as the measurement detail.
            shareData.put("measure_detail", currentRecord.getFinalRecord().getFinalRRInterval());
            shareData.put("member_id", WalkingManager.getInstance().userId);

            UpdateShareInfoTask apiTask = new UpdateShareInfoTask(getContext());
            // Both callbacks post to the main looper before touching the loading dialog or
            // starting an activity.
            apiTask.setListener(new Share.UpdateShareInfoTaskListener() {
                @Override
                public void onUrlGet(final String url) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // If the fragment has been detached when the URL arrives, it returns
                            // without hiding the loading dialog or sharing.
                            if (getContext() == null)
                                return;
                            DialogUtil.hideLoading(getContext());
                            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                            shareIntent.setType("text/plain");
                            shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, url);
                            getContext().startActivity(shareIntent);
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
            // The payload travels as a JSON string inside the request, tagged with the HRV_RESULT
            // share type.
            apiTask.setRequest(new UpdateShareInfoRequest(Share.ShareType.HRV_RESULT.value(), shareData.toString()));
            ApiManager.instance().addRequest(apiTask);
            // The loading dialog is shown after the request is queued, and it stays up until one
            // of the listener callbacks hides it. A JSONException skips both the request and the
            // dialog.
            DialogUtil.showLoading(getContext());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Logged whenever a record exists, even if building the payload failed.
        GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", "hrv_share");
    }

    @Override
    protected void onHomeClick(){
        Intent intent = new Intent(getActivity(), HRVProcessingActivity.class);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.anim_slide_from_left, R.anim.anim_slide_to_right);
        getActivity().finish();

        GoogleAnalyticsHandler.instance().logEvent(screenName,screenName,"click","back");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean bval = true;

        switch (item.getItemId()) {
            case android.R.id.home:
                onHomeClick();
                break;
            case R.id.action_hrv_edit:
                onMenuClick();
                break;
            default:
                bval = super.onOptionsItemSelected(item);

        }

        return bval;
    }

    protected void onMenuClick(){
        getActivity().onBackPressed();
    }

    @Override
    public void onResume() {
        // Subscribes first, then renders once right away so the current store contents show
        // without waiting for a change event.
        super.onResume();
        HeartRateVariabilityStore.instance().subscribe(this);
        onStateChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the subscribe in onResume, so no store callbacks arrive while paused.
        HeartRateVariabilityStore.instance().unsubscribe(this);
    }

    @Override
    protected JSONObject getStateFromStore() {
        JSONObject state = super.getStateFromStore();
        try {
            state.put(Payload.HeartRateVariabilityPreviousData.key, HeartRateVariabilityStore.instance().getRecordHistoryBefore(timeStamp));
            state.put(Payload.HeartRateVariabilityData.key, HeartRateVariabilityStore.instance().getRecordHistory(timeStamp));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return state;
    }

    @Override
    public void onStateChanged() {
        // The parent handles its own part of the state before this fragment compares its records.
        super.onStateChanged() ;

        JSONObject cstate = _state;
        JSONObject state = getStateFromStore();

        // DeepEquals compares the two JSONObjects field by field. The first call always differs
        // because _state starts null, and an unchanged store skips re-rendering.
        if ( !DeepEquals.deepEquals(cstate, state)){
            try{
                // previousRecord is updated before rendering so the arrows use the new baseline.
                // When its key is absent, the earlier previousRecord is kept.
                if (state.has(Payload.HeartRateVariabilityPreviousData.key))
                    previousRecord = (HeartRateVariabilityRecord)state.get(Payload.HeartRateVariabilityPreviousData.key);

                if (state.has(Payload.HeartRateVariabilityData.key)) {
                    currentRecord = (HeartRateVariabilityRecord) state.get(Payload.HeartRateVariabilityData.key);
                    if ( currentRecord!=null ) {
                        RealmableQuanotraHRVEKG report = currentRecord.getFinalRecord();
                        if ( report!=null ) {
                            Logger.log("Result:" + report);
                            // The guest flag comes from the record itself, not from the fragment
                            // arguments.
                            updateUI(report, currentRecord.isGuestMode());
                            // _state is recorded only after a successful render, so a state
                            // without a report is tried again.
                            _state = state;
                        }
                    }else{
                        Logger.error("Report null");

                    }
                }
            }catch(JSONException e) {
                e.printStackTrace();
                // Both the log and Crashlytics get the exception, and the previous render stays on
                // screen.
                Crashlytics.logException(e);
            }
        }
    }


    /**
     * isGuestMode is assigned first because every setter below reads it. The title switches
     * between the guest-mode and normal analytics strings.
     */
    private void updateUI(RealmableQuanotraHRVEKG report, boolean isGuestMode){
        this.isGuestMode = isGuestMode;
        setActionBarTitle(this.isGuestMode ? R.string.hrv_hrv_signal_disconnected_hrv_analytics_guest_mode_title : R.string.hrv_hrv_measuring_hrv_analytics_title);
        setQiIndex(report.getQi());

        setEnergy(report.getEnergy());

        setStress(report.getStress());

        setBalance(report.getBalance());

        setHrv(report.getHeartRate());


        // Outside guest mode the final ANS age is shown, while guest mode uses the plain ANS age
        // from the report.
        if ( !isGuestMode ){
            setAnsAge(report.getFinalAnsAge());
        }else{
            setAnsAge(report.getAnsAge());
        }
    }

    /**
     * Ranks the index with RANK.getQiRank, then picks the large face and the matching icon kept
     * for onQiIndexClick. The arrow compares this rank with the previous record's qi rank. Without
     * a previous final record the arrow keeps whatever it showed before.
     */
    private void setQiIndex(int index){

        RANK rank = RANK.getQiRank(index);
        _qiIndexValue = index;

        // Only SAD, NORMAL and GOOD are handled. Any other rank keeps the earlier face and icon.
        switch(rank) {
            case SAD:
                result_main_icon.setBackgroundResource(R.drawable.hrv_breath_smile_large_3);
                _qiIndexIcon = HrvResultItem.Icon.SAD;
                break;
            case NORMAL:
                result_main_icon.setBackgroundResource(R.drawable.hrv_breath_smile_large_2);
                _qiIndexIcon = HrvResultItem.Icon.NORMAL;
                break;
            case GOOD:
                result_main_icon.setBackgroundResource(R.drawable.hrv_breath_smile_large_1);
                _qiIndexIcon = HrvResultItem.Icon.SMILE;
                break;
        }

        // Unlike the other rows, the index is shown as the raw number rather than a label.
        result_main_title.setText(String.valueOf(index));

        // Guest mode clears the arrow, since no comparison is made.
        if (isGuestMode) {
            result_up_down.setBackgroundResource(android.R.color.transparent);
        } else if (previousRecord != null) {
            if (previousRecord.getFinalRecord() != null) {
                RANK nRank = RANK.getQiRank(previousRecord.getFinalRecord().getQi());
                int c = RANK.compareRank(rank, nRank);
                // The arrow shows only when the rank moved. An equal rank clears the arrow.
                if (c > 0) {
                    result_up_down.setBackgroundResource(R.drawable.arrow_up);
                } else if (c < 0) {
                    result_up_down.setBackgroundResource(R.drawable.arrow_down);
                } else {
                    result_up_down.setBackgroundResource(android.R.color.transparent);
                }
            }
        }
    }

    private void setAnsAge(int age){
        // -1 is only logged here. It then falls into the "no ANS age" branch below, like 0.
        if ( age == -1 ){
            Logger.error("timeStamp = " + timeStamp);

        }
        _ansAge = age;
        HrvResultItem.Icon icon = HrvResultItem.Icon.GONE;
        HrvResultItem.Lift lift = HrvResultItem.Lift.GONE;

        String value = "";
        // Any age other than 0 or the -1 logged above takes this branch and is compared with
        // the profile age.
        if ( age != 0 && age != -1 ) {  // 0 or -1 means no ANS age is available
            _hasAnsAge = true;
            // The icon compares the ANS age with the profile age using a band of plus or minus 2
            // years. With a profile age of 35, an ANS age of 40 gives diff 5 and SAD, 34 gives -1
            // and NORMAL, and 30 gives -5 and SMILE.
            int realAge = UserProfileStore.instance().getSelfProfileCopy().getAge();
            int diff = age - realAge;
            if (diff > 2) {
                icon = HrvResultItem.Icon.SAD;
            } else if (diff < -2) {
                icon = HrvResultItem.Icon.SMILE;
            } else {
                icon = HrvResultItem.Icon.NORMAL;
            }

            // Ages at or past the resource bounds are shown as open-ended text. For example, with
            // a max of 80 an age of 85 shows ">80" instead of the number.
            int maxAns = this.getResources().getInteger(R.integer.default_max_hrv_age);
            int minAns = this.getResources().getInteger(R.integer.default_min_hrv_age);

            if (age >= maxAns)
                value = ">" + maxAns;
            else if (age <= minAns) {
                value = "<" + minAns;
            } else {
                value = String.valueOf(age);
            }

            if (previousRecord != null) {
                if (previousRecord.getFinalRecord() != null) {
                    // The arrow direction is inverted here: a lower ANS age than last time shows
                    // UP and a higher one shows DOWN. A previous age of 0 or less gives no arrow.
                    int pau = previousRecord.getFinalRecord().getFinalAnsAge();
                    if (pau > 0) {
                        if (age > pau) {
                            lift = HrvResultItem.Lift.DOWN;
                        } else if (age < pau) {
                            lift = HrvResultItem.Lift.UP;
                        } else {
                            lift = HrvResultItem.Lift.GONE;
                        }
                    }
                }
            }
            // The alert on the age row is on only when no ANS age is available.
            psy_age_view.enableAnsAgeAlert(false);
        }else{
            _hasAnsAge = false;
            icon = HrvResultItem.Icon.GONE;
            lift = HrvResultItem.Lift.GONE;
            psy_age_view.enableAnsAgeAlert(true);
            value = "-";
        }
        // Guest mode overrides both branches and hides the icon and the arrow. _hasAnsAge keeps
        // the value set above, so the share payload and the detail string still use the age.
        if ( isGuestMode ){
            lift = HrvResultItem.Lift.GONE;
            icon = HrvResultItem.Icon.GONE;
        }
        psy_age_view.setResult(new HrvResultItem(lift, icon,value));
    }

    /**
     * Caches the energy value and ranks it for the face icon. The arrow comes from
     * RANK.getArrowType on the current and previous energy ranks. The label comes from the
     * recoveryIndex array.
     */
    private void setEnergy(int energy){
        _energy = energy;
        RANK rank = RANK.getEnergyRank(energy);
        HrvResultItem.Icon icon = HrvResultItem.Icon.GONE;
        HrvResultItem.Lift lift = HrvResultItem.Lift.GONE;
        int energyId = ENERGY.getEnergyId(energy);
        switch(rank) {
            case SAD:
                icon = HrvResultItem.Icon.SAD;
                break;
            case NORMAL:
                icon = HrvResultItem.Icon.NORMAL;
                break;
            case GOOD:
                icon = HrvResultItem.Icon.SMILE;
                break;
        }

        if ( isGuestMode ){
            lift = HrvResultItem.Lift.GONE;
        }else {
            if (previousRecord != null) {
                if ( previousRecord.getFinalRecord()!=null ) {
                    RANK nRank = RANK.getEnergyRank(previousRecord.getFinalRecord().getEnergy());
                    lift = RANK.getArrowType(rank, nRank);
                }else {
                    lift = HrvResultItem.Lift.GONE;
                }
            } else {
                lift = HrvResultItem.Lift.GONE;
            }
        }
        String[] recoveryIndex = this.getResources().getStringArray(R.array.recoveryIndex);

        // ENERGY ids are 1-based: id 1 reads recoveryIndex[0]. Every id must fall within 1 and the
        // array length, or the lookup throws.
        rebuild_view.setResult(new HrvResultItem(lift, icon,recoveryIndex[energyId-1]));
    }

    /**
     * Follows the same path as setEnergy, but uses the stress ranks and the pressureIndex labels
     * on the pressure row.
     */
    private void setStress(int stress){

        _stress = stress;

        RANK rank = RANK.getStressRank(stress);
        HrvResultItem.Icon icon = HrvResultItem.Icon.GONE;
        HrvResultItem.Lift lift = HrvResultItem.Lift.GONE;
        int stressId = STRESS.getStressId(stress);

        switch(rank) {
            case SAD:
                icon = HrvResultItem.Icon.SAD;
                break;
            case NORMAL:
                icon = HrvResultItem.Icon.NORMAL;
                break;
            case GOOD:
                icon = HrvResultItem.Icon.SMILE;
                break;
        }

        if ( isGuestMode ){
            lift = HrvResultItem.Lift.GONE;
        }else {
            if (previousRecord != null) {
                if (previousRecord.getFinalRecord() != null) {
                    RANK nRank = RANK.getStressRank(previousRecord.getFinalRecord().getStress());
                    lift = RANK.getArrowType(rank, nRank);
                } else {
                    lift = HrvResultItem.Lift.GONE;
                }
            } else {
                lift = HrvResultItem.Lift.GONE;
            }
        }
        String[] pressureIndex = this.getResources().getStringArray(R.array.pressureIndex);
        // STRESS ids are 1-based against pressureIndex, so id 3 shows pressureIndex[2].
        pressure_view.setResult(new HrvResultItem(lift, icon,pressureIndex[stressId-1]));
    }

    /**
     * Follows the same path as setEnergy for balance. The one difference is that a NORMAL rank
     * maps to Icon.GONE, so a normal balance shows no face.
     */
    private void setBalance(int balance){

        _balance = balance;
        RANK rank = RANK.getBalanceRank(balance);
        HrvResultItem.Icon icon = HrvResultItem.Icon.GONE;
        HrvResultItem.Lift lift = HrvResultItem.Lift.GONE;
        int balanceId = BALANCE.getBalanceId(balance);

        switch(rank) {
            case SAD:
                icon = HrvResultItem.Icon.SAD;
                break;
            case NORMAL:
                icon = HrvResultItem.Icon.GONE;
                break;
            case GOOD:
                icon = HrvResultItem.Icon.SMILE;
                break;
        }

        if ( isGuestMode ) {
            lift = HrvResultItem.Lift.GONE;
        }else {

            if (previousRecord != null) {
                if (previousRecord.getFinalRecord() != null) {
                    RANK nRank = RANK.getBalanceRank(previousRecord.getFinalRecord().getBalance());
                    lift = RANK.getArrowType(rank, nRank);
                } else {
                    lift = HrvResultItem.Lift.GONE;
                }
            } else {
                lift = HrvResultItem.Lift.GONE;
            }
        }
        String[] balanceIndex = this.getResources().getStringArray(R.array.balanceIndex);

        // BALANCE ids are 1-based against balanceIndex and must stay within its length.
        balance_view.setResult(new HrvResultItem(lift, icon,balanceIndex[balanceId-1]));
    }

    /**
     * Caches the report's heart rate for sharing and shows it as a plain integer. It shows no icon
     * or arrow in any mode.
     */
    private void setHrv(int hrv){
        _heartRate = hrv;
        String str_hrv = Integer.toString(hrv);
        avg_hrv_view.setResult(new HrvResultItem(HrvResultItem.Lift.GONE, HrvResultItem.Icon.GONE, str_hrv));
    }
}
