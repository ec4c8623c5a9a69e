/*
 * Full-screen landscape chart: reads an integer list from the intent extras under
 * bundle_key_chart_data and draws it on a curve view. It closes itself when the zoom-out control
 * is tapped, logging the visit and clicks under the same screen name as the portrait chart.
 */
package com.pelraro.hehahealth.ui.walkingnextui.hrv.result;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.pelraro.analytics.googleanalytics.GoogleAnalyticsHandler;
import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.ui.base.BaseActivity;
import com.pelraro.hehahealth.ui.walkingnextui.hrv.HeartRateCurveView;
import com.pelraro.hehahealth.ui.walkingnextview.CustomizeToolBar;

import java.util.ArrayList;
import java.util.List;

public class HRVResultChartLandActivity extends BaseActivity {
    private String screenName = "hrv_diagram";

    HeartRateCurveView result_hrv;
    List<Integer> charValues = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.fragment_hrv_chart_land);

        // Extras are read first because init draws charValues.
        getCharValues();

        base_toolbar = (CustomizeToolBar) findViewById(R.id.toolbar);
        result_hrv = (HeartRateCurveView) findViewById(R.id.result_hrv);
        final View view = findViewById(R.id.zoom_out);
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toZoomOutClick();
                }
            });
        }
        initToolBar();
        // Runs after result_hrv is found, because init draws into it.
        init();
        initStatusBar();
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

    protected void getCharValues() {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            charValues = bundle.getIntegerArrayList("bundle_key_chart_data");
        }

    }

    @Override
    protected void init() {
        super.init();

        // Missing extras or a missing key leave charValues null; an empty list is drawn instead.
        if (charValues == null) {
            charValues = new ArrayList<>();
        }

        result_hrv.setDataForInteger(charValues);
        GoogleAnalyticsHandler.instance().visitScreen(screenName);
    }

    protected void toZoomOutClick() {

        // Finishing returns to the portrait chart whose toLand started this activity.
        this.finish();
        GoogleAnalyticsHandler.instance().logEvent(screenName,
                screenName,
                "click",
                "demagnify");
    }


}
