/*
 * A gauge view that pairs a SeekArc with labels for the current value, unit, minimum and maximum.
 * Unlike ButtonDrawerIndicator, it inflates only when the framework calls onFinishInflate, so for
 * an instance not finished by XML inflation the child fields stay null and every setter fails.
 * setColorThemeType maps one ThemeManager theme onto the arc's two colors and the value text. The
 * value label is never set from the arc in this class; it changes only through updateTextValue.
 */
package com.pelraro.hehahealth.ui.walkingnextui.dashboard.viewholder;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.ui.theme.ThemeManager;
import com.pelraro.hehahealth.ui.walkingnextui.dashboard.seekarc.SeekArc;
import com.pelraro.hehahealth.ui.walkingnextui.dashboard.seekarc.SeekArcInterface;

public class SeekArcIndicator extends LinearLayout {
    private boolean alreadyInflated_ = false;
    protected SeekArc seekArc;
    protected TextView tv_max;
    protected TextView tv_min;
    protected TextView tv_unit;
    protected TextView tv_value;

    public SeekArcIndicator(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public void onFinishInflate() {
        // Guards against inflating the layout a second time if onFinishInflate runs again, or
        // after a subclass has inflated it already.
        if (!this.alreadyInflated_ && getChildCount() == 0) {
            this.alreadyInflated_ = true;
            inflate(getContext(), R.layout.dashboard_seekacr_indicator, this);
            this.tv_value = (TextView) findViewById(R.id.tv_value);
            this.tv_unit = (TextView) findViewById(R.id.tv_unit);
            this.tv_max = (TextView) findViewById(R.id.tv_max);
            this.seekArc = (SeekArc) findViewById(R.id.seekArc);
            this.tv_min = (TextView) findViewById(R.id.tv_min);
        }
        super.onFinishInflate();
    }

    /**
     * Overloaded with setUnit(int): this version takes ready text, and the other takes a string
     * resource id.
     */
    public void setUnit(String s) {
        this.tv_unit.setText(s);
    }


    public void setUnit(int rid) {
        this.tv_unit.setText(rid);
    }

    public void setSeekArcMax(int max) {
        this.seekArc.setMax(max);
    }

    public void setMinValue(String min) {
        this.tv_min.setText(min);
    }

    public void setMaxValue(String max) {
        this.tv_max.setText(max);
    }

    protected void setSeekArcPrimaryColor(int color) {
        seekArc.setPrimaryColor(color);
    }

    protected void setTextColor(int color) {
        this.tv_value.setTextColor(color);
    }

    protected void setSeekArcSecondaryColor(int color) {
        seekArc.setSecondaryColor(color);
    }

    public void setSleepMode(boolean isOn) {
        seekArc.setIsTwoValue(isOn);
    }

    public void setInterface(SeekArcInterface seekArcInterface) {
        seekArc.setUpdateInterface(seekArcInterface);
    }

    public void updateTextValue(String value) {
        this.tv_value.setText(value);
    }


    /**
     * getColor turns each resource id into a color int: the dark1 shade paints the arc's primary
     * part, the light shade its secondary part and the dark2 shade the value text.
     */
    public void setColorThemeType(ThemeManager.ThemeType colorThemeType) {
        setSeekArcPrimaryColor(getResources().getColor(ThemeManager.getInstance(colorThemeType).getColorPrimaryDark1ResId()));
        setSeekArcSecondaryColor(getResources().getColor(ThemeManager.getInstance(colorThemeType).getColorPrimaryLightResId()));
        setTextColor(getResources().getColor(ThemeManager.getInstance(colorThemeType).getColorPrimaryDark2ResId()));
    }

}
