/*
 * Base for dashboard detail fragments that get the selected date and the dashboard state from a
 * host listener. On each resume it pulls the latest state through that listener and passes it to
 * onDashboardDetailStateChanged, so a fragment returning to the screen picks up changes made while
 * it was paused. Subclasses also get a mapping from the hour, day and week radio buttons to name
 * strings, and a check of whether the host's calendar is idle. Both the resume refresh and the
 * idle check quietly do nothing, or report not idle, when no listener has been set.
 */
package com.pelraro.hehahealth.ui.walkingnextui.dashboard;

import com.pelraro.flux.Store.Store;
import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.ui.base.BaseFragment;
import com.pelraro.hehahealth.ui.walkingnextui.dashboard.model.DetailSelectedType;

import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public abstract class DashboardBaseFragment extends BaseFragment implements Store.StateChangeListener {

    protected DashboardBaseFragmentListener dashboardBaseFragmentListener;
    public DashboardBaseFragmentListener getDashboardBaseFragmentListener() {
        return dashboardBaseFragmentListener;
    }
    public void setDashboardBaseFragmentListener(DashboardBaseFragmentListener dashboardBaseFragmentListener) {
        this.dashboardBaseFragmentListener = dashboardBaseFragmentListener;
    }

    protected final static int FAST_SCROLL_MAX_INTERVAL = 100;
    protected AtomicInteger unhandledDateChanges = new AtomicInteger(0);
    protected JSONObject _state;

    /**
     * Left empty, so these fragments set up no action bar or status bar of their own.
     */
    @Override
    protected void initActionBar() {

    }

    @Override
    protected void initStatusBar() {

    }


    /**
     * Called when the selected date changed.
     *
     * @param selectedDate the selected date.
     */
    public abstract void onDateChanged(Date selectedDate);


    @Override
    public void onResume() {
        super.onResume();
        // With no listener set, resume skips the state refresh.
        if(null != getDashboardBaseFragmentListener()) {
            onDashboardDetailStateChanged(getDashboardBaseFragmentListener().requestLatestState());
        }
    }

    /**
     * Called when the dashboard state changed.
     *
     * @param state the dashboard state.
     */
    abstract public void onDashboardDetailStateChanged(JSONObject state);

    public abstract void setDetailSelectedType(final DetailSelectedType detailSelectedType);

    /**
     * Gets the name for the radio button
     *
     * @param viewID radio button which was selected.
     * @return the name for this radio button.
     */
    protected String getRadioButtonName(int viewID) {
        // Any id other than the three radio buttons yields the empty string, which the caller gets
        // back unchanged.
        String hourlyDailyWeekType = "";
        switch (viewID) {
            case R.id.rb_hour:
                hourlyDailyWeekType = "hourly";
                break;
            case R.id.rb_day:
                hourlyDailyWeekType = "daily";
                break;
            case R.id.rb_week:
                hourlyDailyWeekType = "weekly";
                break;
            default:
                break;
        }
        return hourlyDailyWeekType;
    }

    protected boolean isCalendarIdle() {
        // A missing listener reads as not idle, so callers waiting for an idle calendar hold off
        // until a host is attached.
        return (null != getDashboardBaseFragmentListener() && getDashboardBaseFragmentListener().isCalendarIdle());

    }

    /**
     * Contract the hosting screen fulfils: it receives detail-type changes, reports calendar
     * idleness and supplies the current dashboard state on request.
     */
    public interface DashboardBaseFragmentListener {

        void onDetailSelectedTypeChanged(DetailSelectedType newlySelectedType);

        boolean isCalendarIdle();

        JSONObject requestLatestState();
    }

}
