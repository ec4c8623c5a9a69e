/*
 * A compound view that shows one value beside its unit, with the value starting at "0". Both
 * constructors inflate at once, and the alreadyInflated flag blocks a second inflation when the
 * framework calls onFinishInflate again. Theme coloring touches only the value text, so the unit
 * keeps the color from the layout.
 */
package com.pelraro.hehahealth.ui.walkingnextui.dashboard.detailcomponent;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.ui.theme.ThemeManager;

public class DashboardDetailValue extends LinearLayout {

    private TextView tv_value;
    private TextView tv_unit;
    private boolean alreadyInflated = false;

    public DashboardDetailValue(Context context) {
        super(context);
        onFinishInflate();
    }

    public DashboardDetailValue(Context context, AttributeSet attrs) {
        super(context,attrs);
        onFinishInflate();
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated) {
            alreadyInflated = true;
            inflate(getContext(), R.layout.dashboard_detail_value_field, this);
            init();
        }
        super.onFinishInflate();
    }

    public void setValue(String value){
        tv_value.setText(value);
    }

    /**
     * Two overloads: this one takes a string resource id, the next one literal text.
     */
    public void setUnit(int textResource){
        tv_unit.setText(textResource);
    }

    public void setUnit(String unit){
        tv_unit.setText(unit);
    }

    /**
     * Colors only the value; the unit text is left unchanged.
     */
    protected void setColor(int colorId){
        tv_value.setTextColor(colorId);
    }

    public void setColorThemeType(ThemeManager.ThemeType themeType) {
        setColor(getResources().getColor(ThemeManager.getInstance(themeType).getColorPrimaryDark2ResId()));
    }

    private void init(){
        tv_value = (TextView) findViewById(R.id.tv_value);
        tv_unit = (TextView) findViewById(R.id.tv_unit);

        // The unit is not set here, so it shows whatever the layout provides until setUnit is
        // called.
        setValue(String.valueOf(0));
    }

}
