/*
 * Shows the detail screen for one HRV result as a list of result items with an optional header
 * above it. onCreate creates the adapter and reads the guest flag from the arguments.
 * onViewCreated finds the toolbar and list, sets the title and toolbar color, and then calls
 * initListView. initListView reads the type, icon and result text from the arguments, adds the
 * header and loads the adapter. A press of the toolbar's up button is logged to analytics under
 * the screen name.
 */
package com.pelraro.hehahealth.ui.walkingnextui.hrv.result;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.pelraro.analytics.googleanalytics.GoogleAnalyticsHandler;
import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.ui.theme.ThemeManager;
import com.pelraro.hehahealth.ui.walkingnextui.hrv.HRVFragment;
import com.pelraro.hehahealth.ui.walkingnextview.hrv.HRVResultHeaderView;

public class HRVResultDetailFragment extends HRVFragment {


    HRVResultDetailAdapter adapter;

    HRVResult resultData;

    HRVResultHeaderView header;

    ListView result_list_view;

    /**
     * Used as the analytics screen name and also as the event category and action when back is
     * clicked.
     */
    private String screenName = "hrv_result_index";

    private boolean isGuestMode = false;

    public HRVResultDetailFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = HRVResultDetailAdapter.getInstance(getActivity());
        resultData = HRVResult.getInstance(getActivity());
        Bundle bundle = getArguments();
        // With no arguments, the guest flag keeps its default of false.
        if(null == bundle) return;
        isGuestMode = bundle.getBoolean("bundle_key_is_guest_mode");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the base class's view when it returns one, and otherwise inflates this screen's own
        // layout.
        View contentView_ = super.onCreateView(inflater, container, savedInstanceState);

        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_hrv_result_details, container, false);
        }

        return contentView_;
    }

   @Override
    public void initActionBar(){
        super.initActionBar();

       // Guest mode gets its own title; every other case uses the regular measuring title.
       setActionBarTitle(isGuestMode
               ? R.string.hrv_hrv_signal_disconnected_hrv_analytics_guest_mode_title
               : R.string.hrv_hrv_measuring_hrv_analytics_title);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        my_toolbar = (Toolbar) view.findViewById(R.id.my_toolbar);
        result_list_view = (ListView) view.findViewById(R.id.result_list_view);

        // my_toolbar is assigned above because initViews sets its background color.
        initActionBar();
        initStatusBar();

        initViews();
        initListView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        // The toolbar's up button arrives as android.R.id.home; it is handled here and consumed by
        // returning true.
        if (item.getItemId() == android.R.id.home) {
            onHomeClick();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    @Override
    protected void onHomeClick() {
        super.onHomeClick();

        GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click",
                "back");
    }

    protected void initViews(){
        my_toolbar.setBackgroundColor(getResources().
                getColor(ThemeManager.getInstance(getFragmentThemeType()).getColorPrimaryResId()));
    }

    protected void initListView(){

        // Type and icon arrive as ordinal ints and index values(). A missing key yields 0, which
        // is the first constant, and an index out of range throws ArrayIndexOutOfBoundsException.
        HRVResult.Type type=HRVResult.Type.values()[getArguments().getInt("HRV_RESULT_TYPE")];
        HRVResult.Icon icon=HRVResult.Icon.values()[getArguments().getInt("HRV_RESULT_ICON")];
        // The text stays empty when the key is absent. An empty string hides the header, while a
        // stored null falls through to the visible branch.
        String result="";
        if(getArguments().containsKey("HRV_RESULT_STRING")){
            result=getArguments().getString("HRV_RESULT_STRING");
        }

        header = new HRVResultHeaderView(getActivity());

        if (result != null && result.equals(""))
            header.setVisibility(View.GONE);
        else {
            header.setVisibility(View.VISIBLE);
            header.bind(resultData.getResultHeader(type, icon, result, isGuestMode));
            // The header is added to the list only in the visible branch, and it is added before
            // setAdapter below, as older ListView versions require.
            result_list_view.addHeaderView(header);
            // The header icon is hidden only for HEHA_PSY_AGE in guest mode; every other
            // combination shows it.
            if(isGuestMode && type == HRVResult.Type.HEHA_PSY_AGE){
                header.setHeaderIconVisibility(View.GONE);
            } else {
                header.setHeaderIconVisibility(View.VISIBLE);
            }
        }

        // The type and guest flag must reach the adapter before initAdapter, which reads both to
        // fetch its items.
        adapter.setType(type);
        adapter.setGuestMode(isGuestMode);
        adapter.initAdapter();
        result_list_view.setAdapter(adapter);

        GoogleAnalyticsHandler.instance().visitScreen(screenName);
    }
}
