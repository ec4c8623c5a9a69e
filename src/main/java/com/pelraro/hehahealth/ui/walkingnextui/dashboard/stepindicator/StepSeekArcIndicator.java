/*
 * Step arc placed inside StepIndicator: it fills a SeekArc toward a fixed target of 10000 steps
 * and labels it with 0 and the target. The real step count is stored separately from the arc's
 * progress so counts above the target can still be shown. The layout is inflated and wired once in
 * onFinishInflate, so setStep needs that to have run.
 */
package com.pelraro.hehahealth.ui.walkingnextui.dashboard.stepindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.ui.theme.ThemeManager;
import com.pelraro.hehahealth.ui.walkingnextui.dashboard.seekarc.SeekArc;
import com.pelraro.hehahealth.ui.walkingnextui.dashboard.seekarc.SeekArcInterface;
import com.pelraro.hehahealth.ui.walkingnextui.dashboard.viewholder.SeekArcIndicator;

public class StepSeekArcIndicator extends SeekArcIndicator {

    private int currentStep;
    private final int targetStep = 10000;
    private boolean alreadyInflated;

    public StepSeekArcIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        alreadyInflated = false;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated) {
            alreadyInflated = true;
            inflate(getContext(), R.layout.dashboard_seekacr_indicator, this);
            initView();
        }
        super.onFinishInflate();
    }

    protected void initView() {

        tv_unit = (TextView) findViewById(R.id.tv_unit);
        tv_value = (TextView) findViewById(R.id.tv_value);
        seekArc = (SeekArc) findViewById(R.id.seekArc);
        tv_max = (TextView) findViewById(R.id.tv_max);
        tv_min = (TextView) findViewById(R.id.tv_min);


        setUnit(R.string.dashboard_main_walk_step_count_label);
        setSeekArcMax(targetStep);
        setMinValue("0");
        setMaxValue(String.valueOf(targetStep));
        setColorThemeType(ThemeManager.ThemeType.GREEN);

        setInterface(new SeekArcInterface() {

            @Override
            public void onUpdate(int percent) {
                // When the arc reports the target while the stored count is above it, the real
                // count is shown and the max label is blanked. For example, 10000 reported with
                // 12500 stored shows "12500"; any other value is shown as it is, with "10000" as
                // the max.
                if(percent == targetStep && currentStep>targetStep) {
                    updateTextValue("" + currentStep);
                    setMaxValue("");
                }else{
                    updateTextValue("" + percent);
                    setMaxValue(String.valueOf(targetStep));
                }

            }
        });
        updateTextValue(String.valueOf(0));
    }

    public void setStep(int step){
        this.currentStep = step;
        // The raw count is kept before the arc gets it, because onUpdate reads currentStep to show
        // counts above the arc's maximum.
        seekArc.setProgress(step);
    }

    public int getStep(){
        return currentStep;
    }
}
