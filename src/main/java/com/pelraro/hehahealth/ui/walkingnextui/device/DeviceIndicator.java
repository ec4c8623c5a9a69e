/*
 * Compound view that inflates a device cell layout into itself when inflation finishes and keeps
 * references to its image and two text children. The setters take resource ids and forward them to
 * those children, so they work only after onFinishInflate has run.
 */
package com.pelraro.hehahealth.ui.walkingnextui.device;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelraro.hehahealth.R;

public class DeviceIndicator extends LinearLayout {
    protected TextView tv_device_name;
    protected ImageView iv_device_image;
    protected TextView tv_device_description;

    private boolean alreadyInflated = false;

    public DeviceIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        // The flag stops the cell layout from being inflated and attached a second time if
        // onFinishInflate runs again, which would add duplicate children.
        if (!alreadyInflated) {
            alreadyInflated = true;
            inflate(getContext(), R.layout.device_cell, this);

            iv_device_image = (ImageView) findViewById(R.id.iv_device_image);
            tv_device_name = (TextView) findViewById(R.id.tv_device_name);
            tv_device_description = (TextView) findViewById(R.id.tv_device_description);
        }

        super.onFinishInflate();
    }

    public void setDeviceImage(int imageId) {
        iv_device_image.setImageResource(imageId);
    }

    public void setDeviceName(int textResource) {
        tv_device_name.setText(textResource);
    }

    public void setDeviceDescription(int textResource) {
        tv_device_description.setText(textResource);
    }
}
