/*
 * Customises a TabLayout for the chat index: after it is linked to a ViewPager it gives the
 * recent-conversation and contacts tabs icon-and-label views and keeps the selected tab's label
 * bold and the others normal. It registers its own ViewPagerOnTabSelectedListener on the
 * superclass, which moves the pager when a tab is chosen, and forwards each event to a listener
 * stored by the overridden setOnTabSelectedListener. None of this happens until setupWithViewPager
 * is called.
 */
package com.pelraro.hehahealth.ui.walkingnextview.chat;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.TextView;

import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.ui.walkingnextui.chat.adapters.ChatIndexSectionsPagerAdapter;

/**
 * Custom TabLayout - Chat index view
 */
public class ChatIndexTabLayout extends TabLayout {

    /**
     * Caller's listener, held here instead of on the superclass so the internal listener from
     * setupWithViewPager stays registered.
     */
    private OnTabSelectedListener onTabSelectedListener;

    /**
     * Initialization Functions
     */

    public ChatIndexTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override public void setupWithViewPager(@Nullable ViewPager viewPager) {
        super.setupWithViewPager(viewPager);

        // Customize tab view
        // Recent chat tab
        TabLayout.Tab tab = getTabAt(ChatIndexSectionsPagerAdapter.TabPosition.RECENT_CONVERSATION_TAB.ordinal());
        if (tab != null) {
            TextView tabView = new ChatIndexTabView(getContext(),
                    ContextCompat.getDrawable(getContext(), R.drawable.tab_chat_recent_conversations),
                    getContext().getString(R.string.chat_recent_chats_tag));
            // Only this tab starts bold; later changes come from the listener installed below.
            tabView.setTypeface(null, Typeface.BOLD);
            tab.setCustomView(tabView);
        }
        // Contact tab
        tab = getTabAt(ChatIndexSectionsPagerAdapter.TabPosition.CONTACTS_TAB.ordinal());
        if (tab != null) {
            tab.setCustomView(new ChatIndexTabView(getContext(),
                    ContextCompat.getDrawable(getContext(), R.drawable.tab_chat_contacts),
                    getContext().getString(R.string.chat_contacts_tag)));
        }


        // Trigger Font change everytime tab select/un-select
        super.setOnTabSelectedListener(new ViewPagerOnTabSelectedListener(viewPager){
            @Override public void onTabSelected(Tab tab) {
                super.onTabSelected(tab);
                // Set Bold font for selected tab
                TextView tabView = (TextView)tab.getCustomView();
                if (tabView != null) {
                    tabView.setTypeface(null, Typeface.BOLD);
                }

                if (onTabSelectedListener != null) {
                    onTabSelectedListener.onTabSelected(tab);
                }
            }

            @Override
            public void onTabUnselected(Tab tab) {
                super.onTabUnselected(tab);

                // Set Normal font for unselected tab
                TextView tabView = (TextView)tab.getCustomView();
                if (tabView != null) {
                    tabView.setTypeface(null, Typeface.NORMAL);
                }

                if (onTabSelectedListener != null) {
                    onTabSelectedListener.onTabUnselected(tab);
                }
            }

            @Override
            public void onTabReselected(Tab tab) {
                super.onTabReselected(tab);

                if (onTabSelectedListener != null) {
                    onTabSelectedListener.onTabReselected(tab);
                }
            }
        });


    }

    /**
     * Does not call super, so the internal listener keeps its place; the stored listener can be
     * set before or after setupWithViewPager and only receives events forwarded by it.
     */
    @Override public void setOnTabSelectedListener(@Nullable OnTabSelectedListener listener) {
        onTabSelectedListener = listener;
    }
}
