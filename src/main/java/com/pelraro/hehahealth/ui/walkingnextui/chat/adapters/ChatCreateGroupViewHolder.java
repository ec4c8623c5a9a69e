/*
 * Holds one friend row of the group-creation list: it shows the friend's name, exposes the avatar
 * view for image loading and swaps the add button's icon between tick and add. A tap on the row
 * passes this holder and the friend bound at tap time to the listener. Once a recycled holder is
 * rebound through setFriend, later taps report the new friend.
 */
package com.pelraro.hehahealth.ui.walkingnextui.chat.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.flux.classes.Friend;

public class ChatCreateGroupViewHolder extends RecyclerView.ViewHolder {

    private final TextView textView_name;
    private final ImageView imageView;
    /**
     * Replaced on each bind through setFriend; it is null until the first bind.
     */
    private Friend friend;
    private final ViewHolderListener listener;
    private final ImageView imgAvatar;

    public interface ViewHolderListener {
        void itemClicked(ChatCreateGroupViewHolder holder, Friend friend);
    }

    public ChatCreateGroupViewHolder(View v, final ViewHolderListener listener) {
        super(v);
        this.listener = listener;
        textView_name = (TextView) v.findViewById(R.id.textView_name);

        imageView = (ImageView) v.findViewById(R.id.addButton);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The friend field is read when the click happens, not when the listener is
                // created.
                listener.itemClicked(ChatCreateGroupViewHolder.this, ChatCreateGroupViewHolder.this.friend);
            }
        });
        imgAvatar = (ImageView) v.findViewById(R.id.img_avatar);
    }

    public Friend getFriend() {
        return friend;
    }

    public void setFriend(Friend friend) {
        this.friend = friend;
        textView_name.setText(friend.getName());
    }

    public ImageView getImgAvatar() {
        return imgAvatar;
    }

    public void tick() {
        imageView.setImageResource(R.drawable.chat_create_group_tick_icon);
    }

    public void untick() {
        imageView.setImageResource(R.drawable.chat_create_group_add_icon);
    }
}
