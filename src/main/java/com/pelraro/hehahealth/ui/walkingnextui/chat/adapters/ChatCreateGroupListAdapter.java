/*
 * Lists friends for building a group chat in a RecyclerView, filtered by search text, and tracks
 * which of them are selected. updateData and setSearchText both rebuild filteredFriendList from
 * friendList and refresh the view. Bound holders report taps back through itemClicked, which
 * toggles the friend in selectedFriends and re-renders the tick. Selection is matched by friend
 * id, so it survives filtering and data reloads, and each change is reported to the optional
 * listener as a count.
 */
package com.pelraro.hehahealth.ui.walkingnextui.chat.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelraro.analytics.googleanalytics.GoogleAnalyticsHandler;
import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.flux.classes.Friend;
import com.pelraro.hehahealth.utility.SearchStringUtil;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * RecyclerView adapter listing friends filtered by search text, tracking which friends are selected for a new group.
 */
public class ChatCreateGroupListAdapter extends RecyclerView.Adapter<ChatCreateGroupViewHolder>
        implements ChatCreateGroupViewHolder.ViewHolderListener {

    public interface ChatCreateGroupListAdapterListener {
        void selectedFriendsCountUpdated(int selectedFriendCount);
    }

    private Context context;

    private ChatCreateGroupListAdapterListener listener;

    /**
     * friendList holds every friend; filteredFriendList holds the matching subset, and adapter
     * positions index that subset.
     */
    private final ArrayList<Friend> friendList = new ArrayList<>();
    private final ArrayList<Friend> filteredFriendList = new ArrayList<>();

    /**
     * Kept apart from the filter, so friends stay selected while hidden by the search.
     */
    private final ArrayList<Friend> selectedFriends = new ArrayList<>();

    private String searchText;

    public ChatCreateGroupListAdapter(Context context) {
        this.context = context;
        searchText = "";
    }

    public void updateData(ArrayList<Friend> fL) {
        friendList.clear();
        friendList.addAll(fL);
        updateFilteredFriendList();
    }

    /**
     * Reports the current count at once, so a newly attached listener starts in step with the
     * selection.
     */
    public void setListener(ChatCreateGroupListAdapterListener listener) {
        this.listener = listener;
        if (listener != null)
            listener.selectedFriendsCountUpdated(selectedFriends.size());
    }

    public void setSearchText(String text) {
        searchText = text;
        updateFilteredFriendList();
    }

    private void updateFilteredFriendList() {
        filteredFriendList.clear();
        for (Friend friend : friendList) {
            if (SearchStringUtil.contains(friend.getName(), searchText)) {
                filteredFriendList.add(friend);
            }
        }

        notifyDataSetChanged();
    }

    @Override
    public ChatCreateGroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.listview_cell_chat_create_group_list, null);
        return new ChatCreateGroupViewHolder(convertView, this);
    }

    @Override
    public void onBindViewHolder(ChatCreateGroupViewHolder holder, int position) {
        // The position indexes the filtered list, not friendList.
        Friend friend = filteredFriendList.get(position);
        holder.setFriend(friend);

        String url = holder.getFriend().getCompressImg();
        if(url != null && !url.trim().isEmpty()) {
            Picasso.with(context).load(url)
                    .placeholder(R.drawable.chat_avatar_placeholder)
                    .resizeDimen(R.dimen.imagesize_thumbnail, R.dimen.imagesize_thumbnail)
                    .into(holder.getImgAvatar());
        }else{
            Picasso.with(context).cancelRequest(holder.getImgAvatar());
            holder.getImgAvatar().setImageResource(R.drawable.chat_avatar_placeholder);
        }

        // The tick is reset on every bind because holders are reused for other friends.
        setCellButton(holder, friend);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return filteredFriendList.size();
    }

    /**
     * Toggles the friend: removes it if already selected, otherwise adds it and logs the add
     * event.
     */
    @Override
    public void itemClicked(ChatCreateGroupViewHolder holder, Friend friend) {
        if (hasSelectedFriend(friend))
            removeSelectedFriend(friend);
        else {
            selectedFriends.add(friend);
            GoogleAnalyticsHandler.instance().logEvent("chat_create_group","chat_create_group" ,"click","add_to_group");
        }
        setCellButton(holder, friend);
        if (listener != null)
            listener.selectedFriendsCountUpdated(selectedFriends.size());
    }

    private void setCellButton(ChatCreateGroupViewHolder holder, Friend friend) {
        if (hasSelectedFriend(friend))
            holder.tick();
        else
            holder.untick();
    }

    /**
     * Returns the live list, so changes made by the caller also change the adapter's selection.
     */
    public ArrayList<Friend> getSelectedFriends() {
        return selectedFriends;
    }

    /**
     * Compares by id, so a different Friend instance with the same id counts as selected.
     */
    private boolean hasSelectedFriend(Friend friend) {
        for (Friend f : selectedFriends) {
            if (f.getId().equals(friend.getId()))
                return true;
        }
        return false;
    }

    private boolean removeSelectedFriend(Friend friend) {
        for (Friend f : selectedFriends) {
            if (f.getId().equals(friend.getId())) {
                // Returns right after removing, so the loop does not go on iterating the modified
                // list.
                selectedFriends.remove(f);
                return true;
            }
        }
        return false;
    }
}
