/*
 * Row view for one dashboard card, made of a title, an on/off switch, a drag handle and a
 * background that turns light gray when selected and white when cleared. It inflates its own cell
 * layout into itself and forwards listeners to the child views.
 */
package com.pelraro.hehahealth.ui.walkingnextui.dashboard.dashboardsetting;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.ui.walkingnextui.dashboard.helper.ItemTouchHelperViewHolder;

public class DashboardSettingItemView extends RelativeLayout implements ItemTouchHelperViewHolder {

    protected SwitchCompat switch1;
    protected TextView tv_title;
    protected ImageView handle;
    protected RelativeLayout item;

    public DashboardSettingItemView(Context context) {
        super(context);
        // A view built in code gets no XML inflation, so onFinishInflate is called by hand to
        // inflate the cell and find the children. The two-argument constructor relies on the
        // framework calling it instead.
        onFinishInflate();
    }

    public DashboardSettingItemView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    @Override
    public void onFinishInflate() {
        inflate(getContext(), R.layout.dashboard_setting_item_cell, this);

        switch1 = (SwitchCompat)findViewById(R.id.switch1);
        tv_title = (TextView)findViewById(R.id.tv_title);
        handle   = (ImageView)findViewById(R.id.handle);
        item     = (RelativeLayout)findViewById(R.id.item);

        super.onFinishInflate();
    }

    public void setTitle(int resourceID) {
        tv_title.setText(resourceID);
    }

    public void setChecked(boolean enable) {
        switch1.setChecked(enable);
    }

    @Override
    public void setOnTouchListener(View.OnTouchListener l) {
        handle.setOnTouchListener(l);
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        switch1.setOnCheckedChangeListener(listener);
    }

    @Override
    public void onItemSelected() {
        item.setBackgroundColor(Color.LTGRAY);
    }

    @Override
    public void onItemClear() {
        item.setBackgroundColor(Color.WHITE);
    }
}
