/*
 * A compound view that stacks a value above a unit label, with the value starting at "0". Both
 * constructors inflate at once, guarded by alreadyInflated so a later framework call to
 * onFinishInflate does nothing. setColorThemeType resolves the theme's dark color and applies it
 * to the value text only.
 */
package com.pelraro.hehahealth.ui.walkingnextui.dashboard.detailcomponent;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.ui.theme.ThemeManager;

public class DashboardDetailVerticalValue extends LinearLayout {

    protected TextView tv_value;
    protected TextView tv_unit;
    private boolean alreadyInflated = false;

    public DashboardDetailVerticalValue(Context context) {
        super(context);
        onFinishInflate();
    }

    public DashboardDetailVerticalValue(Context context, AttributeSet attrs) {
        super(context,attrs);
        onFinishInflate();
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated) {
            alreadyInflated = true;
            inflate(getContext(), R.layout.dashboard_detail_vertical_value_field, this);
            init();
        }
        super.onFinishInflate();
    }

    public void setValue(String value){
        tv_value.setText(value);
    }

    /**
     * Takes a string resource id, not literal text.
     */
    public void setUnit(int unit){
        tv_unit.setText(unit);
    }

    /**
     * Colors only the value; the unit keeps its layout color.
     */
    protected void setColor(int colorId){
        tv_value.setTextColor(colorId);
    }

    public void setColorThemeType(ThemeManager.ThemeType colorThemeType){
        setColor(getResources().getColor(ThemeManager.getInstance(colorThemeType).getColorPrimaryDark2ResId()));
    }

    protected void init(){
        tv_unit = (TextView) findViewById(R.id.tv_unit);
        tv_value = (TextView) findViewById(R.id.tv_value);

        setValue(String.valueOf(0));
    }
}
