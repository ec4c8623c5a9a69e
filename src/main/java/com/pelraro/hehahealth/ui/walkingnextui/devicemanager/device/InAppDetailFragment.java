/*
 * Shows which sensor counts steps for the in-app device and its connection state, both read from a
 * copy held by DeviceStore, and offers a remove button. The labels are filled once the views exist
 * and again on every resume, so a state change made while the screen was hidden shows on return.
 * Removal dispatches a REMOVE_SELECTED_DEVICE action through the Dispatcher and then finishes the
 * hosting activity at once, without waiting for the store to react.
 */
package com.pelraro.hehahealth.ui.walkingnextui.devicemanager.device;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelraro.flux.Action;
import com.pelraro.flux.Dispatcher;
import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.flux.classes.Device;
import com.pelraro.hehahealth.flux.store.DeviceStore;
import com.pelraro.hehahealth.flux.store.Payload;
import com.pelraro.hehahealth.ui.base.BaseFragment;

/**
 * Detail of the phone pedometer: what counts the steps, and turning it off.
 */
public class InAppDetailFragment extends BaseFragment {

    private TextView typeText;
    private TextView stateText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.inapp_device_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        typeText = (TextView) view.findViewById(R.id.inapp_device_type);
        stateText = (TextView) view.findViewById(R.id.inapp_device_state);
        view.findViewById(R.id.inapp_device_remove).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeDevice();
            }
        });
        show();
    }

    @Override
    public void onResume() {
        super.onResume();
        show();
    }

    private void show() {
        Device device = DeviceStore.instance().getInappDeviceCopy();
        // Skips when no in-app device is stored or the text views are not bound yet, leaving the
        // labels as inflated.
        if (device == null || typeText == null) {
            return;
        }
        // ANDROID_INAPP_NATIVE picks the step-sensor label; every other device type picks the
        // motion-sensor label.
        typeText.setText(device.getDeviceType() == Device.DeviceType.ANDROID_INAPP_NATIVE
                ? R.string.inapp_device_step_sensor : R.string.inapp_device_motion_sensor);
        stateText.setText(device.getConnectionState().toString());
    }

    /**
     * Stops the pedometer and unlinks it, then closes the screen.
     */
    private void removeDevice() {
        Device device = DeviceStore.instance().getInappDeviceCopy();
        if (device != null) {
            Action action = new Action(Action.ActionType.REMOVE_SELECTED_DEVICE);
            action.addPayload(Payload.DeviceType, device.getDeviceType());
            action.addPayload(Payload.Device, device);
            Dispatcher.instance().dispatch(action);
        }
        // Runs even when no device was found, so the screen closes either way.
        getActivity().finish();
    }
}
