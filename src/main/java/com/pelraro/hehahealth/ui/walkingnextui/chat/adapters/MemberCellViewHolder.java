/*
 * Holds the views of one member row in a swipeable list and forwards taps on the row and on its
 * remove button to a listener, along with the Friend last given to setMember. The adapter sets the
 * member, name, owner badge and swipe state on each bind. The two click listeners are registered
 * once in the constructor and read the member and listener fields only when a click happens, so
 * rebinding changes what they report without adding new listeners.
 */
package com.pelraro.hehahealth.ui.walkingnextui.chat.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.flux.classes.Friend;

/**
 * View holder for the recyclerview.
 */
class MemberCellViewHolder extends RecyclerView.ViewHolder {

    /**
     * Receives the two row actions; both get the Friend current at click time, which is null if
     * setMember was never called.
     */
    public interface MemberCellViewHolderOnClickListener {

        void onClickRemoveMember(Friend member);

        void onClickeMember(Friend member);

    }

    private Friend member;
    private final TextView nameTextView;
    private final ImageButton removeButton;
    private final TextView ownerTextView;
    private final LinearLayout cellView;
    private final ImageView imgAvatar;
    private final SwipeLayout swipeLayout;
    private MemberCellViewHolderOnClickListener listener;


    public MemberCellViewHolder(View itemView) {
        super(itemView);
        // The item's root view must itself be a SwipeLayout, or this cast throws
        // ClassCastException when the holder is built.
        swipeLayout = (SwipeLayout) itemView;
        nameTextView = (TextView) itemView.findViewById(R.id.textView_name);
        removeButton = (ImageButton) itemView.findViewById(R.id.btn_remove);
        ownerTextView = (TextView) itemView.findViewById(R.id.ownerTextView);
        imgAvatar = (ImageView) itemView.findViewById(R.id.img_avatar);
        cellView = (LinearLayout) itemView.findViewById(R.id.cellView);

        removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap before setListener has been called does nothing.
                if (null != listener) {
                    listener.onClickRemoveMember(member);
                }
            }
        });
        cellView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onClickeMember(member);
                }
            }
        });
    }

    public void setMember(Friend member) {
        this.member = member;
    }

    public Friend getMember() {
        return this.member;
    }

    public void setName(String name) {
        this.nameTextView.setText(name);
    }

    public void setSwipeEnabled(boolean enabled) {
        swipeLayout.setSwipeEnabled(enabled);
    }

    public void setListener(MemberCellViewHolderOnClickListener listener) {
        this.listener = listener;
    }

    public void setIsOwner(boolean isOwner) {
        if (isOwner) {
            this.ownerTextView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the badge's space in the layout, so rows line up
            // whether or not the member is the owner.
            this.ownerTextView.setVisibility(View.INVISIBLE);
        }
    }

    public ImageView getImgAvatar() {
        return this.imgAvatar;
    }
}
