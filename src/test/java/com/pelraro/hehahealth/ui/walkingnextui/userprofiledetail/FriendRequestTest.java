/*
 * A request is accepted from the chat tab and a friend is later removed from a profile screen.
 * friend is registered, me is signed in, and the server records an invite from friend to me. The
 * chat tab's contacts page lives inside the tab fragment's child fragments and fills in
 * asynchronously, so both the page and a row with a visible tick are polled for. Acceptance and
 * removal are checked on the server's friend lists of the accounts.
 */
package com.pelraro.hehahealth.ui.walkingnextui.userprofiledetail;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.ServerTestBase;
import com.pelraro.hehahealth.ui.walkingnextui.MainActivity;
import com.pelraro.hehahealth.ui.walkingnextui.chat.ChatContactsFragment;
import com.pelraro.standin.StandInServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * A friend request is accepted from the contacts list of the chat tab, and the friend is
 * then removed from the friend's profile.
 */
public class FriendRequestTest extends ServerTestBase {
    @Test
    public void acceptFromContactsThenUnfriendFromProfile() throws Exception {
        StandInServer.Account friend = register("852", "61292001", "abc123");
        StandInServer.Account me = signIn("852", "61292002", "abc123");
        // The invite goes from friend to me, so the request shows in the signed-in member's
        // contacts list.
        server.inviteFriend(friend.id, me.id);

        MainActivity home = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        home.selectTab(MainActivity.TAB_CHAT);
        // About 5 s with six test JVMs side by side; a full test run on a busy machine can take several times that.
        ListView list = await(60, () -> {
            // The tab fragment in the container holds its pages in its child fragment manager.
            Fragment tab = home.getSupportFragmentManager().findFragmentById(R.id.main_tab_container);
            for (Fragment page : tab.getChildFragmentManager().getFragments()) {
                // A page's view stays null until it is created, so the poll goes on until the
                // contacts page is laid out.
                if (page instanceof ChatContactsFragment && page.getView() != null) return (ListView) page.getView().findViewById(R.id.listView);
            }
            return null;
        });
        View tick = await(60, () -> {
            ListAdapter adapter = list.getAdapter();
            for (int i = 0; i < adapter.getCount(); i++) {
                // Passing null as the convert view inflates a fresh row on every poll, so each
                // check reads the adapter's current data.
                View button = adapter.getView(i, null, list).findViewById(R.id.imageButtonTick);
                // The first row whose tick button is visible is taken as the pending request.
                if (button != null && button.getVisibility() == View.VISIBLE) return button;
            }
            return null;
        });
        tick.performClick();
        // The accept is confirmed on the server's list of me's friends, not in the app.
        await(() -> me.friends.contains(friend.id) ? true : null);

        FriendProfileDetailActivity profile = Robolectric.buildActivity(FriendProfileDetailActivity.class,
                new Intent().putExtra(FriendProfileDetailActivity.FRIEND_ID, friend.id)).setup().get();
        // The poll goes on until the profile's user data has loaded, so the buttons below act on a
        // known friend.
        await(() -> profile.mUserProfile);
        // The current-friend button is clicked before the remove button, and the removal then
        // waits on the confirmation dialog.
        profile.findViewById(R.id.current_friend_btn).performClick();
        profile.findViewById(R.id.remove_friend_btn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Both lists must be empty, so the removal has to take effect for both accounts.
        await(() -> me.friends.isEmpty() && friend.friends.isEmpty() ? true : null);
    }
}
