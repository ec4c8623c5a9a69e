/*
 * Compound LinearLayout that inflates device_detail_layout into itself and shows a device header:
 * name, picture, connection state, battery and last sync date. Its child views are looked up only
 * in onFinishInflate, and its only constructor takes attributes, so it must come from XML and be
 * inflated before any setter is called. The fragment calls setMode once, then the other setters
 * each time device data changes.
 */
package com.pelraro.hehahealth.ui.walkingnextui.devicemanager.device;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.flux.classes.Device.DeviceType;
import com.pelraro.hehahealth.utility.DateUtil;

import java.util.Date;

public class WristbandDetailIndicator extends LinearLayout {

    /**
     * Guards against inflating the inner layout twice if onFinishInflate runs again.
     */
    private boolean alreadyInflated_ = false;

    protected TextView tv_last_sync_date;
    protected TextView tv_battery_level;
    protected TextView tv_device_name;
    protected TextView tv_connect_status;

    protected ImageView iv_connect_status;
    protected ImageView iv_device;
    protected ImageView iv_battery_level;

    protected LinearLayout ll_connect_container;
    protected LinearLayout ll_battery_container;

    public WristbandDetailIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;

            // Inflated into this layout itself, so the lookups below search its own children.
            inflate(getContext(), R.layout.device_detail_layout, this);

            tv_last_sync_date = (TextView) findViewById(R.id.tv_last_sync_date);
            tv_battery_level = (TextView) findViewById(R.id.tv_battery_level);
            iv_connect_status = (ImageView) findViewById(R.id.iv_connect_status);
            ll_battery_container = (LinearLayout) findViewById(R.id.ll_battery_container);

            tv_device_name = (TextView) findViewById(R.id.tv_device_name);
            tv_connect_status = (TextView) findViewById(R.id.tv_connect_status);
            iv_device = (ImageView) findViewById(R.id.iv_device);
            ll_connect_container = (LinearLayout) findViewById(R.id.ll_connect_container);
            iv_battery_level = (ImageView) findViewById(R.id.iv_battery_level);
        }

        super.onFinishInflate();
    }

    /**
     * DAO shows the percentage text and QI hides it while keeping its space; the in-app phone
     * modes remove the battery and connection rows with GONE. Any other type leaves the views as
     * they are.
     */
    public void setMode(DeviceType type) {
        switch (type) {
            case DAO: {
                tv_battery_level.setVisibility(View.VISIBLE);

                tv_device_name.setText(R.string.device_manager_my_device_setting_heha_dao_label);
                iv_device.setImageResource(R.drawable.devicemanager_dao);
                break;
            }
            case QI:
                tv_battery_level.setVisibility(View.INVISIBLE);

                tv_device_name.setText(R.string.device_manager_my_device_setting_heha_qi_label);
                iv_device.setImageResource(R.drawable.devicemanager_qi);
                break;
            case ANDROID_INAPP_NATIVE:
            case ANDROID_INAPP_CP:
                iv_device.setImageResource(R.drawable.phone_image);
                tv_device_name.setText(R.string.device_manager_select_device_inapp_mode_table_cell_title_label);
                ll_battery_container.setVisibility(GONE);
                ll_connect_container.setVisibility(GONE);
                break;
            default:
                break;
        }
    }

    /**
     * The battery row is visible only while connected; INVISIBLE keeps its space so the layout
     * does not jump.
     */
    public void setConnectionStatus(boolean status) {
        if (status) {

            ll_battery_container.setVisibility(View.VISIBLE);

            iv_connect_status.setImageResource(R.drawable.device_connected);
            tv_connect_status.setText(R.string.device_manager_my_device_setting_connection_status_connected_label);
        } else {

            ll_battery_container.setVisibility(View.INVISIBLE);

            iv_connect_status.setImageResource(R.drawable.device_disconnected);
            tv_connect_status.setText(R.string.device_manager_my_device_setting_connection_status_not_connected_label);
        }
    }

    /**
     * Four icon ranges: at most 25, at most 50, at most 75, and anything above. For example, 60
     * gives device_batt_3 and the text "60%". Values are not clamped, so a negative level gets the
     * first icon and one above 100 gets the fourth.
     */
    public void setBatteryLevel(int level) {
        if (level <= 25) {
            iv_battery_level.setImageResource(R.drawable.device_batt_1);
        } else if (level <= 50) {
            iv_battery_level.setImageResource(R.drawable.device_batt_2);
        } else if (level <= 75) {
            iv_battery_level.setImageResource(R.drawable.device_batt_3);
        } else {
            iv_battery_level.setImageResource(R.drawable.device_batt_4);
        }

        String levelString = level + "%";
        tv_battery_level.setText(levelString);
    }

    /**
     * A null date shows "-" in the same placeholder string.
     */
    public void setSyncDate(Date date) {
        if (date != null) {
            tv_last_sync_date.setText(getContext().getString(R.string.device_manager_my_device_setting_last_synchronize_with_placeholder_label, DateUtil.formatDeviceDetailSyncDate(getContext(), date)));
        } else {
            tv_last_sync_date.setText(getContext().getString(R.string.device_manager_my_device_setting_last_synchronize_with_placeholder_label, "-"));
        }
    }

}
