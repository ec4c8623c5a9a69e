/*
 * Shows one row per contact from a list copied out of the map given to setAdapter. Each row is
 * built by inflating or reusing a cell view and filling in the name, contact id, profile image and
 * add button. initAdapter stores the invite type, which only chooses the header text. getHeaderId
 * returns 0 for every position, so the sticky list has a single section. The click listener is
 * read at click time, so it can be set before or after rows are bound.
 */
package com.pelraro.hehahealth.ui.walkingnextui.friend.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.flux.classes.ContactInfo;
import com.pelraro.hehahealth.ui.walkingnextui.friend.InviteType;
import com.pelraro.hehahealth.utility.UserProfileUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * The contacts AddressBookFriendFragment offers as friends, under one header. Each row's add
 * button reports its contact to the onOptionClickListener; a contact whose request is already
 * sent (invite status 1) shows a disabled button.
 */
public class AddFriendAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    public interface onOptionClickListener {
        void onClick(ContactInfo contactInfo);
    }

    private Context context;
    private InviteType inviteType;
    /**
     * Starts empty, so getCount is 0 before setAdapter. The list is only ever replaced, never
     * changed in place.
     */
    private List<ContactInfo> contacts = new ArrayList<>();
    private onOptionClickListener listener;
    private UserProfileUtils userProfileUtils;

    public AddFriendAdapter(Context context) {
        this.context = context;
        this.userProfileUtils = UserProfileUtils.getInstance(context);
    }

    /**
     * Returns a new adapter on each call, not a shared one.
     */
    public static AddFriendAdapter getInstance(Context context) {
        return new AddFriendAdapter(context);
    }

    public void initAdapter(InviteType inviteType) {
        this.inviteType = inviteType;
    }

    /**
     * Shows the map's contacts in its order.
     */
    public void setAdapter(LinkedHashMap<String, ContactInfo> contactMap) {
        // Copies the values into a new list, so later changes to the map do not show until
        // setAdapter is called again.
        contacts = new ArrayList<>(contactMap.values());
        notifyDataSetChanged();
    }

    public void setOnOptionClickListener(onOptionClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public ContactInfo getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids shift whenever the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled cells are reused. Every field and the click listener are rewritten below, so
        // nothing from the previously shown contact remains.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.listview_cell_add_friend, parent, false);
        }
        final ContactInfo contactInfo = getItem(position);
        TextView name = (TextView) convertView.findViewById(R.id.tv_add_friend_name);
        TextView phone = (TextView) convertView.findViewById(R.id.tv_add_friend_phone);
        ImageView photo = (ImageView) convertView.findViewById(R.id.iv_add_friend_photo);
        Button add = (Button) convertView.findViewById(R.id.btn_add_friend);

        name.setText(contactInfo.getMemberInfo().getDisplayName());
        // The second line shows the contact id, not a separate phone field.
        phone.setText(contactInfo.getContactId());
        userProfileUtils.setProfileImage(context, photo, contactInfo.getMemberInfo().getCompressImg());

        // Any status other than 1 leaves the button enabled with the add label.
        boolean requested = contactInfo.getInviteStatus() == 1;
        add.setEnabled(!requested);
        add.setText(requested ? R.string.add_friend_requested_button : R.string.add_friend_add_button);
        // A new listener is made on each bind and captures this position's contact, so a recycled
        // view reports the contact it now shows.
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks before setOnOptionClickListener are ignored.
                if (listener != null) {
                    listener.onClick(contactInfo);
                }
            }
        });
        return convertView;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        // Before initAdapter, inviteType is null, so the header shows add_friend_title.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.sticky_section_header, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_header)).setText(
                inviteType == InviteType.ADDRESS_BOOK ? R.string.add_friend_address_book_header : R.string.add_friend_title);
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // The same header id for every position puts all rows under one header.
        return 0;
    }
}
