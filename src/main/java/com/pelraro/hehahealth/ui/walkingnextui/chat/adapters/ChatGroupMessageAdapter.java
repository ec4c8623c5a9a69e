package com.pelraro.hehahealth.ui.walkingnextui.chat.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.flux.classes.GroupMessage;
import com.pelraro.hehahealth.ui.walkingnextui.chat.ChatGroupMessageActivity;
import com.pelraro.hehahealth.ui.walkingnextview.chat.ChatSystemBattleRankItem;
import com.pelraro.hehahealth.ui.walkingnextview.chat.chatmessageview.ChatContactMessageView;
import com.pelraro.hehahealth.ui.walkingnextview.chat.chatmessageview.ChatContactReceivedGroupMessageView;
import com.pelraro.hehahealth.ui.walkingnextview.chat.chatmessageview.ChatImageMessageView;
import com.pelraro.hehahealth.ui.walkingnextview.chat.chatmessageview.ChatMessageView;
import com.pelraro.hehahealth.ui.walkingnextview.chat.chatmessageview.ChatReceivedGroupImageMessageView;
import com.pelraro.hehahealth.ui.walkingnextview.chat.chatmessageview.ChatReceivedGroupMessageView;
import com.pelraro.hehahealth.ui.walkingnextview.chat.chatmessageview.ChatUnsupportedMessageView;
import com.pelraro.hehahealth.ui.walkingnextview.chat.chatmessageview.ChatUnsupportedReceivedGroupMessageView;
import com.pelraro.hehahealth.utility.DateUtil;
import com.pelraro.hehahealth.xmpp.message.SystemBattleMessage;
import com.pelraro.hehahealth.xmpp.message.SystemGroupMessage;
import com.pelraro.hehahealth.xmpp.message.SystemUnfriendKickedMessage;
import com.pelraro.libcore.Logger;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

public class ChatGroupMessageAdapter extends BaseAdapter {

    public ChatGroupMessageAdapter(ChatGroupMessageActivity activity) {
        this.activity = activity;
        this.cellData = new ArrayList<>();
    }

    public void updateMessages(ArrayList<GroupMessage> messages) {
        cellData.clear();
        Date previousDate = null;
        for (GroupMessage message : messages) {
            Date currentDate = message.getTimeStamp();
            if (!DateUtil.isSameDay(previousDate, currentDate)) {
                cellData.add(currentDate);
                previousDate = currentDate;
            }
            cellData.add(message);
        }

        notifyDataSetChanged();
    }

    public void insertUnreadViewAboveMessage(GroupMessage message, int unreadCount) {
        int messagePosition = cellData.indexOf(message);
        if (messagePosition >= 0) {
            cellData.add(messagePosition, unreadCount);
            notifyDataSetChanged();
        }
    }

    public int getItemPosition(Object object) {
        return cellData.indexOf(object);
    }

    private final ChatGroupMessageActivity activity;
    private final ArrayList<Object> cellData;

    @Override
    public int getCount() {
        return cellData.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        ViewType itemViewType = getItemViewTypeConstant(position);
        switch (itemViewType) {
            case DATE:
                view = updateDateView(position, convertView);
                break;
            case UNREAD_VIEW:
                view = updateUnreadView(position, convertView);
                break;
            case SENT_TEXT_MESSAGE:
                view = updateSentMessageView(position, convertView);
                break;
            case RECEIVED_TEXT_MESSAGE:
                view = updateReceivedMessageView(position, convertView);
                break;
            case SENT_CONTACT_MESSAGE:
                view = updateSentContactMessage(position, convertView);
                break;
            case RECEIVED_CONTACT_MESSAGE:
                view = updateReceivedContactMessage(position, convertView);
                break;
            case SYSTEM_GROUP_MESSAGE:
                view = updateSystemGroupMessage(position, convertView);
                break;
            case SYSTEM_BATTLE_MESSAGE:
                view = updateSystemBattleMessage(position, convertView);
                break;
            case SYSTEM_UNFRIEND_KICKED_MESSAGE:
                view = updateSystemUnfriendKickedMessage(position, convertView);
                break;
            case SENT_UNSUPPORTED:
                view = updateSentUnsupportedMessage(position, convertView);
                break;
            case RECEIVED_UNSUPPORTED:
                view = updateReceivedUnsupportedMessage(position, convertView);
                break;
            case SENT_IMAGE_MESSAGE:
                view = updateSentImageMessageView(position, convertView);
                break;
            case RECEIVED_IMAGE_MESSAGE:
                view = updateReceivedImageMessageView(position, convertView);
                break;
            case UNDEFINED:
                view = LayoutInflater.from(activity).inflate(R.layout.listview_cell_chat_text_bubble, null);
                TextView textView = (TextView) view.findViewById(R.id.textView);
                textView.setText("undefined message");
                break;
            default:
                break;
        }
        return view;
    }

    private View updateSentImageMessageView(int position, View convertView) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.listview_cell_chat_sent_image_message, null);
            ((ChatImageMessageView) convertView).setImageListener(activity);
            ((ChatImageMessageView) convertView).setOnForwardClickedListener(activity);
            ((ChatImageMessageView) convertView).setListener(activity);
        }
        GroupMessage message = (GroupMessage) cellData.get(position);

        ((ChatImageMessageView) convertView).updateMessage(message);

        return convertView;
    }

    private View updateReceivedImageMessageView(int position, View convertView) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.listview_cell_chat_received_group_image_message, null);
            ((ChatReceivedGroupImageMessageView) convertView).setImageListener(activity);
            ((ChatReceivedGroupImageMessageView) convertView).setOnForwardClickedListener(activity);
        }
        GroupMessage message = (GroupMessage) cellData.get(position);

        ((ChatReceivedGroupImageMessageView) convertView).updateMessage(message);

        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        return ViewType.values().length;
    }

    @Override
    public int getItemViewType(int position) {
        ViewType viewType = getItemViewTypeConstant(position);
        return viewType.ordinal();
    }

    private ViewType getItemViewTypeConstant(int position) {
        Object object = cellData.get(position);
        if (object instanceof GroupMessage) {
            GroupMessage message = (GroupMessage) object;
            switch (message.getType()) {
                case 0:
                    if (message.isBeReceived()) {
                        Logger.log("is RECEIVED_TEXT_MESSAGE: "+ message.getBody());
                        return ViewType.RECEIVED_TEXT_MESSAGE;
                    } else {
                        Logger.log("is SENT_TEXT_MESSAGE: "+ message.getBody());
                        return ViewType.SENT_TEXT_MESSAGE;
                    }
                case 6:
                    if (message.isBeReceived()) {
                        Logger.log("is RECEIVED_CONTACT_MESSAGE: "+ message.getBody());
                        return ViewType.RECEIVED_CONTACT_MESSAGE;
                    } else {
                        Logger.log("is SENT_CONTACT_MESSAGE: "+ message.getBody());
                        return ViewType.SENT_CONTACT_MESSAGE;
                    }
                case 2:
                    Logger.log("is systemGroupMessage: "+ message.getSystemMessage());
                    return ViewType.SYSTEM_GROUP_MESSAGE;
                case 3:
                    Logger.log("is systemBattleMessage: "+ message.getSystemMessage());
                    return ViewType.SYSTEM_BATTLE_MESSAGE;
                case 4:
                    Logger.log("is SystemUnfriendKickedMessage: "+ message.getSystemMessage());
                    return ViewType.SYSTEM_UNFRIEND_KICKED_MESSAGE;
                case 99:
                    if (message.isBeReceived()) {
                        Logger.log("is RECEIVED_UNSUPPORTED: "+ message.getBody());
                        return ViewType.RECEIVED_UNSUPPORTED;
                    } else {
                        Logger.log("is SENT_UNSUPPORTED: "+ message.getBody());
                        return ViewType.SENT_UNSUPPORTED;
                    }
                case 100:
                    Logger.log("is undefinedMessage: "+ message.getBody());
                    return ViewType.UNDEFINED;
                case 5:
                    Logger.log("is imageMessage: "+ message.getBody());
                    if (message.isBeReceived()) {
                        return ViewType.RECEIVED_IMAGE_MESSAGE;
                    } else {
                        return ViewType.SENT_IMAGE_MESSAGE;
                    }
                default:
                    break;
            }
        } else if (object instanceof Date) {
            return ViewType.DATE;
        }
        else if (object instanceof Integer) {
            return ViewType.UNREAD_VIEW;
        }
        return null;
    }

    private View updateDateView(int position, View convertView) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.listview_cell_chat_date_bubble, null);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.textView);
        Date message = (Date) cellData.get(position);
        if (DateUtil.isSameDay(new Date(), message)) {
            textView.setText(R.string.chat_friend_chat_today_label);
        } else {
            textView.setText(DateUtil.formatChatGroupMessageDate(message));
        }

        return convertView;
    }

    private View updateUnreadView(int position, View convertView) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.listview_cell_chat_unread_view, null);
        }
        return convertView;
    }

    private View updateSentMessageView(int position, View convertView) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.listview_cell_chat_blue_bubble, null);
            ((ChatMessageView) convertView).setOnForwardClickedListener(activity);
        }
        GroupMessage message = (GroupMessage) cellData.get(position);
        ((ChatMessageView) convertView).updateMessage(message);

        return convertView;
    }

    private View updateReceivedMessageView(int position, View convertView) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.listview_cell_chat_group_grey_bubble, null);
            ((ChatReceivedGroupMessageView) convertView).setOnForwardClickedListener(activity);
        }
        GroupMessage message = (GroupMessage) cellData.get(position);

        ((ChatReceivedGroupMessageView) convertView).updateMessage(message);

        return convertView;
    }

    private View updateSentContactMessage(int position, View convertView) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.listview_cell_chat_my_contact, null);
            ((ChatContactMessageView) convertView).setOnForwardClickedListener(activity);
            ((ChatContactMessageView) convertView).setContactMessageListener(activity);
        }
        GroupMessage message = (GroupMessage) cellData.get(position);

        ((ChatContactMessageView) convertView).updateMessage(message);

        return convertView;
    }

    private View updateReceivedContactMessage(int position, View convertView) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.listview_cell_chat_group_contact, null);
            ((ChatContactReceivedGroupMessageView) convertView).setOnForwardClickedListener(activity);
            ((ChatContactReceivedGroupMessageView) convertView).setContactMessageListener(activity);
        }
        GroupMessage message = (GroupMessage) cellData.get(position);

        ((ChatContactReceivedGroupMessageView) convertView).updateMessage(message);

        return convertView;
    }

    private View updateSentUnsupportedMessage(int position, View convertView) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.listview_cell_chat_my_unsupported, null);
        }
        GroupMessage message = (GroupMessage) cellData.get(position);

        ((ChatUnsupportedMessageView) convertView).updateMessage(message);

        return convertView;
    }

    private View updateReceivedUnsupportedMessage(int position, View convertView) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.listview_cell_chat_group_unsupported, null);
        }
        GroupMessage message = (GroupMessage) cellData.get(position);

        ((ChatUnsupportedReceivedGroupMessageView) convertView).updateMessage(message);

        return convertView;
    }

    private View updateSystemGroupMessage(int position, View convertView) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.listview_cell_chat_text_bubble, null);
        }
        GroupMessage message = (GroupMessage) cellData.get(position);
        String json = message.getSystemMessage();

        SystemGroupMessage systemGroupMessage = new SystemGroupMessage(activity, json);
        String title = systemGroupMessage.title;
        if (title != null) {
            TextView textView = (TextView) convertView.findViewById(R.id.textView);
            textView.setText(title);
        } else {
            TextView textView = (TextView) convertView.findViewById(R.id.textView);
            textView.setText("");
        }

        return convertView;
    }

    private View updateSystemBattleMessage(int position, View convertView) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.listview_cell_chat_system_battle_msg, null);
        }
        GroupMessage message = (GroupMessage) cellData.get(position);
        String json = message.getSystemMessage();

        SystemBattleMessage systemBattleMessage = new SystemBattleMessage(activity, json);

        //title_image_url
        String titleImageUrl = systemBattleMessage.titleImageUrl;
        ImageView imageView = (ImageView) convertView.findViewById(R.id.img_avatar);
        if (titleImageUrl != null && !titleImageUrl.trim().isEmpty()) {
            Picasso.with(activity)
                    .load(titleImageUrl)
                    .placeholder(R.drawable.chat_avatar_placeholder)
                    .resizeDimen(R.dimen.imagesize_thumbnail,R.dimen.imagesize_thumbnail)
                    .into(imageView);
            imageView.setVisibility(View.VISIBLE);
            convertView.findViewById(R.id.layout_dialog_top_alignment).setVisibility(View.VISIBLE);
            convertView.findViewById(R.id.layout_dialog_title_top_alignment).setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
            convertView.findViewById(R.id.layout_dialog_top_alignment).setVisibility(View.GONE);
            convertView.findViewById(R.id.layout_dialog_title_top_alignment).setVisibility(View.GONE);
        }

        //title
        String title = systemBattleMessage.title;
        if (title != null) {
            TextView textView = (TextView) convertView.findViewById(R.id.textView_title);
            textView.setText(title);
        } else {
            TextView textView = (TextView) convertView.findViewById(R.id.textView_title);
            textView.setText("");
        }

        //content
        Object content = systemBattleMessage.content;
        if (content != null && content instanceof String) {
            // 只要丟字串 content
            convertView.findViewById(R.id.layout_content_result_view).setVisibility(View.GONE);
            convertView.findViewById(R.id.layout_content_text).setVisibility(View.VISIBLE);
            TextView textView = (TextView) convertView.findViewById(R.id.textView_content);
            textView.setText((String) content);
        } else if(content != null && content instanceof Map[]) {
            // 要丟 Map[0]...Map[2]
            content = (Map<String, String>[]) content;
            Map<String, String>[] maps = (Map<String, String>[]) content;
            convertView.findViewById(R.id.layout_content_result_view).setVisibility(View.VISIBLE);
            convertView.findViewById(R.id.layout_content_text).setVisibility(View.GONE);
            for (int i = 0 ; i <= 2 ; i++) {
                //rank
                //image
                //name
                //steps

                String itemID = "rankItem_";
                itemID += (i+1);
                int resID = activity.getResources().getIdentifier(itemID, "id", activity.getPackageName());
                ChatSystemBattleRankItem rankItem = (ChatSystemBattleRankItem) convertView.findViewById(resID);
                if (maps.length - 1 < i) {
                    rankItem.setVisibility(View.GONE);
                } else {
                    rankItem.setContent(Integer.valueOf(maps[i].get("rank")), maps[i].get("display_name"), maps[i].get("profile_img"), maps[i].get("steps"));
                }
            }

        } else {
            convertView.findViewById(R.id.layout_content_text).setVisibility(View.GONE);
            convertView.findViewById(R.id.layout_content_result_view).setVisibility(View.GONE);
        }

        return convertView;
    }

    private View updateSystemUnfriendKickedMessage(int position, View convertView) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.listview_cell_chat_text_bubble, null);
        }
        GroupMessage message = (GroupMessage) cellData.get(position);
        String json = message.getSystemMessage();

        SystemUnfriendKickedMessage systemUnfriendKickedMessage = new SystemUnfriendKickedMessage(activity, json);
        String title = systemUnfriendKickedMessage.title;
        if (title != null) {
            TextView textView = (TextView) convertView.findViewById(R.id.textView);
            textView.setText(title);
        } else {
            TextView textView = (TextView) convertView.findViewById(R.id.textView);
            textView.setText("");
        }

        return convertView;
    }

    private enum ViewType {
        DATE,
        UNREAD_VIEW, // 未讀訊息分隔線
        SENT_TEXT_MESSAGE,
        RECEIVED_TEXT_MESSAGE,
        SENT_CONTACT_MESSAGE,
        RECEIVED_CONTACT_MESSAGE,
        SYSTEM_GROUP_MESSAGE,
        SYSTEM_BATTLE_MESSAGE,
        SYSTEM_UNFRIEND_KICKED_MESSAGE,
        RECEIVED_UNSUPPORTED,
        SENT_UNSUPPORTED,
        UNDEFINED,
        SENT_IMAGE_MESSAGE,
        RECEIVED_IMAGE_MESSAGE
    }
}
