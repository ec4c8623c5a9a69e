/*
 * Lazily created shared helper that turns the given activity window's FLAG_KEEP_SCREEN_ON on or
 * off, so the display stays awake only while the flag is set.
 */
package com.pelraro.hehahealth.utility;

import android.app.Activity;
import android.view.WindowManager;

public class ScreenUtil {
    private static ScreenUtil _instance;

    private ScreenUtil(){

    }

    /**
     * Creates the instance on the first call and returns that same one afterwards.
     */
    public static ScreenUtil instance(){
        if(null == _instance){
            _instance = new ScreenUtil();
        }
        return _instance;
    }

    public void setKeepScreenOn(boolean isEnabled, Activity activity){
        if( isEnabled ){
            activity.getWindow().addFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );
        }else{
            activity.getWindow().clearFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );
        }
    }
}
