/*
 * Hosts the detail fragment for one device, chosen from the int extra "Device". DAO and QI map to
 * WristbandDetailFragment, and the four in-app types map to InAppDetailFragment. The whole extras
 * bundle becomes that fragment's arguments. The toolbar home button behaves like the back button.
 */
package com.pelraro.hehahealth.ui.walkingnextui.devicemanager;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MenuItem;

import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.flux.classes.Device;
import com.pelraro.hehahealth.ui.base.BaseActivity;
import com.pelraro.hehahealth.ui.walkingnextui.devicemanager.device.InAppDetailFragment;
import com.pelraro.hehahealth.ui.walkingnextui.devicemanager.device.WristbandDetailFragment;
import com.pelraro.hehahealth.ui.walkingnextview.CustomizeToolBar;

public class DeviceManagerActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_main);

        base_toolbar = (CustomizeToolBar) findViewById(R.id.toolbar); // Attaching the layout to the toolbar object
        init();

        initToolBar();
        initStatusBar();
        initFragment();
    }

    protected void initFragment() {
        Intent intent = this.getIntent();
        Bundle bundle = intent.getExtras();
        Fragment fragment = null;

        // With no extras, fragment stays null and changeFragment is called with null.
        if (bundle != null) {
            // getInt returns 0 if the "Device" key is absent.
            int type = bundle.getInt("Device");

            // Device types not listed in this switch leave fragment null.
            switch (Device.DeviceType.fromValue(type)) {
                case DAO:
                case QI:
                    fragment = new WristbandDetailFragment();
                    break;

                case ANDROID_INAPP_NATIVE:
                case ANDROID_INAPP_CP:
                case IOS_INAPP_CP:
                case IOS_INAPP_NATIVE:
                    fragment = new InAppDetailFragment();
                    break;
            }

            if (fragment != null) {
                fragment.setArguments(bundle);
            }
        }

        // The container id is set before changeFragment places the fragment into it.
        setFrameID(R.id.device_fragment);
        changeFragment(fragment, false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean simpleflag;
        // Home is consumed here; every other item goes to the superclass.
        if (item.getItemId() == android.R.id.home) {
            onHomeClick();
            simpleflag = true;
        } else {
            simpleflag = super.onOptionsItemSelected(item);
        }
        return simpleflag;
    }

    @Override
    protected void onHomeClick()
    {
        onBackPressed();
    }
}
