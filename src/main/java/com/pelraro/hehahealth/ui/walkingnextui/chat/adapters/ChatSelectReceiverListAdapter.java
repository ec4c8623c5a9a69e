/*
 * Builds the flat row list for a receiver picker. setGroups, setFriends and setSearchText each
 * store their input and call updateRows, which filters both lists by name and rebuilds the rows,
 * each section preceded by a count header. getView binds each row by its runtime type and sends
 * taps to the listener with the right overload.
 */
package com.pelraro.hehahealth.ui.walkingnextui.chat.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.flux.classes.Friend;
import com.pelraro.hehahealth.flux.classes.GroupChat;
import com.pelraro.hehahealth.utility.SearchStringUtil;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Receivers to forward or share to: a groups header, the groups, a friends header, the friends.
 * Both lists are filtered by the search text on their names; a section without rows keeps no
 * header. A tap on a row goes to the listener.
 */
public class ChatSelectReceiverListAdapter extends BaseAdapter {

    /**
     * Each overload is chosen by the type of the tapped row in getView's click handler.
     */
    public interface ChatSelectReceiverListOnClickListener {
        void onItemClicked(GroupChat group);

        void onItemClicked(Friend friend);
    }

    /**
     * Returned by getItemViewType; each must stay below getViewTypeCount, which is 2.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    private final Context context;
    /**
     * The adapter keeps its own lists; the setters copy the given elements in, so later changes to
     * the caller's list appear only after the list is set again.
     */
    private final ArrayList<GroupChat> groups = new ArrayList<>();
    private final ArrayList<Friend> friends = new ArrayList<>();
    /**
     * The rows shown: String headers, GroupChat and Friend entries.
     */
    private final ArrayList<Object> rows = new ArrayList<>();
    private String searchText = "";
    private ChatSelectReceiverListOnClickListener onClickListener;

    public ChatSelectReceiverListAdapter(Context context) {
        this.context = context;
    }

    public void setOnClickListener(ChatSelectReceiverListOnClickListener listener) {
        this.onClickListener = listener;
    }

    public void setGroups(ArrayList<GroupChat> groups) {
        this.groups.clear();
        this.groups.addAll(groups);
        updateRows();
    }

    public void setFriends(ArrayList<Friend> friends) {
        this.friends.clear();
        this.friends.addAll(friends);
        updateRows();
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
        updateRows();
    }

    /**
     * The rows are rebuilt from scratch on every call. For example, with three groups of which one
     * matches and no matching friends, rows becomes [group header with count 1, that group] and
     * the friend section is left out.
     */
    private void updateRows() {
        rows.clear();
        ArrayList<Object> matched = new ArrayList<>();
        for (GroupChat group : groups) {
            if (SearchStringUtil.contains(group.getName(), searchText)) matched.add(group);
        }
        if (!matched.isEmpty()) {
            // The header text is the string resource formatted with the number of matched rows in
            // the section.
            rows.add(context.getString(R.string.chat_contacts_group_table_cell_session_title_label, matched.size()));
            rows.addAll(matched);
        }
        // The list can be reused for friends because addAll has already copied the matched groups
        // into rows.
        matched.clear();
        for (Friend friend : friends) {
            if (SearchStringUtil.contains(friend.getName(), searchText)) matched.add(friend);
        }
        if (!matched.isEmpty()) {
            rows.add(context.getString(R.string.chat_contacts_friend_table_cell_session_title_label, matched.size()));
            rows.addAll(matched);
        }
        // Notifies on every rebuild, including setter calls that change nothing visible.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift whenever updateRows rebuilds the list.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Headers are the only String rows, so the type follows from the row's class.
        return rows.get(position) instanceof String ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Declared final so the click listener below can capture the row it was bound with.
        final Object row = rows.get(position);
        if (row instanceof String) {
            // A recycled convertView always comes from the same view type, so one passed in here
            // already has the header layout.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.listview_cell_chat_contact_list_header, parent, false);
            }
            ((TextView) convertView.findViewById(R.id.textView)).setText((String) row);
            return convertView;
        }

        if (convertView == null) {
            // Groups and friends share one item layout; only the source of the name and image
            // differs.
            convertView = LayoutInflater.from(context).inflate(R.layout.listview_cell_chat_contact_list_groups, parent, false);
        }
        String name;
        String image;
        if (row instanceof GroupChat) {
            name = ((GroupChat) row).getName();
            image = ((GroupChat) row).getIconUrl();
        } else {
            name = ((Friend) row).getName();
            image = ((Friend) row).getCompressImg();
        }
        ((TextView) convertView.findViewById(R.id.textView_name)).setText(name);
        ImageView avatar = (ImageView) convertView.findViewById(R.id.img_avatar);
        // A null or blank URL shows the placeholder instead of starting a load.
        if (image != null && !image.trim().isEmpty()) {
            Picasso.with(context).load(image)
                    .placeholder(R.drawable.chat_avatar_placeholder)
                    .resizeDimen(R.dimen.imagesize_thumbnail, R.dimen.imagesize_thumbnail)
                    .into(avatar);
        } else {
            // Cancels any load still pending on this recycled view, so an earlier row's image
            // cannot land on it after the placeholder is set.
            Picasso.with(context).cancelRequest(avatar);
            avatar.setImageResource(R.drawable.chat_avatar_placeholder);
        }
        // A new listener is set on each bind and replaces the recycled view's old one, so a tap
        // always reports the row currently shown.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until a listener is set.
                if (onClickListener == null) return;
                if (row instanceof GroupChat) {
                    onClickListener.onItemClicked((GroupChat) row);
                } else {
                    onClickListener.onItemClicked((Friend) row);
                }
            }
        });
        return convertView;
    }
}
