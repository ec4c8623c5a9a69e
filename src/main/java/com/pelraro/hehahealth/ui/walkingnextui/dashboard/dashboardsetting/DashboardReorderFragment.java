/*
 * Screen where the user reorders dashboard cards and switches each one on or off. When the view is
 * created it deep-clones the store's display order and show options into a JSON object and hands
 * it to the adapter. It then attaches an ItemTouchHelper, and a row's drag start comes back
 * through onStartDrag. Edits stay in the adapter's copies until the complete menu item is chosen.
 * At that point the edited order and switch map are dispatched as an update action, and the
 * hosting activity is finished.
 */
package com.pelraro.hehahealth.ui.walkingnextui.dashboard.dashboardsetting;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.crashlytics.android.Crashlytics;
import com.pelraro.analytics.googleanalytics.GoogleAnalyticsHandler;
import com.pelraro.flux.Action;
import com.pelraro.flux.Action.ActionType;
import com.pelraro.flux.Dispatcher;
import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.flux.cloning.HehaCloner;
import com.pelraro.hehahealth.flux.store.DashboardStore;
import com.pelraro.hehahealth.flux.store.DashboardStore.Holder;
import com.pelraro.hehahealth.flux.store.Payload;
import com.pelraro.hehahealth.ui.base.BaseFragment;
import com.pelraro.hehahealth.ui.theme.ThemeManager;
import com.pelraro.hehahealth.ui.walkingnextui.dashboard.helper.OnStartDragListener;
import com.pelraro.hehahealth.ui.walkingnextui.dashboard.helper.SimpleItemTouchHelperCallback;
import com.pelraro.libcore.Logger;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DashboardReorderFragment extends BaseFragment implements OnStartDragListener {

    protected RecyclerView recycler_view;
    private ItemTouchHelper mItemTouchHelper;
    protected DashboardSettingAdapter adapter;
    /**
     * Analytics screen and category name, used for both the screen visit and the click events.
     */
    private String screenName = "dasbboard_setting";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is created once per fragment instance, before any view exists; initView
        // fills it with data later.
        adapter = new DashboardSettingAdapter(getActivity());
        // Needed so that onCreateOptionsMenu is called and the complete action appears in the
        // toolbar.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the base class's view if it returns one; otherwise it inflates the settings layout.
        View view = super.onCreateView(inflater, container, savedInstanceState);

        if (view == null) {
            view = inflater.inflate(R.layout.fragment_dashboard_setting, container, false);
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // initView reads both fields, so they are assigned before the init calls run.
        my_toolbar = (Toolbar) view.findViewById(R.id.my_toolbar);
        recycler_view = (RecyclerView)view.findViewById(R.id.recycler_view);
        initStatusBar();
        initActionBar();

        initView();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();

        setActionBarTitle(R.string.dashboard_dashboard_setting_edit_dashboard_title);
        // Replaces the up arrow with a close icon, so the home button reads as cancelling the
        // edit.
        getActionBar().setHomeAsUpIndicator(R.drawable.close);

        GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", "cancel");
    }

    public void initView() {
        recycler_view.setLayoutManager(new LinearLayoutManager(getActivity()));

        //deep clone to avoid effect from other change
        try {
            JSONObject latestState = new JSONObject();
            // The cloned list and map are stored as plain objects under the payload keys, and the
            // adapter's finder casts them back later. Because they are clones, dragging and
            // toggling change only these copies and not the store's.
            latestState.put(Payload.DashboardDisplayOrder.key, new HehaCloner().deepClone(DashboardStore.instance().getDisplayOrderCopy()));
            latestState.put(Payload.DashboardShowOption.key   , new HehaCloner().deepClone(DashboardStore.instance().getUserShowHoldersCopy()));
            adapter.setLatestState(latestState);
            // Must run after setLatestState and before setAdapter, because getItemCount reads the
            // list that getData loads.
            adapter.getData();
        } catch (JSONException e) {
            Crashlytics.logException(e);
        }

        adapter.setDragStartListener(this);
        recycler_view.setAdapter(adapter);

        ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(adapter);
        // The helper is kept in a field so that onStartDrag can start a drag when a row's handle
        // is pressed.
        mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(recycler_view);

        my_toolbar.setBackgroundColor(getResources().getColor(ThemeManager.getInstance(getFragmentThemeType()).getColorPrimaryResId()));

        GoogleAnalyticsHandler.instance().visitScreen(screenName);
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // Called from the adapter on ACTION_DOWN on a row's handle, so the drag starts as soon as
        // the handle is touched.
        mItemTouchHelper.startDrag(viewHolder);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_dashboard_reorder, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for the two items handled here and passes any other item to the base class.
        boolean ret = true;
        switch(item.getItemId()) {
            case android.R.id.home:
                onHomeClick();
                break;
            case R.id.action_dashboard_complete:
                onClickCompleteButton();
                break;
            default:
                ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }

    protected void onClickCompleteButton() {
        // The adapter's list never holds DEVICE_INFO because the finder removes it, so it is put
        // back at the front whenever the store's order has it. For example, a store order of
        // [DEVICE_INFO, STEP_COUNT, SLEEP_COUNT] and an edited list of [SLEEP_COUNT, STEP_COUNT]
        // give [DEVICE_INFO, SLEEP_COUNT, STEP_COUNT]. The insert changes the adapter's own list
        // object.
        ArrayList<Holder> displayOrder = adapter.getDisplayHolder();
        if (DashboardStore.instance().getDisplayOrderCopy().contains(Holder.DEVICE_INFO)) {
            displayOrder.add(0, Holder.DEVICE_INFO);
        }

        HashMap<Holder, Boolean> userSetting = adapter.getUserShowHolder();
        Logger.error("" + displayOrder);
        Logger.error("" + userSetting);

        // The action is dispatched only when both edited values exist; the activity is finished
        // either way.
        if (displayOrder != null && userSetting != null) {
            Action updateDisplayHolder = new Action(ActionType.UPDATE_DASHBOARD_DISPLAY_SETTING);
            updateDisplayHolder.addPayload(Payload.DashboardDisplayOrder, displayOrder);
            updateDisplayHolder.addPayload(Payload.DashboardShowOption, userSetting);

            // The action carries the new order and show map to whatever handles
            // UPDATE_DASHBOARD_DISPLAY_SETTING.
            Dispatcher.instance().dispatch(updateDisplayHolder);
        }

        getActivity().finish();
        GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", "confirm");
    }
}
