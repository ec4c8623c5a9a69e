package com.pelraro.hehahealth.ui.walkingnextui.chat.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.pelraro.hehahealth.ui.walkingnextui.chat.ChatContactsFragment;
import com.pelraro.hehahealth.ui.walkingnextui.chat.ChatRecentConversationsFragment;

/**
 * The two pages of the chat home, in TabPosition order: recent conversations, then contacts. The
 * tabs get their labels from ChatIndexTabLayout's custom views, so the pages have no titles.
 */
public class ChatIndexSectionsPagerAdapter extends FragmentPagerAdapter {

    public enum TabPosition {
        RECENT_CONVERSATION_TAB,
        CONTACTS_TAB
    }

    public ChatIndexSectionsPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        if (position == TabPosition.CONTACTS_TAB.ordinal()) {
            return new ChatContactsFragment();
        }
        return new ChatRecentConversationsFragment();
    }

    @Override
    public int getCount() {
        return TabPosition.values().length;
    }
}
