/*
 * Backs a list of friends with ProfileFindFriendItemView rows, and lets that list be narrowed by a
 * user-name substring. setFriendDataList replaces the shown list and clears the saved snapshot.
 * The first filter pass after that copies the shown list into originalFriendList, and every pass
 * filters that copy, so clearing the query brings back the full list. Filtering goes through
 * Android's Filter: performFiltering computes the results off the main thread, and publishResults
 * applies them on the main thread by swapping friendDataList and notifying observers.
 */
package com.pelraro.hehahealth.ui.walkingnextui.userprofiledetail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.pelraro.hehahealth.ui.walkingnextview.profileitemview.ProfileFindFriendItemView;

import java.util.ArrayList;
import java.util.List;

public class FriendListAdapter extends BaseAdapter implements Filterable {

    Context context;
    List<FriendData> friendDataList;

    public FriendListAdapter(Context context) {
        this.context = context;
    }

    public static FriendListAdapter getInstance(Context context) {
        return new FriendListAdapter(context);
    }

    public void rebind(Context context) {
        this.context = context;
    }

    /**
     * Clearing originalFriendList here makes the next filter pass snapshot this new list instead
     * of the one it replaces.
     */
    public void setFriendDataList(List<FriendData> friendDataList) {
        this.friendDataList = friendDataList;
        originalFriendList = null;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A list that was never set counts as empty, so the list view asks for no rows.
        return friendDataList == null ? 0 : friendDataList.size();
    }

    @Override
    public Object getItem(int i) {
        return friendDataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ProfileFindFriendItemView item;
        // A recycled row is reused as it is and only rebound to the friend at position i, so any
        // convertView must be a ProfileFindFriendItemView made here.
        if (view == null) {
            item = new ProfileFindFriendItemView(context);
        } else {
            item = (ProfileFindFriendItemView) view;
        }
        item.setFriendInfo(friendDataList.get(i));
        return item;
    }

    // filters the friend list by user name
    FriendFilter fd_filter;
    List<FriendData> originalFriendList;

    @Override
    public Filter getFilter() {
        // The filter is created once and then shared by every caller, so all callers work against
        // the same snapshot.
        if (fd_filter == null) {
            fd_filter = new FriendFilter();
        }
        return fd_filter;
    }

    public class FriendFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence cux) {
            CharSequence constraint = cux.toString();
            FilterResults results = new FilterResults();

            // The first filter pass after a list is set takes a snapshot of the current list, and
            // every later pass filters that snapshot.
            if (originalFriendList == null) {
                synchronized (this) {
                    originalFriendList = new ArrayList<>(friendDataList);
                }
            }

            if (constraint.toString().length() > 0) {
                List<FriendData> filteredItems = new ArrayList<>();
                for (int i = 0, l = originalFriendList.size(); i < l; i++) {
                    FriendData data = originalFriendList.get(i);
                    // The match is a case-sensitive substring test on the user name: the query
                    // "an" keeps "Jane" and "Dan" but not "ANNA".
                    if (data.getUserName().contains(constraint))
                        filteredItems.add(data);
                }

                results.count = filteredItems.size();
                results.values = filteredItems;
            } else {
                synchronized (this) {
                    // An empty query returns a fresh copy of the whole snapshot, so later changes
                    // to the shown list never reach the snapshot.
                    List<FriendData> list = new ArrayList<>(originalFriendList);
                    results.values = list;
                    results.count = list.size();
                }
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults results) {
            friendDataList = (ArrayList<FriendData>) results.values;
            // A non-empty result refreshes the rows, while an empty one tells observers that the
            // data is no longer valid.
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }
}
