/*
 * A profile section that groups a wristband device row, an in-app pedometer row and an add-device
 * entry, and forwards their clicks to a single onDeviceClickListener. On first inflation it looks
 * up the children and wires the in-app and add-device clicks only when those views exist. It then
 * calls initListener and init, and both expect the wristband row to be present. setDevice decides
 * whether the wristband row is shown and fills it through setDeviceInfo, while the status text
 * always comes from the linked device in DeviceStore.
 */
package com.pelraro.hehahealth.ui.walkingnextview.profileitemview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.flux.classes.Device;
import com.pelraro.hehahealth.flux.store.DeviceStore;
import com.pelraro.hehahealth.utility.DeviceStatusUtils;
import com.pelraro.libcore.Logger;

public class ProfileDeviceSetItemView extends LinearLayout {

    private static final String TAG = "ProfileDeviceSetItem";
    /**
     * Holds the last info passed to setDeviceInfo and stays null until then; the wristband click
     * and long-click callbacks pass it to the listener.
     */
    DeviceInfo info;

    ProfileDeviceItemView wristbandView;
    ProfileInAppItemView in_app;

    /**
     * One listener serves all three actions; each call site checks it for null, so while it is
     * unset the clicks are dropped.
     */
    private onDeviceClickListener onDeviceClickListener;
    private boolean alreadyInflated_ = false;

    public ProfileDeviceSetItemView(Context context) {
        super(context);
        Log.d(TAG, "ProfileDeviceSetItemView-1");
    }

    public ProfileDeviceSetItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Log.d(TAG, "ProfileDeviceSetItemView-2");
    }

    public void setOnDeviceClickListener(onDeviceClickListener onDeviceClickListener) {
        this.onDeviceClickListener = onDeviceClickListener;
    }

    @Override
    public void onFinishInflate() {

        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.listview_cell_profile_subitem_deviceset, this);

            wristbandView = (ProfileDeviceItemView) findViewById(R.id.wristband);

            in_app = (ProfileInAppItemView) findViewById(R.id.in_app);

            if (in_app != null) {
                in_app.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onInAppClick();
                    }
                });
            }

            View addDeviceView = findViewById(R.id.add_device);
            if (addDeviceView != null) {
                addDeviceView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onDeviceClick();
                    }
                });
            }
            initListener();
            init();
        }

        super.onFinishInflate();
    }

    protected void init() {
        // Only the presence of a linked device is checked here: with none, the wristband row
        // starts hidden, and a later setDevice call can show it.
        Device device = DeviceStore.instance().getLinkedDeviceCopy();

        if (device == null) {
            wristbandView.setVisibility(View.GONE);
        }
    }

    protected void initListener() {
        wristbandView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (onDeviceClickListener != null) {
                    onDeviceClickListener.onDeviceClick(info, ActionType.CLICK);
                }
            }
        });
        wristbandView.setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                Logger.log("long click listener");
                if (onDeviceClickListener != null) {
                    onDeviceClickListener.onDeviceClick(info, ActionType.LONG_CLICK);
                }
                // Returning true consumes the long press, so no ordinary click is delivered for
                // the same gesture.
                return true;
            }
        });
    }

    public void setDeviceInfo(DeviceInfo info) {
        this.info = info;

        // DAO gets its own label and image; every other type, QI included, takes the QI label and
        // image.
        if (info.type == Device.DeviceType.DAO) {
            wristbandView.setDeviceName(R.string.link_device_select_device_heha_dao_table_cell_title_label);
            wristbandView.setImage(R.drawable.devicemanager_dao);
        } else {
            wristbandView.setDeviceName(R.string.link_device_select_device_heha_qi_table_cell_title_label);
            wristbandView.setImage(R.drawable.devicemanager_qi);
        }

        Device device = DeviceStore.instance().getLinkedDeviceCopy();

        // The status comes from the linked device, not from info; with no linked device the
        // previous status text stays in place.
        if (device != null) {
            wristbandView.setDeviceStatus(DeviceStatusUtils.getStringOfDeviceStatus(getContext(), device));
        }
    }

    protected void onDeviceClick() {
        if (onDeviceClickListener != null) {
            onDeviceClickListener.onAddDeviceClick();
        }
    }

    protected void onInAppClick() {
        if (onDeviceClickListener != null) {
            onDeviceClickListener.onInAppClick();
        }
    }

    public void setDevice(Device device) {
        DeviceInfo mInfo = null;
        // Only DAO and QI devices fill and show the row; null or any other type hides it and
        // leaves the stored info unchanged.
        if (  (device != null) && (   (device.getDeviceType() == Device.DeviceType.DAO)
                                   || (device.getDeviceType() == Device.DeviceType.QI))) {
            mInfo = new DeviceInfo(device.getDeviceType(), device.getConnectionState(), device.getSerialNumber());
            
            wristbandView.setVisibility(View.VISIBLE);
        } else {
            wristbandView.setVisibility(View.GONE);
        }
            
        if ( mInfo != null ) {
            setDeviceInfo(mInfo);
        }
    }

    public enum ActionType {
        LONG_CLICK, CLICK
    }

    public interface onDeviceClickListener {
        void onDeviceClick(DeviceInfo info, ActionType type);

        void onAddDeviceClick();

        void onInAppClick();
    }

    public enum PedometerStatus {
        ON, OFF
    }

    public static class DeviceInfo {
        public Device.DeviceType type;
        public Device.ConnectionState state;
        public String serialNumber;
        public String sdk_status;

        /**
         * Status-only form: state and serialNumber stay null.
         */
        public DeviceInfo(Device.DeviceType type, String sdk_status) {
            this.type = type;
            this.sdk_status = sdk_status;
        }

        /**
         * Linked-device form: sdk_status stays null.
         */
        public DeviceInfo(Device.DeviceType type, Device.ConnectionState state, String serialNumber) {
            this.type = type;
            this.state = state;
            this.serialNumber = serialNumber;
        }
    }

    public void setPedometerStatus(PedometerStatus status) {
        // Any value other than ON, null included, shows the off status.
        if (status == PedometerStatus.ON) {
            in_app.setStatus(ProfileInAppItemView.Status.ON);
        } else {
            in_app.setStatus(ProfileInAppItemView.Status.OFF);
        }
    }
}
