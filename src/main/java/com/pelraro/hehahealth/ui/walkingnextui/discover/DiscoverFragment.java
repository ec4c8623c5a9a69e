/*
 * Shows the discovery web page inside a HeHaWebView under a toolbar titled with the discover
 * label. The address is chosen once in onCreate and kept in mUrl. The views are bound in
 * onViewCreated, and initWebView then hands the stored address to the web view, so onCreate must
 * have run before the view is set up. Cookies held by the web view are removed when the fragment
 * is destroyed.
 */
package com.pelraro.hehahealth.ui.walkingnextui.discover;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.ui.base.BaseFragment;
import com.pelraro.hehahealth.ui.walkingnextui.HeHaWebView;

/**
 * A simple {@link android.support.v4.app.Fragment} subclass.
 */
public class DiscoverFragment extends BaseFragment {

    private static final String TAG = "DiscoverFragment";

    //Webview
    protected HeHaWebView heha_webview;
    private String mUrl = null;

    public DiscoverFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUrl = getDiscoverUrl();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The base class may supply its own view; the web view layout is inflated here only when
        // it returns null.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_webview, container, false);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        my_toolbar = (Toolbar) view.findViewById(R.id.my_toolbar);
        heha_webview = (HeHaWebView) view.findViewById(R.id.heha_webview);
        initActionBar();
        // Must follow the findViewById calls above, since initWebView uses heha_webview.
        initWebView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnValue;
        switch (item.getItemId()) {
            case android.R.id.home:
                onHomeClick();
                returnValue = true;
                break;
            default:
                returnValue = super.onOptionsItemSelected(item);
                break;
        }
        return returnValue;
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBarTitle(getContext().getString(R.string.heha_discover_main_title_label));
        // The home button is hidden, though onOptionsItemSelected still routes android.R.id.home
        // to onHomeClick if it is ever selected.
        setDisplayHomeButton(false);
    }

    @Override
    public void onDestroy() {
        // Runs before super.onDestroy, while this fragment still holds its web view reference.
        heha_webview.removeCookies();
        super.onDestroy();
    }

    protected void initWebView() {
        heha_webview.setUrl(mUrl);
    }

    private String getDiscoverUrl(){
        // Compares two fixed strings; as written they differ, so the non-UAT discovery address is
        // the one returned.
        String url = "release".equals("releaseUAT") ? "https://uat-campaign.example/discovery/"
                : "https://campaign.example/discovery/";
        return url;
    }
}
