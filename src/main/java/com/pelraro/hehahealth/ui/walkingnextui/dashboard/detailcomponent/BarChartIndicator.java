/*
 * Wraps an MPAndroidChart BarChart in a layout and turns a list of dated values into one bar per
 * entry, labelling only certain hours, days or weeks on the x axis. The constructor inflates the
 * layout and sets up the chart, axes and marker once. Callers then set colors, a target line,
 * marker formats and the y-axis range before buildChart, which reads that state to build the data
 * set and scrolls to the rightmost bar. moveData scrolls to a chosen bar, and redraw repaints
 * after later changes.
 */
package com.pelraro.hehahealth.ui.walkingnextui.dashboard.detailcomponent;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.ui.theme.ThemeManager;
import com.pelraro.hehahealth.ui.walkingnextui.dashboard.model.DetailDummyData;
import com.pelraro.hehahealth.ui.walkingnextui.dashboard.model.DetailSelectedType;
import com.pelraro.hehahealth.utility.DateUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class BarChartIndicator extends RelativeLayout {
    protected BarChart barchart;
    BarDataSet dataSet;
    private XAxis xAxis;
    private YAxis leftAxis;
    private YAxis rightAxis;

    /**
     * Set by setLimitLine and cleared by clearAllLimitLine; buildChart passes a target to the data
     * set only when this is true, so the limit line must be set before building.
     */
    private boolean hasTarget = false;

    /**
     * Whole-number copy of the last limit line value; the float is truncated, so 7500.9 becomes
     * 7500.
     */
    private int targetValue;

    /**
     * Both colors are read only when buildChart creates the data set, so setColorThemeType must
     * run first; if never set they stay 0.
     */
    private int barColor;
    private int lowerColor;
    private HeHaMarkerView markerView;
    /**
     * Guards inflation because the constructor calls onFinishInflate itself and the framework may
     * call it again after XML inflation; a second inflate would add the layout twice.
     */
    private boolean alreadyInflated = false;
    private OnChartValueSelectedListener chartValueSelectedListener;

    /**
     * Last scrolled-to bar counted from the right end, paired with the bar count at that time;
     * both start at -1 so the first moveData call always scrolls.
     */
    private int curXIndexFromRightSide = -1;
    private int curWidth = -1;

    /**
     * Bar counts read from integer resources, used only to generate axis labels when buildChart
     * gets a null list.
     */
    private int totalNumOfHourlyBar;
    private int totalNumOfDailyBar;
    private int totalNumOfWeeklyBar;

    public BarChartIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        totalNumOfHourlyBar = context.getResources().getInteger(R.integer.total_num_of_hourly_bar);
        totalNumOfDailyBar = context.getResources().getInteger(R.integer.total_num_of_daily_bar);
        totalNumOfWeeklyBar = context.getResources().getInteger(R.integer.total_num_of_weekly_bar);
        // Called directly so the chart exists as soon as the constructor returns.
        onFinishInflate();
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated){
            alreadyInflated = true;
            // The layout must be inflated before initBarChart, which looks up R.id.barchart inside
            // it.
            inflate(getContext(), R.layout.dashboard_detail_barchart, this);
            initBarChart();
        }
        super.onFinishInflate();
    }

    private void initBarChart() {
        //Bar Chart
        barchart = (BarChart) findViewById(R.id.barchart);
        // Zooming and scaling are off so the visible window keeps the fixed bar count from
        // setVisibleData; tapping a bar still highlights it and shows the marker.
        barchart.setPinchZoom(false);
        barchart.setDescription("");
        barchart.setScaleEnabled(false);
        barchart.setHighlightPerTapEnabled(true);
        // Extra bottom space for x labels that can run over several lines, such as the midnight
        // label with its date.
        barchart.setExtraBottomOffset(25);
        Legend l = barchart.getLegend();
        l.setEnabled(false);

        //X-axis
        xAxis = barchart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setTextSize(10);
        xAxis.setTextColor(getContext().getResources().getColor(R.color.dashboard_detail_bar_chart_text_color));
        xAxis.setLabelsToSkip(-1);

        //LeftAxis
        leftAxis = barchart.getAxisLeft();
        leftAxis.setLabelCount(5,false);
        leftAxis.setEnabled(true);
        leftAxis.setCustomRound(true);
        leftAxis.setTextColor(getContext().getResources().getColor(R.color.dashboard_detail_bar_chart_text_color));
        leftAxis.setGridColor(getContext().getResources().getColor(R.color.dashboard_detail_bar_chart_text_color));
        leftAxis.setAxisLineColor(getContext().getResources().getColor(R.color.transparent));

        //RightAxis
        rightAxis = barchart.getAxisRight();
        // Only the left axis carries labels, grid lines and limit lines.
        rightAxis.setEnabled(false);

        // The marker gets the chart instance; its data list and type are supplied later by
        // buildChart.
        markerView = new HeHaMarkerView(getContext(), R.layout.marker_view_center, barchart);
        barchart.setMarkerView(markerView);
    }

    /**
     * Marker setters forward to markerView, which exists once the constructor has run.
     */
    public void setMarkerDisplayFormat(String displayFormat){
        markerView.setDisplayFormat(displayFormat);
    }

    public void setMarkerZeroValueText(String zeroValueTxt) {
        markerView.setZeroValueText(zeroValueTxt);
    }

    public void setDistanceFormat(boolean isDistanceFormat) {
        markerView.setmToKm(isDistanceFormat);
    }

    public void setAgeFormat(boolean isAgeFormat) {
        markerView.setDisplayAge(isAgeFormat);
    }

    public void setMarkerDisplayFormat(String displayFormat, boolean isTime) {
        markerView.setDisplayFormat(displayFormat, isTime);
    }

    public void setMarkerDisplayFormat(String[] displayFormat){
        markerView.setDisplayFormat(displayFormat);
    }

    public void clearAllLimitLine(){
        leftAxis.removeAllLimitLines();
        hasTarget = false;
    }
    //to draw target line
    public void setLimitLine(float limits, String labelName) {
        // Each call adds another line; earlier ones stay until clearAllLimitLine, while
        // targetValue keeps only the latest value.
        LimitLine limitline = new LimitLine(limits, labelName);
        limitline.setLineWidth(1f);
        limitline.enableDashedLine(10f, 10f, 0f);
        limitline.setLineColor(getContext().getResources().getColor(R.color.dashboard_detail_dash_line_color));
        limitline.setLabelPosition(LimitLine.LimitLabelPosition.LEFT_TOP);
        limitline.setTextSize(10f);
        limitline.setTextColor(getContext().getResources().getColor(R.color.dashboard_detail_dash_line_color));
        leftAxis.addLimitLine(limitline);
        hasTarget = true;
        targetValue = (int) limits;
    }

    public void setMaxLine(float max){
        // Fixes the top of the left axis; getUpper can supply a maximum rounded up to a unit.
        leftAxis.setAxisMaxValue(max);
    }

    //to change x range
    public void setVisibleData(int totalNum){
        // Equal minimum and maximum lock the window to exactly totalNum bars; moving to the x
        // count then scrolls to the right end.
        barchart.setVisibleXRange(totalNum,totalNum);
        barchart.moveViewToX(barchart.getXValCount());
    }

    public void clearData(){
        if (barchart != null){
            // Removes the current data so the chart shows its empty state until buildChart sets
            // new data.
            barchart.clear();
        }
    }

    public void moveData(int xIndex){
        // Scrolls only when the requested bar differs from the stored one or the bar count
        // changed. With 24 bars and curXIndexFromRightSide 0 the stored index is 23, so
        // moveData(23) does nothing while moveData(20) stores 3 and scrolls.
        if (xIndex != (barchart.getXValCount() - 1) - curXIndexFromRightSide || curWidth != barchart.getXValCount()) {
            curXIndexFromRightSide = (barchart.getXValCount() - 1) - xIndex;
            curWidth = barchart.getXValCount();
            barchart.moveViewToX(xIndex);
        }
    }

    @Override
    public void setBackgroundColor(int color){
        barchart.setBackgroundColor(color);
    }

    protected void setBarColor(int color){
        this.barColor = color;
    }

    protected void setLowerColor(int color){
        this.lowerColor = color;
    }
    public void setColorThemeType(ThemeManager.ThemeType themeType){
        // Dark shade for the bars, light shade for the target's lower color.
        setBarColor(getResources().getColor(ThemeManager.getInstance(themeType).getColorPrimaryDark1ResId()));
        setLowerColor(getResources().getColor(ThemeManager.getInstance(themeType).getColorPrimaryLightResId()));
    }


    //to create dataset
    public void buildChart(List<DetailDummyData> result, DetailSelectedType detailSelectedType){

        // The marker receives the raw list and type; this happens even when result is null.
        markerView.setList(result);
        markerView.setType(detailSelectedType);

        ArrayList<String> xVals = new ArrayList<String>();
        ArrayList<BarEntry> yVals = new ArrayList<BarEntry>();

        if (result != null){
            // Bar i uses list position i as its x index, so xVals and yVals stay aligned one to
            // one; most labels come back empty because the helpers name only certain hours, days
            // or weeks.
            for (int i = 0; i < result.size(); i++) {
                DetailDummyData distance = result.get(i);
                String x_value = "";
                Date date = distance.getDate();
                // A type other than these three leaves the label empty.
                switch (detailSelectedType) {
                    case HOUR:
                        x_value = getHourlyXAxisValue(date);
                        break;
                    case DAY:
                        x_value = getDailyXAxisValue(date);
                        break;
                    case WEEK:
                        x_value = getWeeklyXAxisValue(date);
                        break;
                }

                xVals.add(x_value);
                yVals.add(new BarEntry(distance.getValue(),i));
            }
        } else {
            // With no data only labels are generated, giving an axis with no bars.
            genXAxisValuesForEmptyChart(detailSelectedType, xVals);
        }
        dataSet = new BarDataSet(yVals, "DataSet");
        dataSet.setDrawValues(false);
        dataSet.setColor(barColor);

        // Uses the state left by the last setLimitLine or clearAllLimitLine call.
        if(hasTarget){
            dataSet.setTarget(targetValue, lowerColor);
        }

        ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
        dataSets.add(dataSet);
        BarData data = new BarData(xVals,dataSets);
        barchart.setData(data);
        // The window width comes from the selected type and the view scrolls to the right end; the
        // right-side distance is reset to 0 to match, while curWidth keeps its previous value.
        setVisibleData(detailSelectedType.getMax());
        curXIndexFromRightSide = 0;

    }

    private void genXAxisValuesForEmptyChart(DetailSelectedType detailSelectedType, ArrayList<String> xVals) {
        // Steps back one unit from now before each label, so labels cover the units before the
        // current one and are collected newest first; reversing puts the newest on the right,
        // where setVisibleData scrolls. The do-while adds one label even if the resource count is
        // 0 or less.
        Calendar cal = Calendar.getInstance();
        int i = 0;

        switch (detailSelectedType) {
            case HOUR:
                do {
                    cal.add(Calendar.HOUR,-1);
                    xVals.add(getHourlyXAxisValue(cal.getTime()));
                    i++;
                } while (i < totalNumOfHourlyBar);
                break;
            case DAY:
                do {
                    cal.add(Calendar.DATE,-1);
                    xVals.add(getDailyXAxisValue(cal.getTime()));
                    i++;
                } while (i < totalNumOfDailyBar);
                break;
            case WEEK:
                do {
                    cal.add(Calendar.WEEK_OF_YEAR,-1);
                    xVals.add(getWeeklyXAxisValue(cal.getTime()));
                    i++;
                } while (i < totalNumOfWeeklyBar);
                break;
        }

        Collections.reverse(xVals);

    }

    /**
     * Rounds the largest value up to the next multiple of unit: values 0, 4300 and 8120 with unit
     * 1000 give max 8120 and return 9000; an exact multiple such as 8000 comes back unchanged.
     */
    public int getUpper(List<DetailDummyData> distanceListDummy,int unit){

        int max = findMax(distanceListDummy);
        int upperLimit = round(max,unit);
        return upperLimit;
    }

    private int findMax(List<DetailDummyData> distanceListDummy) {
        // Starts at 0, so an empty list or one with only values at or below zero gives 0.
        int max = 0;
        for (DetailDummyData i : distanceListDummy) {
            int currentDistance = i.getValue();
            if(currentDistance > max){
                max = currentDistance;
            }
        }

        return max;
    }

    private int round(int x, int multiple)
    {
        if (x%multiple == 0)
        {
            return x;
        }
        else
        {
            // For x 8120 and multiple 1000, integer division gives 8, plus one is 9, so the result
            // is 9000.
            int roundUp = (int) Math.floor(x/multiple);
            roundUp += 1;
            x = roundUp*multiple;
            return x;
        }
    }

    private String getHourlyXAxisValue(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        String x_value = "";
        // Only midnight and noon are labelled; midnight adds the month and date on a second line
        // plus a trailing newline, and every other hour is blank.
        switch (cal.get(Calendar.HOUR_OF_DAY)) {
            case 0:
                x_value = "00:00"+"\n"+ DateUtil.formatBarChartIndicatorMonthDate(getContext(), date) + "\n";
                break;
            case 12:
                x_value = "12:00";
                break;
        }
        return  x_value;
    }

    private String getDailyXAxisValue(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        String x_value = "";
        // Labels the 1st of each month with the month name and a trailing newline, and the 10th
        // and 20th with their day number; all other days are blank.
        switch (cal.get(Calendar.DAY_OF_MONTH)) {
            case 10:
            case 20:
                x_value = String.valueOf(cal.get(Calendar.DAY_OF_MONTH));
                break;
            case 1:
                x_value = DateUtil.formatBarChartIndicatorMonth(getContext(), date) + "\n";
                break;
        }
        return  x_value;
    }

    private String getWeeklyXAxisValue(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        String x_value = "";
        // DAY_OF_WEEK_IN_MONTH is 1 for the first seven days of a month, so with dates a week
        // apart one bar per month gets the month label; January's label gains a trailing newline.
        switch (cal.get(Calendar.DAY_OF_WEEK_IN_MONTH)) {
            case 1:
                x_value = DateUtil.formatBarChartIndicatorMonth(getContext(), date);
                if (cal.get(Calendar.MONTH) == 0) {
                    x_value = x_value + "\n";
                }
                break;
        }

        return  x_value;
    }

    public void setDisplayTime(boolean displayTime){
        leftAxis.setIsTimeFormat(displayTime);
    }

    public void setCustomYaxisLabel(YAxisValueFormatter customFormatter){
        leftAxis.setValueFormatter(customFormatter);
    }

    public String minToTimeFormat(int totalMins){
        // Splits minutes into hours and zero-padded minutes: 125 gives "2:05", 600 gives "10:00".
        int hours = totalMins / 60;
        int mins = totalMins % 60;

        String time = String.format("%d:%02d", hours, mins);

        return time;
    }

    public void setYLabelCount(int count){
        // Passing false lets the axis place labels without being forced to show exactly count of
        // them.
        leftAxis.setLabelCount(count,false);
    }

    public void redraw(){
        barchart.invalidate();
    }

    public OnChartValueSelectedListener getChartValueSelectedListener() {
        return chartValueSelectedListener;
    }

    /**
     * Kept here and registered on the chart so tap selections reach the caller; the getter returns
     * this same instance.
     */
    public void setChartValueSelectedListener(OnChartValueSelectedListener chartValueSelectedListener) {
        this.chartValueSelectedListener = chartValueSelectedListener;
        barchart.setOnChartValueSelectedListener(chartValueSelectedListener);
    }
}
