/*
 * Builds the step and sleep gauges directly in code under Robolectric, using the plain Application
 * class, and checks the text each gauge shows below and above its maximum.
 */
package com.pelraro.hehahealth.ui.walkingnextui.dashboard;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.ui.walkingnextui.dashboard.sleepindicator.SleepSeekArcIndicator;
import com.pelraro.hehahealth.ui.walkingnextui.dashboard.stepindicator.StepSeekArcIndicator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The dashboard gauges: the arc stops at its max, the step gauge then shows the real count, and
 * the sleep gauge grows its max past 8 hours.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SeekArcIndicatorTest {

    @Test
    public void stepGaugeShowsCountBeyondTarget() {
        StepSeekArcIndicator step = new StepSeekArcIndicator(RuntimeEnvironment.getApplication(), null);
        // The view is built without inflation, so onFinishInflate is called by hand; one child
        // means the gauge layout was added only once.
        step.onFinishInflate();
        assertEquals(1, step.getChildCount()); // the gauge's layout, once

        step.setStep(4321);
        assertEquals("4321", text(step, R.id.tv_value));
        assertEquals("10000", text(step, R.id.tv_max));

        // 12500 is past the 10000 shown as max, so the value stays exact and the max text is
        // emptied.
        step.setStep(12500);
        assertEquals("12500", text(step, R.id.tv_value));
        assertEquals("", text(step, R.id.tv_max));
    }

    @Test
    public void sleepGaugeShowsHoursAndGrowsPastEightHours() {
        SleepSeekArcIndicator sleep = new SleepSeekArcIndicator(RuntimeEnvironment.getApplication(), null);
        sleep.onFinishInflate();

        // 425 minutes is 7 hours and 5 minutes, shown as 7:05.
        sleep.setSleepQuality(425, 200);
        assertEquals("7:05", text(sleep, R.id.tv_value));
        assertEquals(View.VISIBLE, sleep.findViewById(R.id.tv_max).getVisibility());

        // 600 minutes reads 10:00, which is past 8 hours, so the max label is then gone.
        sleep.setSleepQuality(600, 300);
        assertEquals("10:00", text(sleep, R.id.tv_value));
        assertEquals(View.GONE, sleep.findViewById(R.id.tv_max).getVisibility());
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
