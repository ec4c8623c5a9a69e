/*
 * Hosts the device screen. On creation it sets up the toolbar, registers the shared
 * BluetoothManager receiver for adapter on/off changes, and on a fresh start shows
 * DeviceMainFragment with the launching intent's extras. Each fragment swap goes onto the back
 * stack. Back and the toolbar home button finish the activity once only one entry remains, rather
 * than popping to an empty container. The receiver registered in init is unregistered in
 * onDestroy.
 */
package com.pelraro.hehahealth.ui.walkingnextui.device;

import android.bluetooth.BluetoothAdapter;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;

import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.core.BluetoothManager;
import com.pelraro.hehahealth.ui.base.BaseActivity;
import com.pelraro.hehahealth.ui.walkingnextview.CustomizeToolBar;

public class DeviceActivity extends BaseActivity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_manager_main);

        base_toolbar = (CustomizeToolBar) findViewById(R.id.toolbar);

        init();
        initStatusBar();
        initToolBar();
        // Only on a fresh start: after recreation the fragment manager restores the existing
        // fragment, so adding another here would stack a duplicate.
        if (savedInstanceState == null) {
            initFragment();
        }

    }


    @Override
    protected void init() {
        super.init();

        // Paired with the unregister in onDestroy.
        registerReceiver(BluetoothManager.getInstance().receiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(BluetoothManager.getInstance().receiver);
    }

    protected void initFragment() {

        DeviceMainFragment deviceMainFragment = new DeviceMainFragment();
        if (getIntent().getExtras() != null) {
            deviceMainFragment.setArguments(getIntent().getExtras());
        }

        changeFragment(deviceMainFragment);
    }


    @Override
    public void changeFragment(Fragment fragment) {
        // commitAllowingStateLoss lets a swap go through even after state is saved, but that swap
        // is not restored if the activity is recreated.
        if (!isFinishing()) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.device_fragment, fragment);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }


    @Override
    public void onBackPressed() {
        // The first fragment is itself a back stack entry, so popping it would leave the container
        // blank; finishing avoids that.
        if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onHomeClick();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onHomeClick() {
        onBackPressed();
    }
}
