/*
 * A two-option radio selector for day and week that inflates its own layout and, like the
 * three-option version, tints the checked option with a theme color and grays the other. Call
 * setColorThemeType or setCheckedColor before setDayChecked or setWeekChecked, since themeColor is
 * 0, a transparent color, until then. A listener set while the RadioGroup is missing is not
 * attached; instead a message is sent to Crashlytics and the app log.
 */
package com.pelraro.hehahealth.ui.walkingnextui.dashboard.detailcomponent;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.crashlytics.android.Crashlytics;
import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.ui.theme.ThemeManager;
import com.pelraro.libcore.Logger;

public class RadioButtonTwoIndicator extends LinearLayout {

    /**
     * Protected, so subclasses can reach the group and buttons directly.
     */
    protected RadioGroup radio_group;
    protected RadioButton rb_week, rb_day;
    private int themeColor;

    /**
     * Stops a second inflation when the framework calls onFinishInflate after the constructor
     * already did.
     */
    private boolean alreadyInflated = false;

    public RadioButtonTwoIndicator(Context context) {
        super(context);
        onFinishInflate();
    }

    public RadioButtonTwoIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        onFinishInflate();
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated) {
            alreadyInflated = true;
            inflate(getContext(), R.layout.dashboard_radio_button_two, this);
            initView();
        }
        super.onFinishInflate();
    }

    protected void setCheckedColor(int color){
        themeColor = color;
    }

    public void setColorThemeType(ThemeManager.ThemeType themeType) {
        // Turns the theme's dark primary color resource into a color value and stores it as the
        // checked color.
        setCheckedColor(getResources().getColor(ThemeManager.getInstance(themeType).getColorPrimaryDark2ResId()));
    }

    public void setDayChecked() {
        rb_day.setTextColor(themeColor);
        rb_week.setTextColor(getResources().getColor(R.color.progress_gray));
        rb_day.setChecked(true);
        rb_week.setChecked(false);
    }

    public void setWeekChecked() {
        rb_day.setTextColor(getResources().getColor(R.color.progress_gray));
        rb_week.setTextColor(themeColor);
        rb_day.setChecked(false);
        rb_week.setChecked(true);
    }

    public void setOnCheckChangeListener(RadioGroup.OnCheckedChangeListener listener) {
        // The group is null if the layout lacked R.id.radio_group or initView has not run.
        if(radio_group != null)
            radio_group.setOnCheckedChangeListener(listener);
        else {
            Crashlytics.log("radio_group is null in RadioButtonTwoIndicator.setOnCheckChangeListener()");
            Logger.error("radio_group is null in RadioButtonTwoIndicator.setOnCheckChangeListener()");
        }
    }

    /**
     * Checks the day button without changing any text color.
     */
    public void defaultCheck() {
        rb_day.setChecked(true);
    }

    public int getChecked() {
        // The checked button's view id, or -1 if neither is checked.
        return radio_group.getCheckedRadioButtonId();
    }

    private void initView() {
        rb_week = (RadioButton) findViewById(R.id.rb_week);
        radio_group = (RadioGroup) findViewById(R.id.radio_group);
        rb_day = (RadioButton) findViewById(R.id.rb_day);
    }
}
