/*
 * Hosts the home tabs. A TabLayout decides which of four fragments, each built on first use, fills
 * the container, and the chosen tab is kept across recreation through the saved state. Deep-link
 * extras from the first intent and from later ones go to one DeepLinkTask, whose callbacks pick a
 * tab and fill the intent for the next screen. onCreate adds the tabs and the listener before it
 * selects a tab, then connects chat, then handles the link.
 */
package com.pelraro.hehahealth.ui.walkingnextui;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;

import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.core.WalkingManager;
import com.pelraro.hehahealth.deeplink.DeepLinkInfo;
import com.pelraro.hehahealth.deeplink.DeepLinkTask;
import com.pelraro.hehahealth.deeplink.config.DeepLinkConfig;
import com.pelraro.hehahealth.ui.base.BaseActivity;
import com.pelraro.hehahealth.ui.walkingnextui.chat.ChatDirectMessageActivity;
import com.pelraro.hehahealth.ui.walkingnextui.chat.ChatGroupInfoActivity;
import com.pelraro.hehahealth.ui.walkingnextui.chat.ChatGroupMessageActivity;
import com.pelraro.hehahealth.ui.walkingnextui.chat.ChatIndexFragment;
import com.pelraro.hehahealth.ui.walkingnextui.dashboard.DashboardFragment;
import com.pelraro.hehahealth.ui.walkingnextui.discover.DiscoverFragment;
import com.pelraro.hehahealth.ui.walkingnextui.discover.DiscoverPopupFragment;
import com.pelraro.hehahealth.ui.walkingnextui.userprofile.UserProfileFragment;
import com.pelraro.hehahealth.ui.walkingnextui.userprofiledetail.FriendProfileDetailActivity;
import com.pelraro.hehahealth.xmpp.HehaXMPPManager;

import java.util.HashMap;

/**
 * The home screen: four tabs (dashboard, chat, discover, me), each a fragment with its own
 * toolbar. It connects chat for a signed-in user and carries deep links on to their target
 * screen.
 */
public class MainActivity extends BaseActivity {
    /**
     * These values match the order of the addTab calls in onCreate and are also indexes into
     * tabFragments.
     */
    public static final int TAB_DASHBOARD = 0;
    public static final int TAB_CHAT = 1;
    public static final int TAB_DISCOVER = 2;
    public static final int TAB_ME = 3;

    /**
     * Bundle key under which onSaveInstanceState stores the selected tab and onCreate reads it
     * back.
     */
    private static final String STATE_SELECTED_TAB = "selected_tab";

    /**
     * One slot per tab position, filled by showTab the first time that tab is shown and reused
     * afterwards.
     */
    private final Fragment[] tabFragments = new Fragment[4];
    /**
     * A single task serves the launching intent and every intent passed to onNewIntent.
     */
    private final DeepLinkTask deepLinkTask = new DeepLinkTask();
    private TabLayout tabLayout;

    //--------------------------------------------------------------------------------------------------
    // Activity Methods
    //--------------------------------------------------------------------------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_tabs);

        tabLayout = (TabLayout) findViewById(R.id.main_tab_layout);
        tabLayout.addTab(tabLayout.newTab().setText(R.string.core_main_tab_dashboard));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.core_main_tab_chat));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.core_main_tab_discover));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.core_main_tab_me));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showTab(tab.getPosition());
                // A guest who opens the discover tab is asked to register.
                if (tab.getPosition() == TAB_DISCOVER && WalkingManager.getInstance().isGuest()) {
                    new DiscoverPopupFragment().show(getSupportFragmentManager(), DiscoverPopupFragment.class.getSimpleName());
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        int tab = savedInstanceState != null ? savedInstanceState.getInt(STATE_SELECTED_TAB, TAB_DASHBOARD) : TAB_DASHBOARD;
        // TabLayout selects the first tab it is given, so a restored TAB_DASHBOARD takes
        // selectTab's else branch and calls showTab directly. A restored TAB_DISCOVER instead goes
        // through tab.select() and the listener, which can also show the guest popup.
        selectTab(tab);

        // Chat is connected only for a signed-in user who is not a guest.
        connectChat();
        processDeepLink(getIntent());
    }

    /**
     * Returns from chat screens (CLEAR_TOP) and further deep links arrive here, as the activity is
     * singleTop.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent has to become the activity's intent, because postProcess clears extras
        // through getIntent(); without this it would clear the old intent and leave the new link's
        // extras in place.
        setIntent(intent);
        processDeepLink(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A tab restored this way is read back in onCreate with TAB_DASHBOARD as the fallback.
        outState.putInt(STATE_SELECTED_TAB, tabLayout.getSelectedTabPosition());
    }

    //--------------------------------------------------------------------------------------------------
    // Tabs
    //--------------------------------------------------------------------------------------------------
    public void selectTab(int position) {
        TabLayout.Tab tab = tabLayout.getTabAt(position);
        // select() on a tab that is not selected fires onTabSelected, which calls showTab.
        // Selecting a tab that is already selected fires only onTabReselected, so the else branch
        // shows its fragment directly.
        if (tab != null && !tab.isSelected()) {
            tab.select();
        } else {
            showTab(position);
        }
    }

    /**
     * Each tab keeps its fragment; its view is built again when shown, so it sets its toolbar as
     * the action bar.
     */
    private void showTab(int position) {
        // The fragment is built once and the same instance is reused on later visits to the tab.
        if (tabFragments[position] == null) {
            tabFragments[position] = createTabFragment(position);
        }
        // replace removes whichever tab fragment is showing. commitAllowingStateLoss does not
        // throw when called after the state has been saved, but such a change may not survive
        // restore.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_tab_container, tabFragments[position])
                .commitAllowingStateLoss();
    }

    private Fragment createTabFragment(int position) {
        switch (position) {
            case TAB_CHAT:
                return new ChatIndexFragment();
            case TAB_DISCOVER:
                return new DiscoverFragment();
            case TAB_ME:
                return new UserProfileFragment();
            // Every position other than chat, discover and me gets the dashboard.
            default:
                return new DashboardFragment();
        }
    }

    //--------------------------------------------------------------------------------------------------
    // Chat and deep links
    //--------------------------------------------------------------------------------------------------
    private void connectChat() {
        if (WalkingManager.getInstance().isLoggedIn && !WalkingManager.getInstance().isGuest()) {
            HehaXMPPManager.instance().connect();
        }
    }

    /**
     * Picks the tab a link asks for, and gives the next screen of the link's chain the extras it
     * reads.
     */
    private void processDeepLink(Intent intent) {
        deepLinkTask.process(this, intent.getExtras(), new DeepLinkTask.DeepLinkAnalysisResult() {
            @Override
            public boolean preProcess(DeepLinkInfo deepLinkInfo, Intent docker) {
                // Keys are DeepLinkConfig constants; a key the link lacks yields null, and that
                // null is put as the extra.
                HashMap<String, String> ids = deepLinkInfo.getIdMap();

                // For example, a CHAT_GROUP link selects the chat tab and puts the group id, name
                // and image into docker for ChatGroupMessageActivity. QR_GROUP, QR_FRIEND and
                // PAGE_FRIEND only fill docker and leave the current tab as it is.
                switch (deepLinkInfo.getType()) {
                    case PAGE_RECENT_CHAT:
                        selectTab(TAB_CHAT);
                        break;
                    case CHAT_GROUP:
                        selectTab(TAB_CHAT);
                        docker.putExtra(ChatGroupMessageActivity.REQUEST_KEY_GROUP_ID, ids.get(DeepLinkConfig.GROUP_ID));
                        docker.putExtra(ChatGroupMessageActivity.REQUEST_KEY_GROUP_NAME, ids.get(DeepLinkConfig.CHAT_NAME));
                        docker.putExtra(ChatGroupMessageActivity.REQUEST_KEY_GROUP_IMAGE, ids.get(DeepLinkConfig.CHAT_IMG));
                        break;
                    case CHAT_ONE_TO_ONE:
                        selectTab(TAB_CHAT);
                        docker.putExtra(ChatDirectMessageActivity.REQUEST_KEY_USER_ID, ids.get(DeepLinkConfig.TALKER_ID));
                        docker.putExtra(ChatDirectMessageActivity.REQUEST_KEY_USER_NAME, ids.get(DeepLinkConfig.CHAT_NAME));
                        docker.putExtra(ChatDirectMessageActivity.REQUEST_KEY_USER_IMAGE, ids.get(DeepLinkConfig.CHAT_IMG));
                        break;
                    case QR_GROUP:
                        docker.putExtra(ChatGroupInfoActivity.REQUEST_KEY_GROUP_ID, ids.get(DeepLinkConfig.GROUP_ID));
                        break;
                    case QR_FRIEND:
                    case PAGE_FRIEND:
                        docker.putExtra(FriendProfileDetailActivity.FRIEND_ID, ids.get(DeepLinkConfig.USER_ID));
                        break;
                    case PAGE_SELF:
                        selectTab(TAB_ME);
                        break;
                    default:
                        selectTab(TAB_DASHBOARD);
                        break;
                }
                // Returns false in every case here; StartUpActivity returns true only after it has
                // sent the user to the welcome screen.
                return false;
            }

            @Override
            public void postProcess(android.app.Activity activity, boolean isDeepLinkProcess) {
                // A link is followed once: a later return to this screen must not repeat it.
                if (isDeepLinkProcess) {
                    // The cast picks the replaceExtras(Bundle) overload, whose null argument
                    // removes all extras.
                    getIntent().replaceExtras((Bundle) null);
                }
            }
        });
    }
}
