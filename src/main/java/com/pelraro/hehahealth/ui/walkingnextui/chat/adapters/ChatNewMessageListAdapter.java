/*
 * Backs an Android list of friends for starting a new chat, showing only those whose name matches
 * the current search text. Callers supply the full list through setFriendList and the query
 * through setSearchText. Each call rebuilds the filtered copy and notifies the list, which then
 * reads its count and rows from that copy. An optional listener receives the filtered count each
 * time the list asks for it.
 */
package com.pelraro.hehahealth.ui.walkingnextui.chat.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.flux.classes.Friend;
import com.pelraro.hehahealth.utility.SearchStringUtil;

import java.util.ArrayList;

public class ChatNewMessageListAdapter extends BaseAdapter {

    public ChatNewMessageListAdapter(Context context) {
        this.context = context;
        this.friendList = new ArrayList<>();
        this.filteredFriendList = new ArrayList<>();
        this.searchText = "";
    }
    public void setSearchText(String searchText) {
        this.searchText = searchText;
        updateFilteredFriendList();
    }
    public void setFriendList(ArrayList<Friend> friendList) {
        // Copies into the adapter's own list, so later changes to the caller's list show only
        // after another setFriendList call.
        this.friendList.clear();
        this.friendList.addAll(friendList);
        updateFilteredFriendList();
    }

    private void updateFilteredFriendList() {
        // Rebuilt from scratch on each change, and matching is done by SearchStringUtil.contains.
        filteredFriendList.clear();

        for (Friend eachFriend : friendList) {
            if (SearchStringUtil.contains(eachFriend.getName(), searchText)) {
                filteredFriendList.add(eachFriend);
            }
        }

        notifyDataSetChanged();
    }

    private final Context context;
    private final ArrayList<Friend> friendList;
    private final ArrayList<Friend> filteredFriendList;
    private String searchText;

    private ChatNewMessageListCountListener chatCountListener;
    public interface ChatNewMessageListCountListener {
        void chatCountChanged(int newCount);
    }

    public void setChatCountListener(ChatNewMessageListCountListener chatCountListener) {
        this.chatCountListener = chatCountListener;
    }

    @Override
    public int getCount() {
        int countFriend = filteredFriendList.size();
        // Fires every time the list asks for the count, so the same value can be reported
        // repeatedly.
        if(chatCountListener != null) {
            chatCountListener.chatCountChanged(countFriend);
        }
        return countFriend;
    }

    @Override
    public Object getItem(int position) {
        return filteredFriendList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates only when there is no recycled cell to reuse; reused cells just get the
            // name set again.
            convertView = LayoutInflater.from(context).inflate(R.layout.listview_cell_chat_new_message, null);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.textView_name);
        // Position indexes the filtered list, not the full friend list.
        Friend data = (Friend) getItem(position);
        textView.setText(data.getName());
        return convertView;
    }
}
