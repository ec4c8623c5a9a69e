/*
 * Shows chat contacts in one ListView as three sections: pending friend invites, group chats and
 * friends. Each section is led by a header row whose title carries that section's count. Callers
 * fill the source lists through the set methods, then updateData copies the invites, filters
 * groups from GroupChatListStore and friends by searchText, sorts both by name and refreshes the
 * list. getView maps each position to a section through getItemViewTypeConstant and to an index
 * inside that section through getDataPosition, then binds the matching row. Invite buttons and the
 * friend long-press queue accept, reject or delete tasks on ApiManager, while group and friend
 * taps go to the registered listener.
 */
package com.pelraro.hehahealth.ui.walkingnextui.chat.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.pelraro.analytics.googleanalytics.GoogleAnalyticsHandler;
import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.api.ApiManager;
import com.pelraro.hehahealth.api.request.friend.AcceptDenyFriendRequest;
import com.pelraro.hehahealth.api.request.friend.DeleteFriendRequest;
import com.pelraro.hehahealth.api.task.friend.AcceptDenyFriendTask;
import com.pelraro.hehahealth.api.task.friend.DeleteFriendTask;
import com.pelraro.hehahealth.api.task.friend.FriendType;
import com.pelraro.hehahealth.flux.classes.Friend;
import com.pelraro.hehahealth.flux.classes.GroupChat;
import com.pelraro.hehahealth.flux.classes.IncomingFriendInvite;
import com.pelraro.hehahealth.flux.classes.StoreModel;
import com.pelraro.hehahealth.flux.store.GroupChatListStore;
import com.pelraro.hehahealth.utility.SearchStringUtil;
import com.pelraro.libcore.Logger;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * List adapter with three sections (pending invites, groups, friends), each preceded by a header row.
 * Every position in the list is mapped to a position in the data list of its section.
 */
public class ChatContactsListAdapter extends BaseAdapter {

    /**
     * Receives taps on group and friend rows; it may be null, and then those taps do nothing.
     */
    private ChatContactsListOnClickListener onClickListener;

    /**
     * Displayed list, rebuilt by updateData; getCount and all position math read only
     * pendingInvites, groups and friends, never the source lists below.
     */
    private final ArrayList<IncomingFriendInvite> pendingInvites;

    private final ArrayList<GroupChat> groups;

    private final ArrayList<Friend> friends;

    /**
     * Source list filled by setPendingInviteList; its contents reach the screen only after
     * updateData copies them into pendingInvites.
     */
    private final ArrayList<IncomingFriendInvite> pendingInviteList;

    private final ArrayList<GroupChat> groupslist;

    private final ArrayList<Friend> friendsList;

    private Context context;

    /**
     * Filter applied to group and friend names in updateGroups and updateFriends; invites are
     * copied without filtering.
     */
    private String searchText;

    /**
     * Passed as both screen and category for the invite accept and reject analytics events.
     */
    private String screenName = "chat_list";

    /**
     * Replaces the invite source, but getCount still reads pendingInvites, so the new invites
     * appear only after the next updateData or setSearchText.
     */
    public void setPendingInviteList(ArrayList<IncomingFriendInvite> incomingFriendInviteArrayList){
        pendingInviteList.clear();
        pendingInviteList.addAll(incomingFriendInviteArrayList);
        notifyDataSetChanged();
    }

    /**
     * Replaces the friend source; the displayed friends list is rebuilt from it only by the next
     * updateData or setSearchText.
     */
    public void setFriendList(ArrayList<Friend> friendList){
        friendsList.clear();
        friendsList.addAll(friendList);
        notifyDataSetChanged();
    }

    public void setGroupslist(ArrayList<GroupChat> groupslist) {
        this.groupslist.clear();
        this.groupslist.addAll( groupslist);
        notifyDataSetChanged();
    }

    /**
     * The ordinal is the ListView view type id, so ListView only hands a convertView back to a row
     * of the same kind, which the casts and findViewById calls in each update method rely on.
     */
    public static enum ViewType {
        HEADER,
        INVITE,
        GROUP,
        FRIEND
    }

    public interface ChatContactsListOnClickListener {
        void onItemClicked(ViewType viewType, StoreModel data);
    }

    /**
     * Starts with empty sources, so this first updateData shows the three headers, no invites or
     * friends, and only the groups that GroupChatListStore already holds.
     */
    public ChatContactsListAdapter(Context context) {
        this.context = context;
        pendingInvites = new ArrayList<>();
        groups = new ArrayList<>();
        friends = new ArrayList<>();
        pendingInviteList = new ArrayList<>();
        groupslist = new ArrayList<>();
        friendsList = new ArrayList<>();

        searchText = "";
        updateData();
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    /**
     * Every row is disabled for ListView selection; taps are handled instead by listeners that
     * each update method sets on the row view.
     */
    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    /**
     * With 2 invites, 3 groups and 4 friends this returns 3 + 9 = 12 rows.
     */
    @Override
    public int getCount() {
        //  1 for header of pendingInvites, groups, friends ListView
        return 1*3 + pendingInvites.size() + groups.size() + friends.size();
    }

    @Override
    public Object getItem(int position) {
        return getDataPosition(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        ViewType viewType = getItemViewTypeConstant(position);
        switch (viewType) {
            case HEADER:
                view = updateHeaderView(position, convertView);
                break;
            case INVITE:
                view = updatePendingInviteView(position, convertView);
                break;
            case GROUP:
                view = updateGroupView(position, convertView);
                break;
            case FRIEND:
                view = updateFriendView(position, convertView);
                break;
        }
        return view;
    }

    @Override
    public int getItemViewType(int position) {
        return getItemViewTypeConstant(position).ordinal();
    }

    /**
     * Walks the sections in order, moving ref_pos onto each header. With 2 invites, 3 groups and 4
     * friends, positions 1 to 2 are INVITE, then ref_pos becomes 3 and positions 4 to 6 are GROUP,
     * then ref_pos becomes 7 and positions 8 to 11 are FRIEND.
     */
    public ViewType getItemViewTypeConstant(int position) {
        int ref_pos = 0;
        ViewType type = null;
        if (position > ref_pos && position <= ref_pos + pendingInvites.size()) {
            type = ViewType.INVITE;
        } else {
            // The +1 steps over the invite header, so ref_pos lands on the group header position.
            ref_pos += pendingInvites.size() + 1;
            if (position > ref_pos && position <= ref_pos + groups.size()) {
                type = ViewType.GROUP;
            } else {
                ref_pos += groups.size() + 1;
                // Anything outside the three data ranges is a header: positions 0, invites+1 and
                // invites+groups+2 (0, 3 and 7 in the example above).
                if (position > ref_pos && position <= ref_pos + friends.size())
                    type = ViewType.FRIEND;
                else
                    type = ViewType.HEADER;
            }
        }
        return type;
    }

    @Override
    public int getViewTypeCount() {
        return ViewType.values().length;
    }

    /**
     * Always false because the three header rows exist even when every section is empty.
     */
    @Override
    public boolean isEmpty() {
        return false;
    }

    /**
     * All three displayed lists are rebuilt before the refresh, because getCount and the position
     * mapping read all of them together.
     */
    public void updateData() {
        updatePendingInvites();
        updateGroups();
        updateFriends();
        notifyDataSetChanged();
    }

    public void setSearchText(String text) {
        searchText = text;
        updateData();
    }

    public void setOnClickListener(ChatContactsListOnClickListener listener) {
        this.onClickListener = listener;
    }

    private void updatePendingInvites() {
        pendingInvites.clear();
        pendingInvites.addAll(pendingInviteList);
        notifyDataSetChanged();
    }

    /**
     * Groups come from GroupChatListStore's participating chats rather than from groupslist; each
     * is kept when its name matches searchText, then sorted by name ignoring case.
     */
    private void updateGroups() {
        groups.clear();
        for (GroupChat group : GroupChatListStore.instance().getParticipatingChats()) {
            if (SearchStringUtil.contains(group.getName(), searchText))
                groups.add(group);
        }
        Collections.sort(groups, new Comparator<GroupChat>() {
            @Override
            public int compare(GroupChat g1, GroupChat g2) {
                return g1.getName().compareToIgnoreCase(g2.getName());
            }
        });
        notifyDataSetChanged();
    }

    /**
     * Unlike the other two update methods this does not call notifyDataSetChanged; its caller
     * updateData does.
     */
    private void updateFriends() {
        friends.clear();
        for (Friend friend : friendsList) {
            if (SearchStringUtil.contains(friend.getName(), searchText))
                friends.add(friend);
        }
        Collections.sort(friends, new Comparator<Friend>() {
            @Override
            public int compare(Friend f1, Friend f2) {
                return f1.getName().compareToIgnoreCase(f2.getName());
            }
        });
    }

    /**
     * Returns null for header positions, because no case matches HEADER.
     */
    private StoreModel getDataByPosition(int position) {
        ViewType viewType = getItemViewTypeConstant(position);
        StoreModel data = null;
        int dataPos = getDataPosition(position);
        switch (viewType) {
            case INVITE:
                data = pendingInvites.get(dataPos);
                break;
            case GROUP:
                data = groups.get(dataPos);
                break;
            case FRIEND:
                data = friends.get(dataPos);
                break;
        }
        return data;
    }

    /**
     * Subtracts every row before the section. With 2 invites and 3 groups, position 5 gives
     * 5-2-1-1 = 1, the second group. Friend position 9 gives 9-2-3-3 = 1, the second friend.
     * Header positions return 0.
     */
    private int getDataPosition(int position) {
        ViewType viewType = getItemViewTypeConstant(position);
        int dataPosition = 0;
        switch (viewType) {
            case INVITE:
                dataPosition = position - 1;
                break;
            case GROUP:
                dataPosition = position - pendingInvites.size() - 1 - 1;
                break;
            case FRIEND:
                dataPosition = position - pendingInvites.size() - groups.size() - 3 ;
                break;
        }
        return dataPosition;
    }

    private View updateHeaderView(int position, View convertView) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.listview_cell_chat_contact_list_header, null);
        }

        TextView view = (TextView) convertView.findViewById(R.id.textView);
        // Position 0 is the invite header and 1+invites is the group header; the only other
        // header, at invites+groups+2, falls to the friends title. With no invites, the group
        // header sits at position 1.
        if (position == 0) {
            view.setText(context.getString(R.string.chat_contacts_waiting_for_reply_table_cell_session_title_label, pendingInvites.size()));
        } else if (position == 1 + pendingInvites.size()) {
            view.setText(context.getString(R.string.chat_contacts_group_table_cell_session_title_label, groups.size()));
        } else {
            view.setText(context.getString(R.string.chat_contacts_friend_table_cell_session_title_label, friends.size()));

        }
        return convertView;
    }

    private void updatePendingInviteViewButtons(IncomingFriendInvite data, View convertView){
        ImageButton buttonCross = (ImageButton)convertView.findViewById(R.id.imageButtonCross);
        ImageButton buttonTick = (ImageButton)convertView.findViewById(R.id.imageButtonTick);

        TextView rejectedTextView = (TextView) convertView.findViewById(R.id.rejectedTextView);
        TextView acceptedTextView = (TextView) convertView.findViewById(R.id.acceptedTextView);

        // Rejected wins over accepted; only an invite that is neither shows the two action
        // buttons.
        if(data.isRejected()) {
            buttonCross.setVisibility(View.INVISIBLE);
            buttonTick.setVisibility(View.INVISIBLE);
            rejectedTextView.setVisibility(View.VISIBLE);
            acceptedTextView.setVisibility(View.INVISIBLE);
        }else if(data.isAccepted()){
            buttonCross.setVisibility(View.INVISIBLE);
            buttonTick.setVisibility(View.INVISIBLE);
            rejectedTextView.setVisibility(View.INVISIBLE);
            acceptedTextView.setVisibility(View.VISIBLE);
        }else{
            buttonCross.setVisibility(View.VISIBLE);
            buttonTick.setVisibility(View.VISIBLE);
            rejectedTextView.setVisibility(View.INVISIBLE);
            acceptedTextView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The click listeners are reattached on every bind, so a recycled row's buttons act on the
     * invite it shows now; position is captured only for the log text.
     */
    private View updatePendingInviteView(final int position, View convertView) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.listview_cell_chat_contact_list_invites, null);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.textView_name);
        final IncomingFriendInvite data = (IncomingFriendInvite) getDataByPosition(position);
        textView.setText(data.getSenderName());

        RoundedImageView imgAvatar = (RoundedImageView) convertView.findViewById(R.id.img_avatar);
        if(data.getCompressImage()!= null && !data.getCompressImage().trim().isEmpty()) {
            Picasso.with(context).load(data.getCompressImage())
                    .placeholder(R.drawable.chat_avatar_placeholder)
                    .resizeDimen(R.dimen.imagesize_thumbnail, R.dimen.imagesize_thumbnail)
                    .into(imgAvatar);
        } else{
            // Cancelling first stops an earlier load started for this recycled view from later
            // replacing the placeholder.
            Picasso.with(context).cancelRequest(imgAvatar);
            imgAvatar.setImageResource(R.drawable.chat_avatar_placeholder);
        }

        updatePendingInviteViewButtons(data, convertView);

        final View view = convertView;
        ImageButton buttonCross = (ImageButton) convertView.findViewById(R.id.imageButtonCross);
        buttonCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                data.setRejected();
                // The row is refreshed directly through the captured view, because the adapter is
                // not re-notified after the local state change.
                updatePendingInviteViewButtons(data, view);
                Logger.log("rejected view is added"+data.getInviteId()+" "+data.getSenderName()+position);
                // Marks the invite rejected locally, then queues the server call.
                onFriendAcceptDeny(data.getInviteId(), FriendType.RequestStatus.REJECTED);

                GoogleAnalyticsHandler.instance().logEvent(screenName,screenName ,"click","reject");
            }
        });

        ImageButton buttonTick = (ImageButton) convertView.findViewById(R.id.imageButtonTick);
        buttonTick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Accept mirrors reject: update local state, refresh the buttons, then queue the
                // server request with ACCEPTED.
                data.setAccepted();
                updatePendingInviteViewButtons(data, view);
                Logger.log("accept view is added"+data.getInviteId()+" "+data.getSenderName()+position);
                onFriendAcceptDeny(data.getInviteId(), FriendType.RequestStatus.ACCEPTED);
                GoogleAnalyticsHandler.instance().logEvent(screenName,screenName ,"click","accept");
            }
        });

        return convertView;
    }

    private View updateGroupView(int position, View convertView) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.listview_cell_chat_contact_list_groups, null);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.textView_name);

        final GroupChat data = (GroupChat) getDataByPosition(position);
        textView.setText(String.format("%1$s (%2$d)", data.getName(), data.getParticipantNumber()));

        View divider = (View)convertView.findViewById(R.id.divider);
        // The divider is hidden only on the section's last row; with 3 groups, that is data index
        // 2.
        if(getDataPosition(position) == groups.size()-1){
            divider.setVisibility(View.INVISIBLE);
        }else{
            divider.setVisibility(View.VISIBLE);
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null)
                    onClickListener.onItemClicked(ViewType.GROUP, data);
            }
        });

        RoundedImageView imgAvatar = (RoundedImageView) convertView.findViewById(R.id.img_avatar);
        if(data.getIconUrl() != null && !data.getIconUrl().trim().isEmpty()) {
            Picasso.with(context).load(data.getIconUrl())
                    .placeholder(R.drawable.chat_avatar_placeholder)
                    .resizeDimen(R.dimen.imagesize_thumbnail, R.dimen.imagesize_thumbnail)
                    .into(imgAvatar);
        } else{
            Picasso.with(context).cancelRequest(imgAvatar);
            imgAvatar.setImageResource(R.drawable.chat_avatar_placeholder);
        }

        return convertView;
    }

    private View updateFriendView(int position, View convertView) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.listview_cell_chat_contact_list_groups, null);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.textView_name);

        final Friend data = (Friend) getDataByPosition(position);
        textView.setText(data.getName());

        View divider = (View)convertView.findViewById(R.id.divider);
        // As for groups, only the last friend row hides its divider.
        if(getDataPosition(position) == friends.size()-1){
            divider.setVisibility(View.INVISIBLE);
        }else{
            divider.setVisibility(View.VISIBLE);
        }

        RoundedImageView imgAvatar = (RoundedImageView) convertView.findViewById(R.id.img_avatar);
        if(data.getCompressImg() != null && !data.getCompressImg().trim().isEmpty()) {
            Picasso.with(context).load(data.getCompressImg())
                    .placeholder(R.drawable.chat_avatar_placeholder)
                    .resizeDimen(R.dimen.imagesize_thumbnail, R.dimen.imagesize_thumbnail)
                    .into(imgAvatar);
        } else{
            Picasso.with(context).cancelRequest(imgAvatar);
            imgAvatar.setImageResource(R.drawable.chat_avatar_placeholder);
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null)
                    onClickListener.onItemClicked(ViewType.FRIEND, data);
            }
        });

        // Asks for confirmation before deleting. Returning true consumes the long press, so the
        // row's normal click does not also fire.
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                AlertDialog.Builder d = new AlertDialog.Builder(context);
                d.setPositiveButton(R.string.chat_msgs_swipe_del_confirm_dialog_msgs_swipe_del_confirm_confirm_button, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Queues the delete on ApiManager; the displayed friends list is not
                        // changed here.
                        onFriendDelete(data.getServerDbId(), data.getServerDbId());
                        GoogleAnalyticsHandler.instance().logEvent("recent_chat_confirm_delete_chat_alert","recent_chat_confirm_delete_chat_alert" ,"click","delete");
                    }
                });
                d.setNegativeButton(R.string.chat_msgs_swipe_del_confirm_dialog_msgs_swipe_del_confirm_cancel_button, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        GoogleAnalyticsHandler.instance().logEvent("recent_chat_confirm_delete_chat_alert","recent_chat_confirm_delete_chat_alert" ,"click","cancel");
                    }
                });
                d.show();
                return true;
            }
        });
        return convertView;
    }

    /**
     * Wraps the invite id and status in a request, attaches it to a task and queues it on
     * ApiManager; nothing in this adapter observes the result.
     */
    private void onFriendAcceptDeny(int inviteId, FriendType.RequestStatus status){
        AcceptDenyFriendRequest acceptDenyFriendRequest = new AcceptDenyFriendRequest(inviteId, status);
        AcceptDenyFriendTask acceptDenyFriendTask = new AcceptDenyFriendTask(context);
        acceptDenyFriendTask.setRequest(acceptDenyFriendRequest);
        ApiManager.instance().addRequest(acceptDenyFriendTask);
    }

    /**
     * Builds a delete request carrying the member id and server id, then queues it on ApiManager
     * as a DeleteFriendTask.
     */
    private void onFriendDelete(String memberId, String serverDBId) {
        DeleteFriendRequest acceptDenyFriendRequest = new DeleteFriendRequest(memberId);
        acceptDenyFriendRequest.setServerDBId(serverDBId);
        DeleteFriendTask deleteFriendTask = new DeleteFriendTask(context);
        deleteFriendTask.setRequest(acceptDenyFriendRequest);
        ApiManager.instance().addRequest(deleteFriendTask);
    }
}
