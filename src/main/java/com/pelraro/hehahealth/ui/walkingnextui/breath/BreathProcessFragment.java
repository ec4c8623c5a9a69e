/*
 * Base for the breath screens shown while a measurement runs. Once the view exists it binds the
 * toolbar, sets a close icon, keeps the screen on and colors the toolbar with the theme. Tapping
 * close stops the session through the host activity, which also deletes its record. It then
 * finishes the activity after 100 ms and dispatches one more stop action after 1000 ms.
 */
package com.pelraro.hehahealth.ui.walkingnextui.breath;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.pelraro.flux.Action;
import com.pelraro.flux.Dispatcher;
import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.flux.classes.Device;
import com.pelraro.hehahealth.flux.store.Payload;
import com.pelraro.hehahealth.ui.theme.ThemeManager;
import com.pelraro.hehahealth.utility.ScreenUtil;

public class BreathProcessFragment extends BreathFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater,container,savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Subclass layouts need R.id.my_toolbar, because initActionBar calls methods on it without
        // a null check.
        my_toolbar = (Toolbar)view.findViewById(R.id.my_toolbar);
        initActionBar();
        initStatusBar();
        enableScreenOn();

    }

    @Override
    public void initActionBar() {
        super.initActionBar();
        getActionBar().setHomeAsUpIndicator(R.drawable.close);
        /**
         * Stop measuring if the home (close) button is clicked
         * */
        my_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the fragment is no longer attached this is null and the tap does nothing.
                if(getBreathProcessActivity() != null){
                    getBreathProcessActivity().stopBreathAction();
                    //send the stop breath training action once more after a delay
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Action action = new Action(Action.ActionType.WRISTBAND_SDK_STOP_BREATH_TRAINING);
                            action.addPayload(Payload.DeviceType, Device.DeviceType.QI);
                            action.addPayload(Payload.EkgMode, 2);
                            Dispatcher.instance().dispatch(action);
                        }
                    }, 1000);
                    // The finish runs at 100 ms, before the repeat stop at 1000 ms.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getBreathProcessActivity().finish();
                        }
                    }, 100);
                }
            }
        });
        my_toolbar.setBackgroundColor(getResources().getColor(ThemeManager.getInstance(getFragmentThemeType()).getColorPrimaryResId()));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onHomeClick();
            handled = true;
        }else{
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }
    /**
     * Keep the screen on
     * */
    protected void enableScreenOn(){
        ScreenUtil.instance().setKeepScreenOn(true, getActivity());
    }
}
