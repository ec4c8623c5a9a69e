/*
 * Builds the header cell of a group info list, showing the group's name, member count and avatar,
 * and passes taps on the avatar, add-friend, QR-code and edit-name areas to one optional listener.
 * As in the footer, the constructor runs onFinishInflate, whose flag makes inflation and view
 * lookup happen once. The setters and editGroupNameLayout use the text and image views found
 * there, so they depend on that lookup having succeeded.
 */
package com.pelraro.hehahealth.ui.walkingnextview.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelraro.hehahealth.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

/**
 * Custom View for ListView cell - Chat Group: Header cell in group info view
 */
public class ChatGroupInfoHeaderView extends LinearLayout {
    /**
     * Set on first inflate so a second onFinishInflate call, after the constructor's own, does not
     * add the layout again.
     */
    private boolean alreadyInflated_ = false;

    // View
    protected TextView groupNameTextView;
    protected TextView numberOfMembersTextView;
    protected RoundedImageView groupAvatar;

    /**
     * While null, every tap handler does nothing.
     */
    private ChatGroupInfoHeaderViewListener listener;

    /**
     * Initialization Functions
     */

    @SuppressWarnings("unused")
    public ChatGroupInfoHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflating now lets setGroupName and the other setters be used straight after
        // construction.
        onFinishInflate();
    }

    @Override public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.listview_cell_group_info_header, this);

            // Init View
            groupNameTextView = (TextView)findViewById(R.id.groupNameTextView);
            numberOfMembersTextView = (TextView)findViewById(R.id.numberOfMembersTextView);
            groupAvatar = (RoundedImageView)findViewById(R.id.groupAvatar);

            View groupAvatarLayoutView = findViewById(R.id.groupAvatarLayout);
            if (groupAvatarLayoutView != null) {
                groupAvatarLayoutView.setOnClickListener(new OnClickListener() {
                    @Override public void onClick(View v) {
                        groupAvatarLayout();
                    }
                });
            }

            View addFriendLayoutView = findViewById(R.id.addFriendLayout);
            if (addFriendLayoutView != null) {
                addFriendLayoutView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addFriendLayout();
                    }
                });
            }

            View myGroupQRCodeView = findViewById(R.id.my_group_qr_code);
            if (myGroupQRCodeView != null) {
                myGroupQRCodeView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        groupQRClick();
                    }
                });
            }

            View editGroupNameLayoutView = findViewById(R.id.editGroupNameLayout);
            if (editGroupNameLayoutView != null) {
                editGroupNameLayoutView.setOnClickListener(new OnClickListener() {
                    @Override public void onClick(View v) {
                        editGroupNameLayout();
                    }
                });
            }
        }

        super.onFinishInflate();
    }


    /**
     * Handle Event
     */

    protected void groupAvatarLayout() {
        if (listener != null) {
            listener.groupAvatarLayoutClicked();
        }
    }

    public void editGroupNameLayout() {
        if (listener != null) {
            // Hands over the name currently displayed, that is the last value given to
            // setGroupName or the layout's initial text.
            listener.editGroupNameClicked(groupNameTextView.getText().toString());
        }
    }

    public void addFriendLayout() {
        if (listener != null) {
            listener.addFriendClicked();
        }
    }

    protected void groupQRClick() {
        if (listener != null) {
            listener.groupQRClicked();
        }
    }

    /**
     * Toggle Handler
     */

    public void setListener(ChatGroupInfoHeaderViewListener listener) {
        this.listener = listener;
    }

    public void setGroupAvatar(String url) {
        // Null, empty or whitespace-only URLs are skipped and the current image stays; for example
        // " " trims to "" and nothing is loaded.
        if (url != null && !url.trim().isEmpty()) {
            // Picasso shows the placeholder while the URL loads in the background, then puts the
            // result into groupAvatar.
            Picasso.with(this.getContext())
                    .load(url)
                    .placeholder(R.drawable.chat_group_photo_placeholder)
                    .into(groupAvatar);
        }
    }

    /**
     * Toggle Data
     *
     * @param name: group name
     */
    public void setGroupName(String name) {
        groupNameTextView.setText(name);
    }

    /**
     * Toggle Data
     *
     * @param numberOfMembers: group number of members
     */
    public void setNumberOfMembers(int numberOfMembers) {
        // The count is turned into a string and fills the resource's format argument; for example
        // 12 is passed as "12".
        numberOfMembersTextView.setText(getContext().
                getString(R.string.chat_group_setting_number_of_member_label,
                        Integer.toString(numberOfMembers)));
    }

    /**
     * Listener
     */

    public interface ChatGroupInfoHeaderViewListener {
        void groupAvatarLayoutClicked();

        void editGroupNameClicked(String currentGroupName);

        void addFriendClicked();

        void groupQRClicked();
    }
}
