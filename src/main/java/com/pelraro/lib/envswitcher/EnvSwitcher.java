package com.pelraro.lib.envswitcher;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.MotionEvent;

import com.pelraro.libcore.Logger;

import java.util.List;

import pelraro.hehahealth.ApiConfig;

/**
 * Server switch of test builds: after init, a three-finger touch opens a list of the server
 * environments, and the one picked becomes the app's API server.
 */
public class EnvSwitcher {
    private static final int POINTERS_TO_OPEN = 3;

    private static EnvSwitcher _instance = null;

    private Activity _activity;
    private List<String> _environments;

    private EnvSwitcher() {
    }

    public static synchronized EnvSwitcher getInstance() {
        if (_instance == null) {
            _instance = new EnvSwitcher();
        }
        return _instance;
    }

    /**
     * @param environments names of ApiConfig.ServerEndPoint values
     * @param caller       the class that asked, for the log
     */
    public void init(Activity activity, List<String> environments, Class<?> caller) {
        _activity = activity;
        _environments = environments;
        Logger.log("EnvSwitcher init by " + caller.getSimpleName());
    }

    /**
     * @return true when the touch opened the switch
     */
    public boolean onTouchEvent(MotionEvent event) {
        if (_activity == null || _activity.isFinishing() || _environments == null) {
            return false;
        }
        if (event.getActionMasked() != MotionEvent.ACTION_POINTER_DOWN || event.getPointerCount() < POINTERS_TO_OPEN) {
            return false;
        }

        final String[] names = _environments.toArray(new String[_environments.size()]);
        new AlertDialog.Builder(_activity)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ApiConfig.setServerEndPoint(ApiConfig.ServerEndPoint.valueOf(names[which]));
                    }
                })
                .show();
        return true;
    }
}
