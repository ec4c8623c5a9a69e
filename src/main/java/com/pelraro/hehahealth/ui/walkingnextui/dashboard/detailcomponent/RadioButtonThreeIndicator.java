/*
 * A three-option radio selector for hour, day and week that inflates its own layout and tints the
 * checked option with a theme color while the other two turn gray. Call setColorThemeType or
 * setCheckedColor before any set*Checked method, because themeColor stays 0, a transparent color,
 * until then. Listeners and the checked id come from the inner RadioGroup.
 */
package com.pelraro.hehahealth.ui.walkingnextui.dashboard.detailcomponent;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.ui.theme.ThemeManager;

public class RadioButtonThreeIndicator extends LinearLayout {
    private RadioGroup radio_group;
    private RadioButton rb_hour, rb_day, rb_week;
    private int themeColor;

    /**
     * Guards against a second inflation, since the constructors call onFinishInflate and the
     * framework calls it again after XML inflation.
     */
    private boolean alreadyInflated = false;

    public RadioButtonThreeIndicator(Context context) {
        super(context);
        onFinishInflate();
    }

    public RadioButtonThreeIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        onFinishInflate();
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated) {
            alreadyInflated = true;
            // Attaches the inflated children to this layout, so initView can find them with
            // findViewById.
            inflate(getContext(), R.layout.dashboard_radio_button_three, this);
            initView();
        }
        super.onFinishInflate();
    }

    public void setColorThemeType(ThemeManager.ThemeType colorThemeType) {
        // Resolves the theme's dark primary color resource to a color value.
        setCheckedColor(getResources().getColor(ThemeManager.getInstance(colorThemeType).getColorPrimaryDark2ResId()));
    }

    protected void setCheckedColor(int color){
        themeColor = color;
    }

    /**
     * Each set*Checked method sets all three buttons at once, giving one themed and checked option
     * and two gray unchecked ones.
     */
    public void setHourChecked() {
        rb_hour.setTextColor(themeColor);
        rb_day.setTextColor(getResources().getColor(R.color.progress_gray));
        rb_week.setTextColor(getResources().getColor(R.color.progress_gray));
        rb_hour.setChecked(true);
        rb_day.setChecked(false);
        rb_week.setChecked(false);
    }

    public void setDayChecked() {
        rb_hour.setTextColor(getResources().getColor(R.color.progress_gray));
        rb_day.setTextColor(themeColor);
        rb_week.setTextColor(getResources().getColor(R.color.progress_gray));
        rb_hour.setChecked(false);
        rb_day.setChecked(true);
        rb_week.setChecked(false);
    }

    public void setWeekChecked() {
        rb_hour.setTextColor(getResources().getColor(R.color.progress_gray));
        rb_day.setTextColor(getResources().getColor(R.color.progress_gray));
        rb_week.setTextColor(themeColor);
        rb_hour.setChecked(false);
        rb_day.setChecked(false);
        rb_week.setChecked(true);
    }

    public void setOnCheckChangeListener(RadioGroup.OnCheckedChangeListener listener) {
        radio_group.setOnCheckedChangeListener(listener);
    }

    public int getChecked() {
        // Returns the checked button's view id, or -1 when none is checked.
        return radio_group.getCheckedRadioButtonId();
    }

    /**
     * Only checks the day button; text colors are left as they are.
     */
    public void defaultCheck() {
        rb_day.setChecked(true);
    }

    private void initView() {
        radio_group = (RadioGroup) findViewById(R.id.radio_group);
        rb_week = (RadioButton) findViewById(R.id.rb_week);
        rb_day = (RadioButton) findViewById(R.id.rb_day);
        rb_hour = (RadioButton) findViewById(R.id.rb_hour);
    }
}
