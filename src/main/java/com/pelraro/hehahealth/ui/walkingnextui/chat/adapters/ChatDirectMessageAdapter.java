/*
 * Turns a chat's list of DirectMessage objects into ListView rows for a direct-message screen,
 * mixing day separators, an optional unread marker and message cells. updateMessages rebuilds the
 * shared cellData list and inserts a Date before each message that starts a new day;
 * insertUnreadViewAboveMessage can then splice an Integer in front of one message. getItemViewType
 * and getView both classify each row through getItemViewTypeConstant. Because of this, a recycled
 * convertView handed back by the ListView comes from a row of the same ViewType, and the casts in
 * the update methods hold. Listeners are wired to the owning activity only when a cell is first
 * inflated, while binding runs on every call.
 */
package com.pelraro.hehahealth.ui.walkingnextui.chat.adapters;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.flux.classes.DirectMessage;
import com.pelraro.hehahealth.ui.walkingnextui.chat.ChatDirectMessageActivity;
import com.pelraro.hehahealth.ui.walkingnextview.chat.ChatSystemBattleRankItem;
import com.pelraro.hehahealth.ui.walkingnextview.chat.chatmessageview.ChatContactMessageView;
import com.pelraro.hehahealth.ui.walkingnextview.chat.chatmessageview.ChatImageMessageView;
import com.pelraro.hehahealth.ui.walkingnextview.chat.chatmessageview.ChatMessageView;
import com.pelraro.hehahealth.ui.walkingnextview.chat.chatmessageview.ChatUnsupportedMessageView;
import com.pelraro.hehahealth.utility.DateUtil;
import com.pelraro.hehahealth.xmpp.message.SystemBattleMessage;
import com.pelraro.hehahealth.xmpp.message.SystemFriendMessage;
import com.pelraro.hehahealth.xmpp.message.SystemUnfriendKickedMessage;
import com.pelraro.libcore.Logger;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

/**
 * Backs the ListView with a single mixed list. Each row's kind comes from the runtime class of its
 * entry and, for messages, from the message type code.
 */
public class ChatDirectMessageAdapter extends BaseAdapter {

    /**
     * Used as the inflation context, the resource source and the listener for forward, contact and
     * image actions inside the cells.
     */
    private final ChatDirectMessageActivity activity;
    private final ArrayList<Object> cellData;     // contains Date, Integer (unread count) and DirectMessage objects

    public ChatDirectMessageAdapter (ChatDirectMessageActivity activity) {
        super();
        this.activity = activity;
        cellData = new ArrayList<>();
    }

    /**
     * Replaces all rows, so an unread marker added earlier is dropped and has to be inserted again
     * after each call. Input order is kept. Only adjacent messages are compared, so a day that
     * appears again later in the input gets a second separator.
     */
    public void updateMessages(ArrayList<DirectMessage> directMessages) {
        cellData.clear();

        // Holds the date of the last separator added. It starts null, so the first message is
        // compared against null rather than against a real day.
        Date currentDate = null;
        for (DirectMessage directMessage : directMessages) {

            // the first message of each day is preceded by a separator with the date title
            Date messageDate = directMessage.getTimeStamp();
            // For messages at 09:00 and 17:00 on one day and 08:00 the next, if isSameDay compares
            // calendar days, cellData becomes [date1, m1, m2, date3, m3].
            if (!DateUtil.isSameDay(currentDate, messageDate)) {
                // The message's own timestamp is stored as the separator, so the date cell renders
                // that message's day.
                cellData.add(messageDate);
                currentDate = messageDate;
            }

            cellData.add(directMessage);
        }

        // Makes the ListView query getCount and getView again for the visible rows.
        this.notifyDataSetChanged();
    }

    /**
     * Finds the message with ArrayList.indexOf, which uses equals, and puts the Integer count
     * directly before it, pushing the message down one row. If the message is absent, nothing
     * changes and no refresh fires. Calling this twice for the same message inserts two markers.
     */
    public void insertUnreadViewAboveMessage(DirectMessage beforeMessage, int numUnread) {
        int index = cellData.indexOf(beforeMessage);
        if (index >= 0) {
            cellData.add(index, numUnread);
            this.notifyDataSetChanged();
        }
    }

    /**
     * Returns the row index of a Date, Integer or DirectMessage entry by equals, or -1 if it is
     * absent. Row indices differ from the input list's indices because separators and the marker
     * are interleaved.
     */
    public int getItemPosition(Object data) {
        return cellData.indexOf(data);
    }


    @Override
    public int getCount() {
        // Separators and the unread marker count as rows alongside the messages.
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
        // Each branch reuses convertView when it is non-null. The ListView only supplies a view
        // previously returned for the same getItemViewType value, which is what makes the casts in
        // the update methods valid.
        ViewType viewType = getItemViewTypeConstant(position);
        switch (viewType) {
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
            case SYSTEM_FRIEND_MESSAGE:
                view = updateSystemFriendMessage(position, convertView);
                break;
            case SYSTEM_BATTLE_MESSAGE:
                view = updateSystemBattleMessage(position, convertView);
                break;
            case SYSTEM_UNFRIEND_KICKED_MESSAGE:
                view = updateSystemUnfriendKickedMessage(position, convertView);
                break;
            case SENT_IMAGE_MESSAGE:
                view = updateSentImageMessageView(position, convertView);
                break;
            case RECEIVED_IMAGE_MESSAGE:
                view = updateReceivedImageMessageView(position, convertView);
                break;
            case SENT_UNSUPPORTED:
                view = updateSentUnsupportedMessage(position, convertView);
                break;
            case RECEIVED_UNSUPPORTED:
                view = updateReceivedUnsupportedMessage(position, convertView);
                break;
            case UNDEFINED:
                // UNDEFINED rows ignore convertView and inflate a fresh text bubble every time
                // with fixed placeholder text. This covers entries and type codes that
                // getItemViewTypeConstant does not match.
                view = LayoutInflater.from(activity).inflate(R.layout.listview_cell_chat_text_bubble, null);
                ((TextView)view.findViewById(R.id.textView)).setText("undefined message");
                break;
        }
        return view;
    }

    @Override
    public int getViewTypeCount() {
        // Tying the count to the enum size keeps it in step when constants are added; it is
        // currently 14.
        return ViewType.values().length;
    }

    @Override
    public int getItemViewType(int position) {
        // The enum ordinal is the type id, so ids run from 0 to getViewTypeCount() - 1 as
        // BaseAdapter requires. Reordering the constants changes the ids but keeps them consistent
        // with the count.
        return getItemViewTypeConstant(position).ordinal();
    }

    /**
     * One constant per distinct cell layout. Sent and received variants are separate because they
     * inflate different layouts and must not be recycled into each other.
     */
    private enum ViewType {

        DATE, UNREAD_VIEW,
        SENT_TEXT_MESSAGE, RECEIVED_TEXT_MESSAGE,
        SENT_CONTACT_MESSAGE, RECEIVED_CONTACT_MESSAGE,
        SYSTEM_FRIEND_MESSAGE, SYSTEM_BATTLE_MESSAGE, SYSTEM_UNFRIEND_KICKED_MESSAGE,
        RECEIVED_UNSUPPORTED, SENT_UNSUPPORTED, UNDEFINED,
        SENT_IMAGE_MESSAGE, RECEIVED_IMAGE_MESSAGE ;

    }


    /**
     * Classifies a DirectMessage by getType() and isReceived(), a Date as a separator and an
     * Integer as the unread marker. A null entry, any other class or an unmatched type code falls
     * back to UNDEFINED. For example, a received message of type 6 yields
     * RECEIVED_CONTACT_MESSAGE, while type 2 matches no case and stays UNDEFINED.
     */
    private ViewType getItemViewTypeConstant(int position) {
        ViewType viewType = ViewType.UNDEFINED;
        Object item = cellData.get(position);
        if( item != null) {
            if (item instanceof DirectMessage) {
                DirectMessage directMessage = (DirectMessage) item;
                int type = directMessage.getType();
                // System types 1, 3 and 4 use one layout regardless of direction. Text, image,
                // contact and unsupported messages are split by isReceived.
                switch (type) {
                    case 0: // normal text
                        viewType = directMessage.isReceived() ? ViewType.RECEIVED_TEXT_MESSAGE : ViewType.SENT_TEXT_MESSAGE;
                        break;
                    case 1: // system friend
                        viewType = ViewType.SYSTEM_FRIEND_MESSAGE;
                        Logger.log("is systemFriendMessage: " + directMessage.getSystemMessage());
                        break;
                    case 3: // system battle
                        viewType = ViewType.SYSTEM_BATTLE_MESSAGE;
                        Logger.log("is systemBattleMessage: " + directMessage.getSystemMessage());
                        break;
                    case 4: // system unfriend / kicked
                        viewType = ViewType.SYSTEM_UNFRIEND_KICKED_MESSAGE;
                        Logger.log("is SystemUnfriendKickedMessage: " + directMessage.getSystemMessage());
                        break;
                    case 5: // image
                        Logger.log("is imageMessage: " + directMessage.getBody());
                        viewType = directMessage.isReceived() ? ViewType.RECEIVED_IMAGE_MESSAGE : ViewType.SENT_IMAGE_MESSAGE;
                        break;
                    case 6: // contact
                        viewType = directMessage.isReceived() ? ViewType.RECEIVED_CONTACT_MESSAGE : ViewType.SENT_CONTACT_MESSAGE;
                        break;
                    case 99: // unsupported
                        if (directMessage.isReceived()) {
                            Logger.log("is RECEIVED_UNSUPPORTED: " + directMessage.getBody());
                            viewType = ViewType.RECEIVED_UNSUPPORTED;
                        } else {
                            Logger.log("is SENT_UNSUPPORTED: " + directMessage.getBody());
                            viewType = ViewType.SENT_UNSUPPORTED;
                        }
                        break;
                }

            } else if (item instanceof Date) {
                viewType = ViewType.DATE;

            } else if (item instanceof Integer) {
                viewType = ViewType.UNREAD_VIEW;
            }
        }
        return viewType;
    }


    /**
     * "Today" is taken at bind time, so a list left open past midnight is relabelled the next time
     * the row is bound.
     */
    private View updateDateView(int position, View convertView) {
        if (convertView == null)
            convertView = LayoutInflater.from(activity).inflate(R.layout.listview_cell_chat_date_bubble, null);

        TextView textView = (TextView) convertView.findViewById(R.id.textView);
        Date date = (Date) cellData.get(position);
        Date today = new Date();
        if (DateUtil.isSameDay(today, date)) {
            textView.setText(R.string.chat_friend_chat_today_label);
        } else textView.setText(DateUtil.formatChatDirectMessageDate(date));

        return convertView;
    }

    /**
     * Binds nothing position-specific, so a recycled cell is returned unchanged.
     */
    private View updateUnreadView(int position, View convertView) {
        if (convertView == null)
            convertView = LayoutInflater.from(activity).inflate(R.layout.listview_cell_chat_unread_view, null);
        return convertView;
    }

    /**
     * Sent text uses the blue bubble and received text the grey one, both ChatMessageView.
     * updateMessage runs on every call because a recycled cell still shows its previous message.
     */
    private View updateSentMessageView (int position, View convertView) {
        if (convertView == null) {
            // Registered only on inflation, since a recycled view keeps its listener.
            convertView = LayoutInflater.from(activity).inflate(R.layout.listview_cell_chat_blue_bubble, null);
            ((ChatMessageView) convertView).setOnForwardClickedListener(activity);
        }
        DirectMessage directMessage = (DirectMessage) cellData.get(position);
        ((ChatMessageView) convertView).updateMessage(directMessage);
        return convertView;
    }

    private View updateReceivedMessageView (int position, View convertView) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.listview_cell_chat_grey_bubble, null);
            ((ChatMessageView) convertView).setOnForwardClickedListener(activity);
        }
        DirectMessage directMessage = (DirectMessage) cellData.get(position);
        ((ChatMessageView) convertView).updateMessage(directMessage);
        return convertView;
    }

    /**
     * Unsupported cells register no listeners; only the layout differs between sent and received.
     */
    private View updateSentUnsupportedMessage (int position, View convertView) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.listview_cell_chat_my_unsupported, null);
        }
        DirectMessage directMessage = (DirectMessage) cellData.get(position);
        ((ChatUnsupportedMessageView) convertView).updateMessage(directMessage);
        return convertView;
    }

    private View updateReceivedUnsupportedMessage (int position, View convertView) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.listview_cell_chat_direct_unsupported, null);
        }
        DirectMessage directMessage = (DirectMessage) cellData.get(position);
        ((ChatUnsupportedMessageView) convertView).updateMessage(directMessage);
        return convertView;
    }

    /**
     * Contact cells send both forward taps and contact taps to the activity, and both listeners
     * are set once, on inflation.
     */
    private View updateSentContactMessage (int position, View convertView) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.listview_cell_chat_my_contact, null);
            ((ChatContactMessageView) convertView).setOnForwardClickedListener(activity);
            ((ChatContactMessageView) convertView).setContactMessageListener(activity);
        }
        DirectMessage directMessage = (DirectMessage) cellData.get(position);
        ((ChatContactMessageView) convertView).updateMessage(directMessage);
        return convertView;
    }

    private View updateReceivedContactMessage (int position, View convertView) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.listview_cell_chat_direct_contact, null);
            ((ChatContactMessageView) convertView).setOnForwardClickedListener(activity);
            ((ChatContactMessageView) convertView).setContactMessageListener(activity);
        }
        DirectMessage directMessage = (DirectMessage) cellData.get(position);
        ((ChatContactMessageView) convertView).updateMessage(directMessage);
        return convertView;
    }

    /**
     * Parses the raw system message string into a SystemFriendMessage and shows only its title.
     * The empty-string branch clears text left over in a recycled cell when there is no title.
     */
    private View updateSystemFriendMessage (int position, View convertView) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.listview_cell_chat_text_bubble, null);
        }
        DirectMessage directMessage = (DirectMessage) cellData.get(position);
        String systemMessage = directMessage.getSystemMessage();
        SystemFriendMessage systemFriendMessage = new SystemFriendMessage(activity, systemMessage);
        String contentTitle = systemFriendMessage.title;
        if (contentTitle != null) {
            TextView textView = (TextView) convertView.findViewById(R.id.textView);
            textView.setText(contentTitle);
        } else {
            TextView textView = (TextView) convertView.findViewById(R.id.textView);
            textView.setText("");
        }
        return convertView;
    }

    /**
     * Builds a battle notice from the raw system message: an optional avatar, a title, and a body
     * that is either plain text or up to three ranking rows. Every branch sets visibility
     * explicitly for the views it touches, because a recycled cell may carry the state of a
     * different battle message.
     */
    private View updateSystemBattleMessage (int position, View convertView) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.listview_cell_chat_system_battle_msg, null);
        }
        DirectMessage directMessage = (DirectMessage) cellData.get(position);
        String systemMessage = directMessage.getSystemMessage();
        SystemBattleMessage systemBattleMessage = new SystemBattleMessage(activity, systemMessage);


        // Set image
        String avatarUrl = systemBattleMessage.titleImageUrl;
        ImageView avatarImageView = (ImageView) convertView.findViewById(R.id.img_avatar);
        // A non-empty URL shows the avatar and both top alignment layouts together; a null or
        // empty URL hides all three.
        if (!TextUtils.isEmpty(avatarUrl)) {
            // Picasso loads asynchronously into a thumbnail-sized image, showing the chat
            // placeholder until the load finishes.
            Picasso.with(activity)
                    .load(avatarUrl)
                    .placeholder(R.drawable.chat_avatar_placeholder)
                    .resizeDimen(R.dimen.imagesize_thumbnail, R.dimen.imagesize_thumbnail)
                    .into(avatarImageView);
            avatarImageView.setVisibility(View.VISIBLE);
            convertView.findViewById(R.id.layout_dialog_top_alignment).setVisibility(View.VISIBLE);
            convertView.findViewById(R.id.layout_dialog_title_top_alignment).setVisibility(View.VISIBLE);

        } else {
            avatarImageView.setVisibility(View.GONE);
            convertView.findViewById(R.id.layout_dialog_top_alignment).setVisibility(View.GONE);
            convertView.findViewById(R.id.layout_dialog_title_top_alignment).setVisibility(View.GONE);
        }


        // set title
        String titleText = systemBattleMessage.title;
        if (titleText != null) {
            TextView textView = (TextView) convertView.findViewById(R.id.textView_title);
            textView.setText(titleText);
        } else {
            TextView textView = (TextView) convertView.findViewById(R.id.textView_title);
            textView.setText("");
        }


        // The runtime class of content picks the body. A String selects the text layout, a Map
        // array selects the ranking layout, and anything else hides both.
        Object content = systemBattleMessage.content;
        if (content != null && content instanceof String) {
            // Set text content
            convertView.findViewById(R.id.layout_content_result_view).setVisibility(View.GONE);
            convertView.findViewById(R.id.layout_content_text).setVisibility(View.VISIBLE);
            TextView textView = (TextView) convertView.findViewById(R.id.textView_content);
            textView.setText((String) content);

        } else if (content != null && content instanceof Map[]){
            // set result view content
            Map<String,String>[] items = (Map<String,String>[])content;
            convertView.findViewById(R.id.layout_content_result_view).setVisibility(View.VISIBLE);
            // Here the text layout is INVISIBLE, so it keeps its space. In the String branch the
            // result layout is GONE instead.
            convertView.findViewById(R.id.layout_content_text).setVisibility(View.INVISIBLE);
            // Walks the slots rankItem_1 to rankItem_3, resolved by name through getIdentifier.
            // Slot i is filled from items[i] when that entry exists and hidden otherwise. With two
            // items, slots 1 and 2 show and slot 3 is GONE; items beyond the third are not
            // displayed.
            for (int i = 0; i <= 2; i++ ) {

                String rankItemId = "rankItem_" + (i+1);
                int resID = activity.getResources().getIdentifier(rankItemId, "id", activity.getPackageName());
                ChatSystemBattleRankItem rankItemView = (ChatSystemBattleRankItem) convertView.findViewById(resID);
                if (items.length - 1 >= i) {
                    rankItemView.setVisibility(View.VISIBLE);
                    // Each map supplies rank, display_name, profile_img and steps. rank goes
                    // through Integer.valueOf, which throws NumberFormatException when the value
                    // is missing or not numeric.
                    rankItemView.setContent(
                            Integer.valueOf(items[i].get("rank")),
                            items[i].get("display_name"),
                            items[i].get("profile_img"),
                            items[i].get("steps"));

                } else {
                    rankItemView.setVisibility(View.GONE);
                }
            }
        }
        else {
            // no content
            convertView.findViewById(R.id.layout_content_text).setVisibility(View.GONE);
            convertView.findViewById(R.id.layout_content_result_view).setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Same binding as the friend notice, but the text is parsed as a SystemUnfriendKickedMessage.
     */
    private View updateSystemUnfriendKickedMessage (int position, View convertView) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.listview_cell_chat_text_bubble, null);
        }
        DirectMessage directMessage = (DirectMessage) cellData.get(position);
        String systemMessage = directMessage.getSystemMessage();
        SystemUnfriendKickedMessage systemUnfriendKickedMessage = new SystemUnfriendKickedMessage(activity, systemMessage);
        String contentTitle = systemUnfriendKickedMessage.title;
        if (contentTitle != null) {
            TextView textView = (TextView) convertView.findViewById(R.id.textView);
            textView.setText(contentTitle);
        } else {
            TextView textView = (TextView) convertView.findViewById(R.id.textView);
            textView.setText("");
        }
        return convertView;
    }


    /**
     * Sent image cells register three activity listeners on inflation. Received image cells
     * register only the image and forward listeners, so setListener is set for sent images alone.
     */
    private View updateSentImageMessageView(int position, View convertView) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.listview_cell_chat_sent_image_message, null);
            ((ChatImageMessageView) convertView).setImageListener(activity);
            ((ChatImageMessageView) convertView).setOnForwardClickedListener(activity);
            ((ChatImageMessageView) convertView).setListener(activity);
        }
        DirectMessage directMessage = (DirectMessage) cellData.get(position);
        ((ChatImageMessageView) convertView).updateMessage(directMessage);
        return convertView;
    }

    private View updateReceivedImageMessageView(int position, View convertView) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.listview_cell_chat_received_image_message, null);
            ((ChatImageMessageView) convertView).setImageListener(activity);
            ((ChatImageMessageView) convertView).setOnForwardClickedListener(activity);
        }
        DirectMessage directMessage = (DirectMessage) cellData.get(position);
        ((ChatImageMessageView) convertView).updateMessage(directMessage);
        return convertView;
    }

}
