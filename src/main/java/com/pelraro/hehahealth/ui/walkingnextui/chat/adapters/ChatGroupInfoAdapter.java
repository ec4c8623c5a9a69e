/*
 * Feeds a RecyclerView with a fixed header view, one swipeable row per group member and a fixed
 * footer view. Position 0 is the header, positions 1 to n are the n members and position n + 1 is
 * the footer; getItemViewType, getItem and getItemCount all rely on this layout. updateData
 * replaces the member list and the owner information used when rows are bound. Each member row's
 * holder reports clicks to this adapter, which passes them on to the ChatGroupInfoAdapterListener
 * when one is set.
 */
package com.pelraro.hehahealth.ui.walkingnextui.chat.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.flux.classes.Friend;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ChatGroupInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements MemberCellViewHolder.MemberCellViewHolderOnClickListener {

    private final Context context;

    private final ArrayList<Friend> members;

    /**
     * Supplied by the caller and wrapped as is in a holder, so the same View instance appears at
     * its position instead of being inflated.
     */
    private final View header;
    private final View footer;

    /**
     * ownerId marks the owning member's server id. isOwner gates swiping on every row except the
     * owner's own.
     */
    private String ownerId;
    private boolean isOwner;

    private ChatGroupInfoAdapterListener listener;

    private enum ViewType {
        HEADER, FRIEND, FOOTER
    }

    public ChatGroupInfoAdapter(Context context, View headerView, View footerView) {
        super();
        this.context = context;
        this.header = headerView;
        this.footer = footerView;
        this.members = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;

        if (viewType == ViewType.HEADER.ordinal()) {
            viewHolder = new RecyclerView.ViewHolder(this.header) {};
        }
        else if (viewType == ViewType.FRIEND.ordinal()) {
            // Inflated with attachToRoot false because RecyclerView attaches the view itself. The
            // adapter registers itself as the holder's listener once, here.
            View cellView = LayoutInflater.from(this.context).inflate(R.layout.listview_cell_group_info_swipe_layout, parent, false);
            viewHolder = new MemberCellViewHolder(cellView);
            ((MemberCellViewHolder) viewHolder).setListener(this);
        }
        else if (viewType == ViewType.FOOTER.ordinal()) {
            viewHolder = new RecyclerView.ViewHolder(this.footer) {};
        }
        return viewHolder;
    }


    @Override
    public int getItemViewType(int position) {
        // With 3 members, 0 is HEADER, 1 to 3 are FRIEND and 4 is FOOTER. Any other position falls
        // back to 0, the HEADER ordinal.
        return ((position == 0) ?
                ViewType.HEADER.ordinal() :
                ((position > 0 && position <= this.members.size()) ?
                        // friend
                        ViewType.FRIEND.ordinal() :
                        ((position == this.members.size() + 1) ? ViewType.FOOTER.ordinal() : 0)));
    }

    /**
     * The entries are copied into the adapter's own list, so later changes to the caller's list
     * are not seen until the next call.
     */
    public void updateData(ArrayList<Friend> members, String ownerId, boolean isOwner) {
        // remove all objects without notification
        this.members.clear();

        // add new objects
        this.members.addAll(members);
        this.ownerId = ownerId;
        this.isOwner = isOwner;

        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Only member rows are bound; header and footer views are shown as supplied.
        if (getItemViewType(position) == ViewType.FRIEND.ordinal()) {
            final MemberCellViewHolder cellViewHolder = (MemberCellViewHolder) holder;
            final Friend member = (Friend) this.getItem(position);
            cellViewHolder.setName(member.getName());
            // Swiping is enabled only when isOwner is true and the row's server id differs from
            // ownerId, so the owner's own row can never be swiped.
            cellViewHolder.setSwipeEnabled(isOwner && !member.getServerDbId().equals(ownerId));
            cellViewHolder.setIsOwner(member.getServerDbId().equals(ownerId));
            cellViewHolder.setMember(member);



            // set avatar image
            String url = cellViewHolder.getMember().getCompressImg();
            if (url != null && !url.trim().isEmpty()) {
                Picasso.with(this.context)
                        .load(url)
                        .placeholder(R.drawable.chat_avatar_placeholder)
                        .resizeDimen(R.dimen.imagesize_thumbnail, R.dimen.imagesize_thumbnail)
                        .into(cellViewHolder.getImgAvatar());
            } else {
                // Cancelling first stops a load started for the member previously bound to this
                // recycled holder from overwriting the placeholder later.
                Picasso.with(this.context).cancelRequest(cellViewHolder.getImgAvatar());
                cellViewHolder.getImgAvatar().setImageResource(R.drawable.chat_avatar_placeholder);
            }
        }
    }

    public int getNumberOfMembers () {
        return this.members.size();
    }

    @Override
    public int getItemCount() {
        // The header and footer add two rows, so an empty group still shows both.
        return this.members.size() + 2;
    }

    private Object getItem(int position) {
        // Subtracts one to skip the header; non-member positions return null.
        return getItemViewType(position) == ViewType.FRIEND.ordinal() ? this.members.get (position - 1) : null;
    }

    @Override
    public void onClickRemoveMember(Friend member) {
        if (this.listener != null) {
            this.listener.onClickRemoveMember(member);
        }
    }

    @Override
    public void onClickeMember(Friend member) {
        // Passes the click on as onClickMember; with no listener set, the click is dropped.
        if (this.listener != null) {
            this.listener.onClickMember(member);
        }
    }

    public void setListener(ChatGroupInfoAdapterListener listener) {
        this.listener = listener;
    }

    public interface ChatGroupInfoAdapterListener {
        public void onClickRemoveMember(Friend member);
        public void onClickMember(Friend member);
    }
}
