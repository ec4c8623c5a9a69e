/*
 * Hosts the chat index screen: a toolbar with an add button, and a TabLayout linked to a ViewPager
 * whose pages come from ChatIndexSectionsPagerAdapter. The layout is inflated only when the base
 * fragment supplies no view. onViewCreated finds the views, wires the add button, and then sets up
 * the action bar, the status bar and the pager. Selecting a tab moves the pager and logs a click
 * under the current screen name before replacing it, so each event is recorded against the tab
 * being left.
 */
package com.pelraro.hehahealth.ui.walkingnextui.chat;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.pelraro.analytics.googleanalytics.GoogleAnalyticsHandler;
import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.ui.base.BaseFragment;
import com.pelraro.hehahealth.ui.theme.ThemeManager;
import com.pelraro.hehahealth.ui.walkingnextui.chat.adapters.ChatIndexSectionsPagerAdapter;

public class ChatIndexFragment extends BaseFragment {

    private ChatIndexSectionsPagerAdapter sectionsPagerAdapter;
    protected TabLayout tabLayout;
    protected ViewPager viewPager;

    //Google Analytics
    private String screenName = "recent_chat";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The base fragment's view is used if it returns one; fragment_chat_index is inflated only
        // when it returns null.
        View contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_chat_index, container, false);
        }

        return contentView_;
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The inherited toolbar field has to be set before initView, which colours it.
        my_toolbar = (Toolbar) view.findViewById(R.id.my_toolbar);
        tabLayout = (TabLayout) view.findViewById(R.id.sliding_tabs);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);

        View btnAdd = view.findViewById(R.id.btnAdd);
        if (btnAdd != null) {
            btnAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    btnAdd();
                }
            });
        }

        initActionBar();
        initStatusBar();
        initView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = false;

        if (item.getItemId() == android.R.id.home) {
            onHomeClick();
            ret = true;
        } else {
            ret = super.onOptionsItemSelected(item);
        }

        return ret;
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();

        setDisplayHomeButton(false);
    }

    protected void initView() {
        // The child fragment manager keeps the tab pages nested in this fragment's lifecycle.
        FragmentManager fragmentManager = getChildFragmentManager();
        sectionsPagerAdapter = new ChatIndexSectionsPagerAdapter(fragmentManager);

        viewPager.setAdapter(sectionsPagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // This listener moves the pager itself with setCurrentItem when a tab is selected.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());

                // For example, moving from the recent tab to the contacts tab logs "chat_list"
                // under the screen name "recent_chat", and then the screen name becomes
                // "chat_list".
                if (tab.getPosition() == ChatIndexSectionsPagerAdapter.TabPosition.RECENT_CONVERSATION_TAB.ordinal()) {
                    GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", "recent_chat");
                    screenName = "recent_chat";
                } else if (tab.getPosition() == ChatIndexSectionsPagerAdapter.TabPosition.CONTACTS_TAB.ordinal()) {
                    GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", "chat_list");
                    screenName = "chat_list";
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // The toolbar uses the theme's primary colour and the tab strip uses its darker variant.
        my_toolbar.setBackgroundColor(getResources().getColor(ThemeManager.getInstance(getFragmentThemeType()).getColorPrimaryResId()));
        tabLayout.setBackgroundColor(getResources().getColor(ThemeManager.getInstance(getFragmentThemeType()).getColorPrimaryDark1ResId()));

    }

    /**
     * Opens ChatActionActivity from the add button.
     */
    public void btnAdd() {
        Intent intent = new Intent(getContext(), ChatActionActivity.class);
        startActivity(intent);
    }

}
