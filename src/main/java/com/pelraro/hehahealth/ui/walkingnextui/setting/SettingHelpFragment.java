/*
 * Shows the help screen: an expandable list filled by ExpandableListAdapter, plus contact-us and
 * common-problem cells that open configured web pages through WebBrowserUtil. The toolbar and
 * contact button take colours from the GENERAL theme returned by getFragmentThemeType. Taps on the
 * first two groups are logged to analytics. In the first group, children 1 and 2 open Weibo or
 * Facebook, in the native app when its package is installed and in a browser otherwise.
 */
package com.pelraro.hehahealth.ui.walkingnextui.setting;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.pelraro.analytics.googleanalytics.GoogleAnalyticsHandler;
import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.ui.base.BaseFragment;
import com.pelraro.hehahealth.ui.theme.ThemeManager;
import com.pelraro.hehahealth.ui.walkingnextui.setting.adapter.ExpandableListAdapter;
import com.pelraro.hehahealth.utility.WebBrowserUtil;
import com.pelraro.libcore.ViewUtil;

public class SettingHelpFragment extends BaseFragment {

    private ExpandableListAdapter adapter;
    private ExpandableListView expandableListView;
    private TextView tv_contact_us;

    private String screenName = "account_help";

    public SettingHelpFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per fragment instance and attached to the list in bindAdapter during
        // onCreateView.
        this.adapter = new ExpandableListAdapter(getActivity());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_setting_help_main, container, false);

        this.my_toolbar = (Toolbar) ViewUtil.findViewById(root, R.id.my_toolbar);
        // The colour comes from the theme returned by getFragmentThemeType, which is GENERAL here.
        this.my_toolbar.setBackgroundColor(
                getResources().getColor(
                        ThemeManager.getInstance(this.getFragmentThemeType()).getColorPrimaryResId()
                )
        );
        this.expandableListView = (ExpandableListView) ViewUtil.findViewById(root, R.id.expandableListView);
        this.tv_contact_us = (TextView) ViewUtil.findViewById(root, R.id.tv_contact_us);
        this.tv_contact_us.setBackgroundColor(
                getResources().getColor(
                        ThemeManager.getInstance(getFragmentThemeType()).getColorPrimaryDark1ResId()
                )
        );
        tv_contact_us.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebBrowserUtil.openUrl(SettingHelpFragment.this.getContext(), getString(R.string.setting_webview_url_contact_us));
                GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", "contact_us");

            }
        });

        ViewUtil.findViewById(root, R.id.cell_common_problem).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                WebBrowserUtil.openUrl(SettingHelpFragment.this.getContext(), getString(R.string.setting_webview_url_common));
                GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", "common_problem");
            }
        });

        initActionBar();
        initStatusBar();
        // Must follow the expandableListView lookup above, since bindAdapter configures that view.
        bindAdapter();

        GoogleAnalyticsHandler.instance().visitScreen(screenName);

        return root;
    }

    @Override
    protected void onHomeClick(){
        super.onHomeClick();
        GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", "back");
    }

    @Override
    protected ThemeManager.ThemeType getFragmentThemeType()
    {
        return ThemeManager.ThemeType.GENERAL;
    }


    @Override
    protected void initActionBar(){
        super.initActionBar();
        setActionBarTitle(R.string.account_help_help_title);
    }


    protected void bindAdapter() {
        int width = getResources().getDisplayMetrics().widthPixels;
        // Places the expand indicator 35 to 5 dp from the right edge. At 1080 px wide and density
        // 3, GetDipsFromPixel(35) is 105 and GetDipsFromPixel(5) is 15, giving bounds 975 to 1065.
        this.expandableListView.setIndicatorBounds(width - GetDipsFromPixel(35), width - GetDipsFromPixel(5));
        this.expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Only the first two groups log an event; taps on any other group log nothing.
                switch (groupPosition) {
                    case 0: // Contact us
                        GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", "contact_sns");
                        break;

                    case 1: // Phone no.
                        GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", "contact_phone_no");
                        break ;
                }
                // Returning false lets the list expand or collapse the group as usual.
                return false;
            }
        });
        this.expandableListView.setChildDivider(new ColorDrawable(getResources().getColor(R.color.white)));
        this.expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Only children 1 and 2 of group 0 act; every other child tap does nothing.
                switch (groupPosition) {
                    case 0: // Contact us
                        switch (childPosition) {
                            case 1: // Weibo
                                Intent intent = null;

                                // open in the Weibo app when installed, otherwise in the browser
                                try {
                                    // getPackageInfo throws when the package is not installed. The
                                    // catch then switches to the web address, and any other
                                    // exception here does the same.
                                    getContext().getPackageManager().getPackageInfo("com.sina.weibo", 0);
                                    intent = new Intent("android.intent.action.VIEW", Uri.parse("sinaweibo://userinfo?uid=1000000000"));
                                } catch (Exception e) {
                                    intent = new Intent("android.intent.action.VIEW", Uri.parse("https://www.weibo.com/exampleapp/"));
                                }

                                startActivity(intent);
                                GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", "contact_us_weibo");
                                break;

                            case 2: //Facebook
                                Intent intent2 = null;

                                // open in the Facebook app when installed, otherwise in the browser
                                try {
                                    getContext().getPackageManager().getPackageInfo("com.facebook.katana", 0);
                                    intent2 = new Intent("android.intent.action.VIEW", Uri.parse("fb://page/1000000000000000"));
                                } catch (Exception e) {
                                    intent2 = new Intent("android.intent.action.VIEW", Uri.parse("https://www.facebook.com/exampleapp/"));
                                }

                                startActivity(intent2);
                                GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", "contact_us_facebook");
                                break;
                        }
                        break;
                    // No action is defined for this group's children.
                    case 1: // Phone no.

                }
                // Returning false leaves the default child-click handling in place.
                return false;
            }
        });

        this.expandableListView.setAdapter(this.adapter);

    }

    /**
     * Multiplies the value by the display density and adds 0.5 before truncating, which rounds to
     * the nearest whole pixel. For example, 35 at density 2.75 gives 96.25 + 0.5 = 96.75, which
     * becomes 96.
     */
    public int GetDipsFromPixel(float pixels) {
        // Get the screen's density scale
        final float scale = getResources().getDisplayMetrics().density;

        // Convert the dps to pixels, based on density scale
        return (int) (pixels * scale + 0.5f);
    }
}
