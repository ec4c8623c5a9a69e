/*
 * Base activity that keeps a cached JSON snapshot of the app-state store, reacts when it changes,
 * and offers shared toolbar, status-bar, back-navigation and fragment-swapping helpers. While
 * resumed it listens to the API and app-state stores, and each notification is re-posted to the
 * main looper before onStateChangedFunction compares a fresh snapshot from getStateFromStore with
 * _state. Fragment helpers place fragments into the container id given by setFrameID, which must
 * be called first.
 */
package com.pelraro.hehahealth.ui.base;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.CallSuper;
import android.support.annotation.ColorInt;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import com.cedarsoftware.util.DeepEquals;
import com.pelraro.flux.Store.Store;
import com.pelraro.hehahealth.BuildConfig;
import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.api.error.ErrorHandlingManager;
import com.pelraro.hehahealth.core.WalkingManager;
import com.pelraro.hehahealth.flux.store.APIStore;
import com.pelraro.hehahealth.flux.store.AppStateStore;
import com.pelraro.hehahealth.flux.store.Payload;
import com.pelraro.hehahealth.ui.theme.ThemeManager;
import com.pelraro.hehahealth.ui.walkingnextview.CustomizeToolBar;
import com.pelraro.hehahealth.utility.BaseErrorUtils;
import com.pelraro.hehahealth.utility.device.AppUpdateUtil;
import com.pelraro.lib.envswitcher.EnvSwitcher;
import com.pelraro.sdk.core.APIException;

import io.swagger.client.model.UpdateInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseActivity extends AppCompatActivity implements Store.StateChangeListener {

    /**
     * Set to this activity in onCreate, so subclasses can pass it where a Context is needed.
     */
    protected Context mContext;
    public CustomizeToolBar base_toolbar;
    /**
     * Id of the container view used by changeFragment and addFragment; it stays 0 until setFrameID
     * is called.
     */
    int frame_id;
    /**
     * Last snapshot seen by onStateChangedFunction; null until the first notification, so that
     * first notification always counts as a change.
     */
    protected JSONObject _state;
    /**
     * Bound to the main looper so store callbacks from any thread are handled on the UI thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;

        WalkingManager.getInstance().updateUserStatus(mContext);

        // Non-null only if a view with this id is already in the window at this point; initToolBar
        // checks for null before using it.
        base_toolbar = (CustomizeToolBar) findViewById(R.id.toolbar);

    }

    protected void init() {}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Home is consumed here by returning true; every other item goes to the framework.
        boolean retval = true;

        if (item.getItemId() == android.R.id.home) {
            onHomeClick();
        } else {
            retval = super.onOptionsItemSelected(item);
        }

        return retval;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Subscribing here and unsubscribing in onPause limits notifications to the resumed
        // period.
        APIStore.instance().subscribe(this);
        AppStateStore.instance().subscribe(this);

        // Check for a possible app update
        AppUpdateUtil.checkAppVersion(this);

        // The environment switcher is only set up for this build type, and it is set up again on
        // each resume.
        if (BuildConfig.BUILD_TYPE.equals("releaseUAT")) {
            initSwitcher();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        APIStore.instance().unsubscribe(this);
        AppStateStore.instance().unsubscribe(this);
    }

    /**
     * A subclass can override this to add keys; onStateChangedFunction compares the whole object,
     * so a change in any key counts.
     */
    protected JSONObject getStateFromStore() {
        JSONObject state = new JSONObject();
        try {
            state.put(Payload.UpdateInfo.key, AppStateStore.instance().getLastUpdateInfoCopy());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return state;
    }

    @Override
    @CallSuper
    public void onStateChanged() {
        // Posting keeps the snapshot comparison and the dialogs it may show off the notifying
        // thread.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                onStateChangedFunction();
            }
        });
    }

    protected void onStateChangedFunction() {
        JSONObject oldState = _state;
        JSONObject newState = getStateFromStore();

        // Deep comparison, so a newly built but equal object does not fire the update check again.
        if(!DeepEquals.deepEquals(oldState, newState)) {
            AppUpdateUtil.checkUpdateInfo(this, (UpdateInfo) newState.opt(Payload.UpdateInfo.key));
            _state = newState;
        }

        // Runs on every notification, even when the snapshot did not change.
        BaseErrorUtils.getInstance(this)
                .showAPIErrorsIfNecessary();    /* Displays API errors if needed */
    }

    @Override
    protected void onDestroy() {
        // Released before super.onDestroy so the helper is torn down while this activity is still
        // valid.
        BaseErrorUtils.getInstance(this)
                .destroy();
        super.onDestroy();
    }

    public void onHehaApiError(APIException exception) {
        ErrorHandlingManager.instance().handleHehaAPIError(exception);
    }

    protected void initToolBar() {
        if (base_toolbar != null) {
            base_toolbar.setAct(this);
            base_toolbar.setSupportActionBar();
            base_toolbar.init();
        }
    }

    protected void initStatusBar() {
        int customColorResId = 0;

        if (ThemeManager.getInstance(getActivityThemeType()) != null) {
            customColorResId =
                    ThemeManager.getInstance(getActivityThemeType()).getColorPrimarySemiTransparentBlackOverlayResId();
        }

        // Here the theme counts as general when the theme manager gives no color resource id (0),
        // whatever the theme type.
        boolean isGeneralTheme = (customColorResId == 0) ? true : false;
        boolean isStatusBarColorChanged = false;

        if(getStatusBarColor() != getResources().getColor(R.color.status_bar_default)) {
            isStatusBarColorChanged = true;
        }

        // Example: with the defaults the color matches status_bar_default and no theme color id
        // exists, so the window is left alone; a subclass that overrides getStatusBarColor gets
        // its own color, which wins over a theme color.
        if (!isGeneralTheme || isStatusBarColorChanged) {
            // setStatusBarColor exists only from API 21, so older devices keep the system status
            // bar.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS); //需要設置這個 flag 才能調用 setStatusBarColor 來設置狀態列
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                if(isStatusBarColorChanged) {
                    window.setStatusBarColor(getStatusBarColor());
                } else {
                    window.setStatusBarColor(getResources().getColor(customColorResId)); //設置狀態列的顏色
                }
            }
        }
    }

    protected ThemeManager.ThemeType getActivityThemeType() {
        return ThemeManager.ThemeType.GENERAL;
    }

    @ColorInt protected int getStatusBarColor() {
        return getResources().getColor(R.color.status_bar_default);
    }

    protected void onHomeClick() {
        finish();
    }

    public void setFrameID(int id) {
        this.frame_id = id;
    }

    public void changeFragment(Fragment fragment) {
        changeFragment(fragment, true);
    }

    /**
     * The fragment's simple class name is both its tag and its back-stack name, so two instances
     * of one class share both.
     */
    public void changeFragment(Fragment fragment, boolean custom_animation) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fmtr = fm.beginTransaction();

        if (custom_animation) {
            fmtr.setCustomAnimations(R.anim.anim_slide_from_right, R.anim.anim_slide_to_left, R.anim.anim_slide_from_left, R.anim.anim_slide_to_right);
        }

        fmtr.replace(frame_id, fragment, fragment.getClass().getSimpleName());
        fmtr.addToBackStack(fragment.getClass().getSimpleName());
        fmtr.commit();
    }


    @Override
    public void onBackPressed() {
        Log.d("give me answer","give me answer" + getSupportFragmentManager().getBackStackEntryCount() + " " );
        // With one entry left, the activity finishes instead of popping it, because popping would
        // undo the first transaction and leave the container as it was before.
        if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    private void initSwitcher(){
        EnvSwitcher.getInstance().init(this, WalkingManager.list, BaseActivity.class);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The switcher sees each touch first; when it returns true the activity's own handling is
        // skipped.
        return EnvSwitcher.getInstance().onTouchEvent(event) || super.onTouchEvent(event);
    }

    public int getFrame_id(){
       return this.frame_id;
    }

    /**
     * Unlike changeFragment, this stacks the new fragment over the current one instead of
     * replacing it, always with the slide animations.
     */
    public void addFragment(Fragment fragment){
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fmtr = fm.beginTransaction();
        fmtr.setCustomAnimations(R.anim.anim_slide_from_right, R.anim.anim_slide_to_left, R.anim.anim_slide_from_left, R.anim.anim_slide_to_right);
        fmtr.add(frame_id, fragment, fragment.getClass().getSimpleName());
        fmtr.addToBackStack(fragment.getClass().getSimpleName());
        fmtr.commit();
    }


}
