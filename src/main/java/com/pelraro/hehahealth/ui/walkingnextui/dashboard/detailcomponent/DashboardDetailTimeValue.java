/*
 * A compound view that shows a time as separate hour and minute texts, both starting at "0". Both
 * constructors inflate at once, and the alreadyInflated flag stops a second inflation when the
 * framework calls onFinishInflate after XML inflation. setColorThemeType resolves the theme's dark
 * color and applies it to both texts.
 */
package com.pelraro.hehahealth.ui.walkingnextui.dashboard.detailcomponent;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.ui.theme.ThemeManager;

public class DashboardDetailTimeValue extends LinearLayout {

    protected TextView tv_hour;
    protected TextView tv_min;
    private boolean alreadyInflated = false;

    public DashboardDetailTimeValue(Context context) {
        super(context);
        onFinishInflate();
    }



    public DashboardDetailTimeValue(Context context, AttributeSet attrs) {
        super(context, attrs);
        onFinishInflate();
    }

    @Override
    public void onFinishInflate() {
        if(!alreadyInflated) {
            alreadyInflated = true;
            inflate(getContext(), R.layout.dashboard_detail_time_value_field, this);
            init();
        }
        super.onFinishInflate();
    }

    public void setHour(String time){
        tv_hour.setText(time);
    }

    public void setMin(String time){
        tv_min.setText(time);
    }

    /**
     * Takes a resolved color int and applies it to hour and minute alike.
     */
    protected void setColor(int colorId){
        tv_hour.setTextColor(colorId);
        tv_min.setTextColor(colorId);
    }

    public void setColorThemeType(ThemeManager.ThemeType colorThemeType){
        setColor(getResources().getColor(ThemeManager.getInstance(colorThemeType).getColorPrimaryDark2ResId()));
    }

    protected void init(){
        tv_hour  = (TextView) findViewById(R.id.tv_hour);
        tv_min = (TextView) findViewById(R.id.tv_min);

        // Starting at "0" keeps the fields from being blank before the first setHour or setMin.
        setHour(String.valueOf(0));
        setMin(String.valueOf(0));
    }
}
