package com.pelraro.hehahealth.ui.walkingnextui.userprofiledetail;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.ServerTestBase;
import com.pelraro.standin.StandInServer;

import org.junit.Test;
import org.robolectric.Robolectric;


/**
 * The own profile shows the steps and friends the server holds and opens the friend list;
 * a friend's profile opens the friends that friend shares with the user.
 */
public class ProfileDetailTest extends ServerTestBase {
    @Test
    public void profilesShowStepsAndFriendLists() throws Exception {
        StandInServer.Account other = register("852", "61293001", "abc123");
        StandInServer.Account friend = register("852", "61293002", "abc123");
        StandInServer.Account me = signIn("852", "61293003", "abc123");
        // All three are friends: a friend's list shows the friends they share with the user.
        me.friends.add(friend.id);
        me.friends.add(other.id);
        friend.friends.add(me.id);
        friend.friends.add(other.id);
        other.friends.add(me.id);
        other.friends.add(friend.id);
        // Only me gets steps, so 4321 on the own screen shows it reads the signed-in account.
        me.stepHours.add(stepHour(me, 0, 4321));

        // There is no FRIEND_ID extra, so this is the signed-in member's own profile.
        ProfileDetailActivity own = Robolectric.buildActivity(ProfileDetailActivity.class, new Intent()).setup().get();
        TextView steps = (TextView) own.findViewById(R.id.total_step_record).findViewById(R.id.element_data);
        TextView friends = (TextView) own.findViewById(R.id.friend_reocrd).findViewById(R.id.element_data);
        // The lambda gives null until the total reads 4321 and the friend count reads 2, and true
        // once both do.
        await(() -> "4321".equals(steps.getText().toString()) && "2".equals(friends.getText().toString()) ? true : null);
        own.findViewById(R.id.friend_reocrd).performClick();
        assertEquals(2, friendsListed(shadowOf(own).getNextStartedActivity()));

        FriendProfileDetailActivity profile = Robolectric.buildActivity(FriendProfileDetailActivity.class,
                new Intent().putExtra(FriendProfileDetailActivity.FRIEND_ID, friend.id)).setup().get();
        await(() -> profile.findViewById(R.id.friend_reocrd).isClickable() ? true : null);
        profile.findViewById(R.id.friend_reocrd).performClick();
        // The friend's list holds me and other, and only other is shared with me, so the count is
        // 1.
        assertEquals(1, friendsListed(shadowOf(profile).getNextStartedActivity()));
    }

    private static int friendsListed(Intent intent) throws Exception {
        assertEquals(UserProfileFindFriendActivity.class.getName(), intent.getComponent().getClassName());
        UserProfileFindFriendActivity list = Robolectric.buildActivity(UserProfileFindFriendActivity.class, intent).setup().get();
        ListView view = (ListView) list.findViewById(R.id.list_find_friend);
        // Null while the adapter is empty, so a list that has not loaded yet is never counted as
        // 0.
        return await(() -> view.getAdapter().getCount() > 0 ? view.getAdapter().getCount() : null);
    }
}
