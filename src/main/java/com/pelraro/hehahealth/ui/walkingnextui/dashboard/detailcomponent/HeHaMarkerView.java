/*
 * Shows a popup above a tapped bar in a BarChart, with the bar's value on one line and its time
 * span on another. On each refresh it picks a left, center or right layout by where the bar lies
 * in the visible range, and getXOffset later uses that choice to place the popup. The value text
 * is chosen by setters that switch modes (time, lookup array, meters, age, plain number). The span
 * text needs setList and setType to be called first; without a list it stays empty.
 */
package com.pelraro.hehahealth.ui.walkingnextui.dashboard.detailcomponent;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.ui.walkingnextui.dashboard.model.DetailDummyData;
import com.pelraro.hehahealth.ui.walkingnextui.dashboard.model.DetailSelectedType;
import com.pelraro.hehahealth.utility.DateUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class HeHaMarkerView extends MarkerView {

    private TextView tv_y_value;
    private TextView tv_x_value;
    /**
     * Set by refreshContent and read by getXOffset, so the offset always matches the layout
     * inflated for the current entry.
     */
    private MARKER_TYPE type;
    private List<DetailDummyData> mList;
    private DetailSelectedType mType;
    private String displayFormat;
    private BarChart barChart;
    /**
     * Mode flags checked in a fixed order in setYValue; if more than one is set, isTime wins, then
     * a non-null displayArray, then meters, then age.
     */
    private boolean isTime = false, isMeterToKilometer = false, isAge = false;
    private String[] displayArray;
    private String zeroValueText;
    private int default_max_hrv_age, default_min_hrv_age;

    public HeHaMarkerView(Context context, int layoutResource, BarChart chart) {
        super(context, layoutResource);
        this.barChart = chart;
        // Age bounds read once from integer resources; setYValue shows values at or beyond them as
        // "or above" / "or below" labels instead of a number.
        default_max_hrv_age = context.getResources().getInteger(R.integer.default_max_hrv_age);
        default_min_hrv_age = context.getResources().getInteger(R.integer.default_min_hrv_age);
    }

    public void setDisplayFormat(String format) {
        displayFormat = format;
    }

    public void setZeroValueText(String text) {
        this.zeroValueText = text;
    }

    /**
     * The format gets two int arguments, hours then minutes, when isTime is true.
     */
    public void setDisplayFormat(String format, boolean isTime) {
        this.displayFormat = format;
        this.isTime = isTime;
    }

    public void setmToKm(boolean enable) {
        this.isMeterToKilometer = enable;
    }

    public void setDisplayAge(boolean enable) {
        this.isAge = enable;
    }

    /**
     * Element i is shown for a value of i + 1; a value of 0 shows the no-record label.
     */
    public void setDisplayFormat(String[] array) {
        this.displayArray = array;
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        int maxVisible = barChart.getHighestVisibleXIndex();
        int minVisible = barChart.getLowestVisibleXIndex();

        // Entries in the outer quarters of the visible range get an edge-anchored marker
        int quarter = (maxVisible - minVisible) / 4;
        int optimunPoint1 = minVisible + quarter;
        int optimunPoint3 = maxVisible - quarter;

        // Clears the previous layout first, since each refresh inflates a new one and the text
        // views are looked up again inside it.
        removeAllViews();
        if (e.getXIndex() < optimunPoint1) {
            setupLayoutResource(R.layout.marker_view_left);
            type = MARKER_TYPE.LEFT;
        } else if (e.getXIndex() > optimunPoint3) {
            setupLayoutResource(R.layout.marker_view_right);
            type = MARKER_TYPE.RIGHT;
        } else {
            setupLayoutResource(R.layout.marker_view_center);
            type = MARKER_TYPE.CENTER;
        }
        setYValue(e);
        setXValue(e);
    }

    private void setYValue(Entry e) {
        tv_y_value = (TextView)findViewById(R.id.tv_value);

        // A zero value uses the custom text only when one was set; otherwise zero goes through the
        // normal mode below.
        if(e.getVal() == 0 && zeroValueText != null) {
            tv_y_value.setText(zeroValueText);
            return;
        }

        int index;
        String y_value;

        if (isTime) {
            // The value is taken as minutes, e.g. 135 becomes 2 hours and 15 minutes.
            int hours = (int) (e.getVal() / 60);
            int mins = (int) (e.getVal() % 60);
            y_value = String.format(displayFormat, hours, mins);
        } else if (displayArray != null){
            // The float is truncated to an int before the lookup, e.g. 2.7 reads displayArray[1].
            index = (int) e.getVal() - 1;
            if(index < 0) {
                y_value = getContext().getString(R.string.stats_details_hrv_stats_details_pop_up_recover_ability_no_record_label);
            } else {
                y_value = displayArray[index];
            }
        } else if(isMeterToKilometer) {
            // Float division, e.g. 2500 becomes 2.5 for the format.
            float kilo = e.getVal() / 1000;
            y_value = String.format(displayFormat, kilo);
        } else if(isAge) {
            int age = (int) e.getVal();
            if(age >= default_max_hrv_age) {
                y_value = getContext().getString(R.string.stats_details_hrv_stats_details_age_popup_or_above_with_placeholder_label, default_max_hrv_age);
            } else if(age > 0 && age <= default_min_hrv_age) {
                y_value = getContext().getString(R.string.stats_details_hrv_stats_details_age_popup_or_below_with_placeholder_label, default_min_hrv_age);
            } else {
                y_value = String.format(displayFormat, age);
            }
        } else {
            index = (int) e.getVal();
            y_value = String.format(displayFormat, index);
        }

        tv_y_value.setText(y_value);
    }

    private void setXValue(Entry e) {
        tv_x_value = (TextView)findViewById(R.id.tv_time);
        String x_value = "";

        if (mList != null) {
            // The chart's x index is used directly as the position in mList, so the list must hold
            // one item per bar in the same order.
            Date x_date = mList.get(e.getXIndex()).getDate();
            switch (mType) {
                case HOUR:
                    int startHour = x_date.getHours();
                    // Wraps past midnight, e.g. hour 23 gives "23:00-0:00".
                    int endHour = (startHour + 1) % 24;
                    x_value = String.format("%d:00-%d:00", startHour, endHour);
                    break;
                case DAY:
                    x_value = DateUtil.formatHeHaMarkerDate(getContext(), x_date);
                    break;
                case WEEK:
                    String startDate = DateUtil.formatHeHaMarkerDate(getContext(), x_date);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(x_date);
                    // The week span runs from the bar's date through six days later, seven days in
                    // all.
                    calendar.add(Calendar.DATE, 6);
                    String endDate = DateUtil.formatHeHaMarkerDate(getContext(), calendar.getTime());
                    x_value = getContext().getString(R.string.stats_details_general_stats_details_pop_up_week_from_date1_to_date2_label, startDate, endDate);
                    break;
            }
        }
        tv_x_value.setText(x_value);
    }

    @Override
    public int getXOffset(float xpos) {
        switch (type) {
            case LEFT:
                // Left layout: the popup's left edge sits 15dp left of the point, so it opens
                // rightward.
                return -dp2px(15);
            case CENTER:
                return -(getWidth() / 2);
            case RIGHT:
                // Right layout: the popup's right edge sits 15dp right of the point, so it opens
                // leftward.
                return -getWidth() + dp2px(15);
            default:
                return -(getWidth() / 2);
        }
    }

    @Override
    public int getYOffset(float ypos) {
        // Lifts the popup by its full height so it sits above the point.
        return -getHeight();
    }

    private int dp2px(int dp) {
        // Converts density-independent pixels to pixels for this screen, truncating any fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    private enum MARKER_TYPE {
        LEFT, CENTER, RIGHT
    }


    public void setList(List<DetailDummyData> list) {
        this.mList = list;
    }

    public void setType(DetailSelectedType type) {
        this.mType = type;
    }
}
