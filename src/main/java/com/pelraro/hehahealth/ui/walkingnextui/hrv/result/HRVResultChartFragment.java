/*
 * Shows the final RR-interval series of one HRV record as a curve and can open a landscape view of
 * the same series. onCreate reads the timestamp, serial number and guest flag from the fragment
 * arguments and fetches the matching record from HeartRateVariabilityStore. onViewCreated then
 * finds the views, and buildChart copies the record's interval array into chartValues and passes
 * it to the curve view. toLand hands chartValues to HRVResultChartLandActivity. Screen visits and
 * clicks are logged to Google Analytics under the screen name.
 */
package com.pelraro.hehahealth.ui.walkingnextui.hrv.result;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.pelraro.analytics.googleanalytics.GoogleAnalyticsHandler;
import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.flux.classes.HeartRateVariabilityRecord;
import com.pelraro.hehahealth.flux.store.HeartRateVariabilityStore;
import com.pelraro.hehahealth.ui.theme.ThemeManager;
import com.pelraro.hehahealth.ui.walkingnextui.hrv.HRVFragment;
import com.pelraro.hehahealth.ui.walkingnextui.hrv.HeartRateCurveView;
import com.pelraro.libcore.Logger;

import java.util.ArrayList;

public class HRVResultChartFragment extends HRVFragment {
    private String screenName = "hrv_diagram";
    private boolean isGuestMode;
    private String serialNo;
    Toolbar my_toolbar;
    HeartRateCurveView result_hrv;

    /**
     * Filled by buildChart during onViewCreated; this is the list sent to the landscape screen.
     */
    private ArrayList<Integer> chartValues;
    private Long timeStamp;

    /**
     * A public no-argument constructor lets the framework recreate the fragment; all data arrives
     * through its arguments.
     */
    public HRVResultChartFragment(){

    }

    /**
     * Looked up once in onCreate; it stays null when there are no arguments or the store has no
     * record for the timestamp.
     */
    private HeartRateVariabilityRecord currentRecord = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before onViewCreated, because buildChart reads currentRecord.
        getTimeStamp();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_hrv_analysis_chart, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        my_toolbar = (Toolbar) view.findViewById(R.id.my_toolbar);
        result_hrv = (HeartRateCurveView) view.findViewById(R.id.result_hrv);
        final View toLandView = view.findViewById(R.id.toLand);
        if (toLandView != null) {
            toLandView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toLand();
                }
            });
        }


        initActionBar();
        initStatusBar();
        // initViews uses my_toolbar and result_hrv, which are found above.
        initViews();
        init();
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

    protected void init(){
        GoogleAnalyticsHandler.instance().visitScreen(screenName);
    }

    protected void initViews() {

        // The toolbar color follows the primary color of the fragment's theme.
        my_toolbar.setBackgroundColor(getResources().getColor(
                ThemeManager.getInstance(this.getFragmentThemeType()).getColorPrimaryResId()));


        buildChart();
    }
    @Override
    protected void onHomeClick() {
        super.onHomeClick();
        GoogleAnalyticsHandler.instance().logEvent(screenName,
                screenName,
                "click",
                "back");
    }
    protected void getTimeStamp() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // 取得傳遞過來的資料
            timeStamp = bundle.getLong("bundle_key_timestamp");
            serialNo  = bundle.getString("bundle_key_serial_no");
            isGuestMode  = bundle.getBoolean("bundle_key_is_guest_mode");
            // getLong returns 0 when the key is absent, so the store is then queried with
            // timestamp 0.
            currentRecord = HeartRateVariabilityStore.instance().getRecordHistory(timeStamp);
        }
    }

    protected void buildChart() {
        chartValues = new ArrayList<>();
        // With no record, the chart still gets a list, just an empty one.
        if(currentRecord==null){
            // 無資料
            result_hrv.setDataForInteger(chartValues);
            Logger.error("currentRecord is null");
            return;
        }
        // When the interval array is null, the chart gets no data and chartValues stays empty.
        int[] rrInterval = currentRecord.getFinalRecord().getFinalRRInterval();
        if(rrInterval != null){
            for(int value : rrInterval){
                chartValues.add(value);
            }
            result_hrv.setDataForInteger(chartValues);
        }

    }

    protected void toLand(){
        Intent intent = new Intent(getActivity(), HRVResultChartLandActivity.class);
        Bundle bundle = new Bundle();
        // Sends the list built by buildChart; it is empty when the record was missing or had no
        // intervals.
        bundle.putIntegerArrayList("bundle_key_chart_data",chartValues);
        intent.putExtras(bundle);
        startActivity(intent);
        GoogleAnalyticsHandler.instance().logEvent(screenName,
                screenName,
                "click",
                "magnify");

    }


}
