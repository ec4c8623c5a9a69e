/*
 * Recycler adapter for the dashboard settings list, with one row per dashboard card showing its
 * title and an on/off switch. getData pulls the order list and the show map from the finder, using
 * the JSON state given to setLatestState. Rows then read and write those same objects. A switch
 * change updates the map and logs an analytics event, touching a row's handle asks the drag
 * listener to start a drag, and moves and dismissals edit the order list. The fragment reads both
 * objects back through the getters when the user completes.
 */
package com.pelraro.hehahealth.ui.walkingnextui.dashboard.dashboardsetting;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.pelraro.analytics.googleanalytics.GoogleAnalyticsHandler;
import com.pelraro.hehahealth.flux.store.DashboardStore;
import com.pelraro.hehahealth.flux.store.DashboardStore.Holder;
import com.pelraro.hehahealth.ui.walkingnextui.base.RecyclerViewAdapterBase;
import com.pelraro.hehahealth.ui.walkingnextui.base.ViewWrapper;
import com.pelraro.hehahealth.ui.walkingnextui.dashboard.helper.ItemTouchHelperAdapter;
import com.pelraro.hehahealth.ui.walkingnextui.dashboard.helper.OnStartDragListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONObject;

public class DashboardSettingAdapter extends RecyclerViewAdapterBase<Holder, View> implements ItemTouchHelperAdapter {

    private OnStartDragListener mDragStartListener;
    protected Context context;

    /**
     * Order of the rows; it stays null until getData runs, and getItemCount reads it directly.
     */
    private ArrayList<Holder> _displayHolder = null;
    /**
     * Show flag per holder, edited in place by the row switches.
     */
    private HashMap<Holder, Boolean> _userShowHolder = null;

    DisplayHolderFinderImpl finder;
    private JSONObject latestState;

    /**
     * Analytics name for switch events; the fragment logs under its own name.
     */
    private String screenName = "dashboard_setting";

    DashboardSettingAdapter(Context context) {
        this.context = context;
        init();
    }

    private void init() {
        finder = new DisplayHolderFinderImpl();
    }

    /**
     * Replaces the context and the finder, while the lists already loaded and latestState are
     * kept.
     */
    public void rebind(Context context) {
        this.context = context;
        init();
    }

    protected void getData() {
        // Both lists come out of the state object, so edits here change the cloned objects that
        // the fragment created.
        finder.setState(latestState);
        _displayHolder = finder.getHolderList();
        _userShowHolder = finder.getUserDisplaySetting();
    }

    public void setDragStartListener(OnStartDragListener dragStartListener) {
        mDragStartListener = dragStartListener;
    }

    @Override
    protected View onCreateItemView(ViewGroup parent, int viewType) {
        return new DashboardSettingItemView(context);
    }

    @Override
    public void onBindViewHolder(final ViewWrapper<View> holder, int position) {
        DashboardSettingItemView view = (DashboardSettingItemView) holder.getView();

        final Holder holderItem = _displayHolder.get(position);
        // The Boolean is unboxed, so every holder in the order list needs an entry in the show
        // map.
        boolean isShow = _userShowHolder.get(holderItem);

        view.setVisibility(View.VISIBLE);
        view.setTitle(DashboardStore.instance().getTitle(holderItem));
        // The listener is cleared before setChecked so that a recycled view's old listener, bound
        // to another holder, does not record this bind as a user change.
        view.setOnCheckedChangeListener(null);
        view.setChecked(isShow);

        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
                    // Returning false lets the handle still receive the rest of the touch event.
                    mDragStartListener.onStartDrag(holder);
                }
                return false;
            }
        });

        view.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Writes into the shared map that the fragment dispatches when the user completes.
                _userShowHolder.put(holderItem, isChecked);
                GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", getTrackingButtonName(holderItem)
                        , null, "on", Boolean.toString(isChecked));
            }
        });
    }

    /**
     * Returns an empty name for any holder not listed.
     */
    protected  String getTrackingButtonName(Holder holder) {
        String name = "";
        switch (holder) {
            case DEVICE_INFO: name = "device_onoff"; break;
            case STEP_COUNT: name = "walking_onoff"; break;
            case SLEEP_COUNT: name = "sleeping_onoff"; break;
            case HEART_RATE_VARIABILITY: name = "hrv_onoff"; break;
            case BREATH_TRAINING: name = "breath_onoff"; break;
            case LEADERBOARD: name = "leaderboard_onoff"; break;
            default: break;
        }
        return name;
    }

    @Override
    public void onItemDismiss(int position) {
        _displayHolder.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Swaps the two entries, then tells the RecyclerView so that the rows move on screen.
        Collections.swap(_displayHolder, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);

        return true;
    }

    @Override
    public int getItemCount() {
        return _displayHolder.size();
    }

    public ArrayList<Holder> getDisplayHolder() {
        return _displayHolder;
    }

    public HashMap<Holder, Boolean> getUserShowHolder() {
        return _userShowHolder;
    }

    public void setLatestState(JSONObject state) {
        this.latestState = state;
    }
}
