/*
 * Feeds a ListView of leaderboard rows in which the highlighted member is shown first, followed by
 * the other ranked members in ascending rank order. setRankMemberList stores the list, drops any
 * entry that shares an id with the highlighted member, sorts what remains and notifies the view.
 * getCount, getItem and getView then treat positions below the highlighted count as highlighted
 * rows and offset the rest into the ranked list.
 */
package com.pelraro.hehahealth.ui.walkingnextui.leaderboard;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pelraro.hehahealth.flux.classes.RankMember;
import com.pelraro.hehahealth.ui.walkingnextview.leaderboard.LeaderboardListItemView;
import com.pelraro.libcore.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class LeaderboardDetailAdapter extends BaseAdapter{
    Context context;

    /**
     * Ranked members, without the highlighted ones
     */
    List<RankMember> rankMemberList;
    /**
     * Members drawn at the top of the list; setRankMemberList rebuilds this list with exactly one
     * entry.
     */
    List<RankMember> highlightedMemberList;


    public LeaderboardDetailAdapter(Context context) {
        super();
        this.context = context;
    }

    public static LeaderboardDetailAdapter getInstance(Context context) {
        return new LeaderboardDetailAdapter(context);
    }

    /**
     * Swaps the context used to build new row views; rows already built keep the one they were
     * made with.
     */
    public void rebind(Context context) {
        this.context = context;
    }

    /**
     * The given list is changed in place: the highlighted member's entries are removed and the
     * rest are sorted, so the caller's list object ends up in this same state.
     */
    public void setRankMemberList(List<RankMember> rankMemberList, RankMember rankMember) {
        this.rankMemberList = rankMemberList;

        highlightedMemberList = new ArrayList<>();
        highlightedMemberList.add(rankMember);

        hideHighLightedMembersFromList();

        Logger.log("ranking member" + rankMemberList);

        Collections.sort(rankMemberList, new Comparator<RankMember>() {
            @Override
            public int compare(RankMember rankMember, RankMember t1) {
                // Sorts ascending by rank, so ranks 3, 1, 2 become 1, 2, 3.
                return rankMember.getRank() > t1.getRank() ? 1 : (rankMember.getRank() < t1.getRank() ? -1 : 0);
            }
        });
        notifyDataSetChanged();
    }

    /**
     * Removes every ranked entry whose id equals the id of a highlighted member, so that member is
     * not listed twice.
     */
    private void hideHighLightedMembersFromList() {
        Iterator<RankMember> iter = rankMemberList.iterator();

        while (iter.hasNext()){
            RankMember rankMember = iter.next();
            for (RankMember highlightedRankMember : highlightedMemberList) {
                if(rankMember.getId().equals(highlightedRankMember.getId())){
                    Logger.log("ranking member delete" + iter);
                    iter.remove();
                }
            }
        }
    }

    @Override
    public int getCount() {
        int count = 0;
        // Null lists count as empty, so the list can be drawn before any data is set.
        count += rankMemberList == null ? 0 : rankMemberList.size();
        count += highlightedMemberList == null ? 0 : highlightedMemberList.size();
        return count;
    }

    @Override
    public RankMember getItem(int position) {
        // Highlighted rows come first. With one highlighted member, position 0 is that member and
        // position 2 maps to rankMemberList.get(1).
        return position < highlightedMemberList.size() ? highlightedMemberList.get(position) : rankMemberList.get(position - highlightedMemberList.size());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LeaderboardListItemView listItemView = null;
        if (convertView == null) {
            listItemView = new LeaderboardListItemView(context);

        } else {
            listItemView = (LeaderboardListItemView) convertView;
        }

        // The second argument marks whether the row is drawn as highlighted.
        listItemView.setData(getItem(position), position < highlightedMemberList.size());

        return listItemView;
    }

    @Override
    public boolean isEnabled(int position) {
        // Every row is disabled, so rows do not react to taps.
        return false;
    }
}
