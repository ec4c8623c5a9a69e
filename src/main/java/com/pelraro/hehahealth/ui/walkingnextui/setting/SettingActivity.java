/*
 * Hosts the help and about-app settings screens in R.id.setting_main. The fragment shown first is
 * chosen from an int extra holding a TARGET ordinal.
 */
package com.pelraro.hehahealth.ui.walkingnextui.setting;

import android.content.Intent;
import android.os.Bundle;

import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.ui.base.BaseActivity;
import com.pelraro.hehahealth.ui.walkingnextview.CustomizeToolBar;

public class SettingActivity extends BaseActivity {

    /**
     * The value stored under this key is a TARGET ordinal, so reordering the enum changes which
     * fragment an existing int opens.
     */
    public static final String BUNDLE_KEY_DEFAULT_TARGET_FRAGMENT = "default_target_fragment";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_main);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();

        if (bundle!=null)
        {
            // getInt returns 0 when the key is absent, which equals HELP's ordinal. Extras lacking
            // this key therefore still open the help fragment.
            int defaultTarget = bundle.getInt(BUNDLE_KEY_DEFAULT_TARGET_FRAGMENT);

            // The container must be set before changeFragment places a fragment.
            setFrameID(R.id.setting_main);

            if (defaultTarget == TARGET.HELP.ordinal())
            {
                // target is setting help fragment
                changeFragment(new SettingHelpFragment(), false );
            } else
            if (defaultTarget == TARGET.ABOUT_HEHA_APP.ordinal())
            {
                // target is about heha app fragment
                changeFragment(new AboutHehaFragment(), false );
            }
        }


        base_toolbar = (CustomizeToolBar) findViewById(R.id.toolbar) ;

        initToolBar();
        init();
        initStatusBar();
    }

    /**
     * Callers pass ordinal() values, so the declaration order here is the contract: HELP is 0,
     * ABOUT_HEHA_APP is 1.
     */
    public enum TARGET
    {
        HELP,
        ABOUT_HEHA_APP
    }
}
