package com.pelraro.hehahealth.ui.walkingnextui.chat.adapters;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.flux.classes.DirectMessage;
import com.pelraro.hehahealth.flux.classes.Friend;
import com.pelraro.hehahealth.flux.classes.GroupChat;
import com.pelraro.hehahealth.flux.classes.GroupMessage;
import com.pelraro.hehahealth.flux.store.FriendListStore;
import com.pelraro.hehahealth.flux.store.GroupChatListStore;
import com.pelraro.hehahealth.utility.SearchStringUtil;
import com.pelraro.hehahealth.xmpp.message.SystemMessage;
import com.pelraro.hehahealth.xmpp.message.XMPPMessageDecoder;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;

/**
 * Recent conversations, newest first: one row per friend or group, built from the latest direct
 * and group messages and from the friends and groups holding a draft. getItem gives the row's
 * friend id or group XMPP id.
 */
public class ChatRecentConversationsSwipeAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<ChatRecentConversationsCellData> cells = new ArrayList<>();
    private final ArrayList<ChatRecentConversationsCellData> filteredCells = new ArrayList<>();
    private String searchText = "";

    public ChatRecentConversationsSwipeAdapter(Context context) {
        this.context = context;
    }

    /**
     * @param list DirectMessage, GroupMessage, Friend and GroupChat entries in any order
     */
    public void updateData(ArrayList<Object> list) {
        LinkedHashMap<String, ChatRecentConversationsCellData> rows = new LinkedHashMap<>();
        for (Object item : list) {
            if (item instanceof DirectMessage) {
                DirectMessage message = (DirectMessage) item;
                ChatRecentConversationsCellData cell = getCell(rows, message.getJid(), message.isOfficial()
                        ? ChatRecentConversationsCellData.ViewType.OFFICIAL : ChatRecentConversationsCellData.ViewType.DIRECT_MESSAGE);
                if (message.isOfficial()) {
                    cell.name = context.getString(R.string.chat_contact_official_account_name_label);
                } else {
                    Friend friend = FriendListStore.instance().getByIdCopy(message.getJid());
                    setFriend(cell, friend != null ? friend : new Friend(message.getJid(), message.getJid()));
                }
                cell.message = getPreview(message.getType(), message.getBody(), message.getSystemMessage());
                cell.date = Math.max(cell.date, message.getTimeStamp().getTime());
            } else if (item instanceof GroupMessage) {
                GroupMessage message = (GroupMessage) item;
                GroupChat chat = GroupChatListStore.instance().getChatByXmppIdCopy(message.getGroupJid());
                if (chat != null) {
                    ChatRecentConversationsCellData cell = getCell(rows, chat.getXmppId(), ChatRecentConversationsCellData.ViewType.GROUP_MESSAGE);
                    setGroup(cell, chat);
                    cell.message = getPreview(message.getType(), message.getBody(), message.getSystemMessage());
                    cell.date = Math.max(cell.date, message.getTimeStamp().getTime());
                }
            } else if (item instanceof Friend) {
                Friend friend = (Friend) item;
                ChatRecentConversationsCellData cell = getCell(rows, friend.getJid(), ChatRecentConversationsCellData.ViewType.DIRECT_MESSAGE);
                setFriend(cell, friend);
                cell.date = Math.max(cell.date, friend.getLastMessageDate());
            } else if (item instanceof GroupChat) {
                GroupChat chat = (GroupChat) item;
                ChatRecentConversationsCellData cell = getCell(rows, chat.getXmppId(), ChatRecentConversationsCellData.ViewType.GROUP_MESSAGE);
                setGroup(cell, chat);
                cell.date = Math.max(cell.date, chat.getLastMessageDate());
            }
        }

        cells.clear();
        cells.addAll(rows.values());
        Collections.sort(cells, new Comparator<ChatRecentConversationsCellData>() {
            @Override
            public int compare(ChatRecentConversationsCellData c1, ChatRecentConversationsCellData c2) {
                return Long.compare(c2.date, c1.date);
            }
        });
        updateFilteredCells();
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
        updateFilteredCells();
    }

    public ChatRecentConversationsCellData.ViewType getViewType(int position) {
        return filteredCells.get(position).viewType;
    }

    @Override
    public int getCount() {
        return filteredCells.size();
    }

    @Override
    public Object getItem(int position) {
        return filteredCells.get(position).id;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.listview_cell_chat_recent_conversation, parent, false);
        }
        ChatRecentConversationsCellData cell = filteredCells.get(position);

        ((TextView) convertView.findViewById(R.id.textView_name)).setText(cell.name);
        ((TextView) convertView.findViewById(R.id.textView_message)).setText(cell.draftMessage != null
                ? context.getString(R.string.chat_recent_conversations_draft_label, cell.draftMessage) : cell.message);
        ((TextView) convertView.findViewById(R.id.textView_time)).setText(cell.date > 0
                ? DateUtils.getRelativeTimeSpanString(cell.date, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS) : "");

        TextView unread = (TextView) convertView.findViewById(R.id.textView_unread);
        unread.setText(String.valueOf(cell.unreadCount));
        unread.setVisibility(cell.unreadCount > 0 ? View.VISIBLE : View.GONE);

        ImageView avatar = (ImageView) convertView.findViewById(R.id.img_avatar);
        Picasso.with(context).cancelRequest(avatar);
        if (cell.viewType == ChatRecentConversationsCellData.ViewType.OFFICIAL) {
            avatar.setImageResource(R.drawable.chat_official_account_icon);
        } else if (cell.imageUrl != null && !cell.imageUrl.trim().isEmpty()) {
            Picasso.with(context).load(cell.imageUrl)
                    .placeholder(R.drawable.chat_avatar_placeholder)
                    .resizeDimen(R.dimen.imagesize_thumbnail, R.dimen.imagesize_thumbnail)
                    .into(avatar);
        } else {
            avatar.setImageResource(R.drawable.chat_avatar_placeholder);
        }
        return convertView;
    }

    private void updateFilteredCells() {
        filteredCells.clear();
        for (ChatRecentConversationsCellData cell : cells) {
            if (SearchStringUtil.contains(cell.name, searchText)) {
                filteredCells.add(cell);
            }
        }
        notifyDataSetChanged();
    }

    private static ChatRecentConversationsCellData getCell(LinkedHashMap<String, ChatRecentConversationsCellData> rows,
                                                           String id, ChatRecentConversationsCellData.ViewType viewType) {
        String key = viewType.name() + ":" + id;
        ChatRecentConversationsCellData cell = rows.get(key);
        if (cell == null) {
            cell = new ChatRecentConversationsCellData(id, viewType);
            rows.put(key, cell);
        }
        return cell;
    }

    private static void setFriend(ChatRecentConversationsCellData cell, Friend friend) {
        cell.name = friend.getName();
        cell.imageUrl = friend.getCompressImg();
        cell.unreadCount = friend.getUnreadMessageCount();
        cell.draftMessage = friend.getDraftMessage();
    }

    private static void setGroup(ChatRecentConversationsCellData cell, GroupChat chat) {
        cell.name = chat.getName();
        cell.imageUrl = chat.getIconUrl();
        cell.unreadCount = chat.getUnreadMessageCount();
        cell.draftMessage = chat.getDraftMessage();
    }

    /**
     * Text messages show their body; images, shared contacts and system messages a short line.
     */
    private String getPreview(int type, String body, String systemMessage) {
        if (systemMessage != null) {
            SystemMessage message = new XMPPMessageDecoder().decodeSystemMessageJsonString(type, systemMessage, context);
            return message != null ? message.title : "";
        }
        switch (type) {
            case 5:
                return context.getString(R.string.chat_msg_image_notify_sent_an_image);
            case 6:
                return context.getString(R.string.chat_msg_contact_notify_share_a_contact);
            case 99:
                return context.getString(R.string.chat_msg_warning_app_version_not_support_your_msg);
            default:
                return body;
        }
    }
}
