/*
 * Base fragment that mirrors BaseActivity's store handling and adds helpers for the host
 * activity's action bar and status bar. While resumed it listens to the app-state store only, and
 * each notification is re-posted to the main looper before a fresh snapshot is deep-compared with
 * _state to decide whether to run the update-info check. The action-bar helpers cast the host to
 * AppCompatActivity. They also rely on the custom title view that initActionBar installs, which in
 * turn relies on my_toolbar from onViewCreated.
 */
package com.pelraro.hehahealth.ui.base;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.CallSuper;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.cedarsoftware.util.DeepEquals;
import com.pelraro.flux.Store.Store;
import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.flux.store.AppStateStore;
import com.pelraro.hehahealth.flux.store.Payload;
import com.pelraro.hehahealth.ui.theme.ThemeManager;
import com.pelraro.hehahealth.utility.BaseErrorUtils;
import com.pelraro.hehahealth.utility.device.AppUpdateUtil;

import io.swagger.client.model.UpdateInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseFragment extends Fragment implements Store.StateChangeListener {

    /**
     * Found in onViewCreated and null before that, or when the layout has no view with this id.
     */
    protected Toolbar my_toolbar;

    /**
     * Null until the first notification, so that notification always counts as a change.
     */
    protected JSONObject _state;
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Without this flag the fragment gets no menu callbacks, so the home handling in
        // onOptionsItemSelected would never run.
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        my_toolbar = (Toolbar) view.findViewById(R.id.my_toolbar);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean retval = true;

        if (item.getItemId() == android.R.id.home) {
            onHomeClick();
        } else {
            retval = super.onOptionsItemSelected(item);
        }

        return retval;
    }

    /**
     * Must be called after onViewCreated, since it installs my_toolbar as the host's action bar;
     * the host must be an AppCompatActivity or the cast fails.
     */
    protected void initActionBar() {

        ((AppCompatActivity) getActivity())
                .setSupportActionBar(my_toolbar);

        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();

        if (actionBar != null) {
            // This custom centered view holds the actionbar_textview that the setActionBarTitle
            // overloads write into.
            View centerView = getActivity().getLayoutInflater().inflate(R.layout.actionbar_center_layout, null);
            ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,
                    ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
            actionBar.setCustomView(centerView, layoutParams);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
            setDisplayHomeButton(true);
            actionBar.setElevation(0);
        } else {
            Log.d(getClass().getSimpleName(), "actionBar not found");
        }
    }

    protected void initStatusBar() {
        // Unlike BaseActivity, the general case is judged here by the theme type itself, and a
        // custom theme also needs a non-zero color resource id.
        boolean isGeneralTheme = (getFragmentThemeType().equals(ThemeManager.ThemeType.GENERAL))? true : false;

        int customColorResId = 0;
        if (ThemeManager.getInstance(getFragmentThemeType()) != null) {
            customColorResId =
                    ThemeManager.getInstance(getFragmentThemeType()).getColorPrimarySemiTransparentBlackOverlayResId();
        }

        boolean useDefaultStatusBar = true;  /* true: no theme color to apply to the status bar */
        // Example: a non-general theme with an id of 0 still keeps the default bar, unless
        // getStatusBarColor is overridden.
        if (!isGeneralTheme && customColorResId != 0) {
            useDefaultStatusBar = false;     /* The custom theme provides its own status bar color */
        }

        boolean isStatusBarColorChanged = false;
        if(getStatusBarColor() != getResources().getColor(R.color.status_bar_default)) {
            isStatusBarColorChanged = true;
        }

        if (!useDefaultStatusBar || isStatusBarColorChanged) {
            // setStatusBarColor exists only from API 21.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getActivity().getWindow();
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

    @ColorInt protected int getStatusBarColor() {
        return getResources().getColor(R.color.status_bar_default);
    }

    protected ThemeManager.ThemeType getFragmentThemeType() {
        return ThemeManager.ThemeType.GENERAL;
    }

    /**
     * Expects the custom view set by initActionBar; the null check covers only a missing action
     * bar.
     */
    public void setActionBarTitle(String title) {
        ActionBar abar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (abar != null) {
            TextView tv_title = (TextView)abar.getCustomView().findViewById(R.id.actionbar_textview);
            tv_title.setText(title);
        }
    }

    public void setActionBarTitle(int textResource) {
        ActionBar abar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (abar != null) {
            TextView tv_title = (TextView)abar.getCustomView().findViewById(R.id.actionbar_textview);
            tv_title.setText(textResource);
        }
    }

    public ActionBar getActionBar(){
        return ((AppCompatActivity) getActivity()).getSupportActionBar();
    }

    public void setDisplayHomeButton(Boolean enable) {
        ActionBar actionBar = ((AppCompatActivity)getActivity()).getSupportActionBar();

        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(enable);
            actionBar.setDisplayHomeAsUpEnabled(enable);
        }
    }

    /**
     * Returns null when the host is not a BaseActivity, so callers must check before using it.
     */
    public BaseActivity getBaseActivity() {
        BaseActivity retval = null;
        if (getActivity() instanceof BaseActivity) {
            retval = (BaseActivity)this.getActivity();
        }
        return retval;
    }

    /**
     * Finishes the whole host activity rather than popping this fragment.
     */
    protected void onHomeClick() {
        getActivity().finish();
    }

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
    public void onResume() {
        super.onResume();
        // Only the app-state store is watched here; the API store is left to BaseActivity.
        AppStateStore.instance().subscribe(this);
        AppUpdateUtil.checkAppVersion(getContext());
    }

    @Override
    public void onPause() {
        super.onPause();
        AppStateStore.instance().unsubscribe(this);
    }

    @Override
    @CallSuper
    public void onStateChanged() {
        // Keeps the comparison and any dialogs on the main thread.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                onStateChangedFunction();
            }
        });
    }

    /**
     * Private here, so subclasses can change the snapshot only by overriding getStateFromStore.
     */
    private void onStateChangedFunction() {
        JSONObject oldState = _state;
        JSONObject newState = getStateFromStore();

        if(!DeepEquals.deepEquals(oldState, newState)) {
            AppUpdateUtil.checkUpdateInfo(getContext(), (UpdateInfo) newState.opt(Payload.UpdateInfo.key));
            _state = newState;
        }

        // Runs on every notification, changed snapshot or not.
        BaseErrorUtils.getInstance(getContext())
                .showAPIErrorsIfNecessary();    /* Displays API errors if needed */
    }

    @Override
    public void onDestroy() {
        BaseErrorUtils.getInstance(getContext())
                .destroy();
        super.onDestroy();
    }
}
