/*
 * A LinearLayout that inflates the section header layout into itself and keeps its TextView for
 * bind to set.
 */
package com.pelraro.hehahealth.ui.walkingnextui.devicemanager.alarm;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelraro.hehahealth.R;

/**
 * view holder for section headers in the alarm list
 */
public class StickyHeaderView extends LinearLayout {

    private boolean alreadyInflated_ = false;

    protected TextView tv_header;


    public StickyHeaderView(Context context) {
        super(context);

        // A view built in code gets no inflation callback, so the constructor calls
        // onFinishInflate itself. The alreadyInflated_ guard prevents a second inflation.
        onFinishInflate();
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.sticky_section_header, this);
            tv_header = (TextView) findViewById(R.id.tv_header);
        }

        super.onFinishInflate();
    }

    public void bind(String headerText) {
        tv_header.setText(headerText);
    }
}
