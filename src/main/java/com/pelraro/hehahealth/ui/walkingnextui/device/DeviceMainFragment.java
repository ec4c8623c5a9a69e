/*
 * Device selection screen that shows two device cells and opens the connection step for the one
 * tapped. A tap first asks that device's SDK handler whether the OS is supported. If it is not, a
 * dialog appears. If it is, a bundle holding the device type code is handed to a new
 * DeviceConnectionFragment on the hosting DeviceActivity. Register mode, meaning REQUEST_FLAG is
 * 101 in the arguments, controls the home button, the skip menu item and the analytics screen
 * name, and it is passed on to the next fragment.
 */
package com.pelraro.hehahealth.ui.walkingnextui.device;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.pelraro.analytics.googleanalytics.GoogleAnalyticsHandler;
import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.flux.DaoSDKHandler;
import com.pelraro.hehahealth.flux.QiSDKHandler;
import com.pelraro.hehahealth.ui.base.BaseFragment;
import com.pelraro.hehahealth.ui.walkingnextui.MainActivity;

public class DeviceMainFragment extends BaseFragment {
    /**
     * Key under which the chosen DEVICE_TYPE code is stored in the bundle given to
     * DeviceConnectionFragment.
     */
    public static final String BUNDLE_KEY_DEVICE_TYPE = "device_type";

    protected DeviceIndicator device_indicator_dao;
    protected DeviceIndicator device_indicator_qi;

    /**
     * Analytics name used in register mode. initActionBar replaces it outside register mode, and
     * both the screen visit and the click events use it.
     */
    private String screenName = "connect_device";

    /**
     * Each constant carries the int code stored in bundles. parse turns that code back into a
     * constant.
     */
    public enum DEVICE_TYPE {
        DAO(0),
        QI(1),
        INAPP(2);
        public int type;
        DEVICE_TYPE(int type) {
            this.type = type;
        }

        /**
         * Unknown codes fall back to INAPP, so parse never returns null. For example, parse(5)
         * gives INAPP.
         */
        public static DEVICE_TYPE parse(int type) {
            DEVICE_TYPE return_type;
            switch (type) {
                case 0:
                    return_type = DAO;
                    break;
                case 1:
                    return_type = QI;
                    break;
                case 2:
                    return_type = INAPP;
                    break;
                default:
                    return_type = INAPP;
            }
            return return_type;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view from the base class is used when it is not null; this fragment's own layout is
        // inflated only otherwise.
        View contentView = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_device_linking, container, false);
        }
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        my_toolbar = (Toolbar) view.findViewById(R.id.my_toolbar);

        device_indicator_dao = (DeviceIndicator) view.findViewById(R.id.device_indicator_dao);
        device_indicator_qi = (DeviceIndicator) view.findViewById(R.id.device_indicator_qi);

        // Click listeners are attached only to the indicators that the layout actually contains.
        if (device_indicator_qi != null) {
            device_indicator_qi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickQiIndicator();
                }
            });
        }
        if (device_indicator_dao != null) {
            device_indicator_dao.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickDaoIndicator();
                }
            });
        }

        // initActionBar must run before init, because it fixes screenName and init then logs the
        // screen visit under that name.
        initActionBar();
        initStatusBar();
        init();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBarTitle(R.string.link_device_select_device_setting_device_title);
        // The home button is shown only outside the register flow.
        setDisplayHomeButton(!isRegister());
        if(!isRegister()) {
            screenName = "device_selection";
        }
    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.menu_device_main, menu);
        super.onCreateOptionsMenu(menu,menuInflater);
        MenuItem skipButton = menu.findItem(R.id.action_skip);
        // Skip is meaningful only during registration, so it is hidden otherwise.
        if (!isRegister()){
            skipButton.setVisible(false);
        }
    }

    /**
     * getInt returns 0 when the key is absent, so missing arguments or a missing flag both count
     * as not registering.
     */
    private boolean isRegister(){
        return getArguments() != null && getArguments().getInt("REQUEST_FLAG") == 101;
    }

    /**
     * Both indicators are used here without null checks, so the layout must contain both of them.
     */
    protected void init() {
        device_indicator_dao.setDeviceImage(R.drawable.linkdevice_hehadao);
        device_indicator_dao.setDeviceName(R.string.link_device_select_device_heha_dao_table_cell_title_label);
        device_indicator_dao.setDeviceDescription(R.string.link_device_select_device_heha_dao_table_cell_title_detail_label);

        device_indicator_qi.setDeviceImage(R.drawable.linkdevice_hehaqi);
        device_indicator_qi.setDeviceName(R.string.link_device_select_device_heha_qi_table_cell_title_label);
        device_indicator_qi.setDeviceDescription(R.string.link_device_select_device_heha_qi_table_cell_title_detail_label);

        GoogleAnalyticsHandler.instance().visitScreen(screenName);
    }

    protected void onClickDaoIndicator(){
        // When the OS is unsupported, only the dialog is shown; nothing is navigated and no click
        // event is logged.
        if (!DaoSDKHandler.isOsSupport()) {
            showBLENotSupportDialog();
        }
        else {
            Bundle bundle = new Bundle();
            bundle.putInt(BUNDLE_KEY_DEVICE_TYPE, DEVICE_TYPE.DAO.type);
            // The register flag is carried forward so the connection fragment knows it is part of
            // registration.
            if (isRegister())
                bundle.putInt("REQUEST_FLAG", 101);
            DeviceConnectionFragment deviceConnectionFragment = new DeviceConnectionFragment();
            deviceConnectionFragment.setArguments(bundle);
            ((DeviceActivity)getActivity()).changeFragment(deviceConnectionFragment);

            // The event is logged only on the supported path, after the fragment switch has been
            // requested.
            GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", "connect_dao");
        }
    }

    /**
     * Same flow as the dao indicator, with the QI type code and its own event label.
     */
    protected void onClickQiIndicator(){
        if (!QiSDKHandler.isOsSupport()) {
            showBLENotSupportDialog();
        }
        else {
            Bundle bundle = new Bundle();
            bundle.putInt(BUNDLE_KEY_DEVICE_TYPE, DEVICE_TYPE.QI.type);
            if (isRegister())
                bundle.putInt("REQUEST_FLAG", 101);
            DeviceConnectionFragment deviceConnectionFragment = new DeviceConnectionFragment();
            deviceConnectionFragment.setArguments(bundle);
            ((DeviceActivity)getActivity()).changeFragment(deviceConnectionFragment);

            GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", "connect_qi");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Home and skip are consumed here and return true. Any other item is left to the
        // superclass.
        if (id == android.R.id.home){
            onHomeClick();
        } else if (id == R.id.action_skip) {
            onSkipClick();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Skip does nothing outside register mode. In register mode it starts MainActivity as a fresh
     * task, clearing the existing one so back cannot return here, and it disables the transition
     * animation.
     */
    protected void onSkipClick(){
        if (isRegister()) {
            Intent intent = new Intent(getActivity(), MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            getActivity().overridePendingTransition(0,0);
        }
    }

    /**
     * Single-button dialog whose button only dismisses it; showing it is also logged as its own
     * analytics screen.
     */
    private void showBLENotSupportDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(R.string.device_manager_add_device_alert_dialog_os_not_support_title)
                .setNegativeButton(R.string.device_manager_add_device_alert_dialog_os_not_support_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
        GoogleAnalyticsHandler.instance().visitScreen("device_add_wristband_alert_os_not_support");
    }
}
