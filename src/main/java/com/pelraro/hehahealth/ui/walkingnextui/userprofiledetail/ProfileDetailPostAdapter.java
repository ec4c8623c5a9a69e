/*
 * Feeds a RecyclerView with one header row of profile statistics, followed by either one row per
 * post or a single no-post placeholder row. getItemViewType, getItemCount and onCreateViewHolder
 * pick the row kind from position 0 and from whether mUserPostData is empty. onBindViewHolder
 * fills the header from mUserInfoData and post rows from mUserPostData, offset by one for the
 * header. HeaderHolder forwards award and friend taps to a HeaderClickListener; ItemHolder
 * forwards row taps with their layout position to an IClickHandler. The post list must be
 * non-null, since several methods call size() on it.
 */
package com.pelraro.hehahealth.ui.walkingnextui.userprofiledetail;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.ui.walkingnextview.CircleTransform;
import com.pelraro.libcore.ViewUtil;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ProfileDetailPostAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Handed to each HeaderHolder when it is created. Set it before the header is first created,
     * because holders keep the listener they were built with.
     */
    private HeaderHolder.HeaderClickListener headerListener;
    private ItemHolder.IClickHandler clickHandler;
    protected Context mContext;
    UserInfoData mUserInfoData;
    ArrayList<UserPostData> mUserPostData;

    /**
     * Set only when a non-header holder is created.
     */
    private boolean isPost = false;
    /**
     * Each counts one row: the header, and the placeholder shown when there are no posts.
     */
    private int header_size = 1;
    private int nopost_size = 1;
    /**
     * View types returned by getItemViewType and tested in onCreateViewHolder.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_NOPOST = 2;

    /**
     * The setters call notifyDataSetChanged even before any RecyclerView is attached. postData
     * must not be null.
     */
    public ProfileDetailPostAdapter(ItemHolder.IClickHandler handler, ArrayList<UserPostData> postData,UserInfoData infoData,Context context) {
        this.clickHandler = handler;
        this.mContext = context;
        setUserPostData(postData);
        setmUserInfoData(infoData);
    }

    public void setHeaderListener(HeaderHolder.HeaderClickListener headerListener)
    {
        this.headerListener = headerListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;

        if(viewType == TYPE_HEADER)
        {
            View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_header_userprofile_info, parent, false);
            // The header holder gets the adapter's context, not the parent's, for its resource and
            // Picasso lookups.
            holder = new HeaderHolder(mContext,itemLayoutView, headerListener);
        }
        else
        {
            // The layout is chosen by whether the list is empty at creation time. The placeholder
            // row gets no click handler, so taps on it do nothing.
            if(mUserPostData.size() > 0) {
                isPost = true;
                View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_cell_userprofile_post, parent, false);
                holder = new ItemHolder(itemLayoutView, clickHandler);
            }
            else
            {
                isPost = false;
                View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_cell_userprofile_nopost, parent, false);
                holder = new ItemHolder(itemLayoutView,null);
            }
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The header is bound only when the holder really is a HeaderHolder.
        if(isPositionHeader(position)) {
            if(holder instanceof HeaderHolder) {
                HeaderHolder temp_holder = (HeaderHolder) holder;
                temp_holder.updateData(mUserInfoData);
            }
        }
        else if(mUserPostData.size() > 0) {
            UserPostData data = mUserPostData.get(position - 1);
            // The photo is loaded by resource id, bypasses Picasso's memory cache and is cropped
            // to a circle.
            Picasso.with(mContext).load(data.getPostPhotoID()).skipMemoryCache().transform(new CircleTransform()).into(((ItemHolder) holder).post_propic);
            ((ItemHolder) holder).post_username.setText(data.getName());
            ((ItemHolder) holder).post_hours.setText(mContext.getString(R.string.temp_hours_before, Integer.toString(data.getHrsBefore())));
        }

    }

    private boolean isPositionHeader(int position) {
        return position == 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always the header. Every other position is a post row when posts exist,
        // otherwise the placeholder.
        return isPositionHeader(position) ? TYPE_HEADER : (mUserPostData.size() > 0 ? TYPE_ITEM : TYPE_NOPOST);
    }

    /**
     * Replacing the header data redraws every row, not only the header.
     */
    public void setmUserInfoData(UserInfoData infoData) {
        mUserInfoData  = infoData;
        notifyDataSetChanged();
    }

    public void setUserPostData(ArrayList<UserPostData> data)
    {
        mUserPostData = data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // With 3 posts the count is 4. With no posts it is always 2.
        return mUserPostData.size() > 0 ? mUserPostData.size() + header_size : header_size + nopost_size;
    }

    /**
     * Finds the title, value and unit views inside four info cells by a two-level lookup: cell id
     * first, then child id.
     */
    public static class HeaderHolder extends RecyclerView.ViewHolder
    {
        private Context _context;
        public View _rootView;
        private TextView awardTitleView;
        private TextView awardValueView;
        private TextView awardUnitView;
        private TextView todayRecordTitleView;
        private TextView todayRecordValueView;
        private TextView todayRecordUnitView;
        private TextView todayRecordDetailView;
        private TextView walkingTimeTitleView;
        private TextView walkingTimeValueView;
        private TextView walkingTimeUnitView;
        private TextView friendTitleView;
        private TextView friendValueView;
        private TextView friendUnitView;


        public LinearLayout todayRecord_layout;
        public LinearLayout walkingTime_layout;

        public interface HeaderClickListener
        {
            void onAwardClick();
            void onFriendClick();
        }

        /**
         * May be null; the click listeners check before forwarding, so taps are then ignored.
         */
        public HeaderClickListener clickHandler;

        public HeaderHolder(Context context,View view,HeaderClickListener handler)
        {
            super(view);
            _context = context;
            _rootView = view;
            awardTitleView = (TextView)ViewUtil.findViewById(view, R.id.infoelement_award, R.id.element_title);
            awardValueView = (TextView)ViewUtil.findViewById(view, R.id.infoelement_award, R.id.element_data);
            awardUnitView = (TextView)ViewUtil.findViewById(view, R.id.infoelement_award, R.id.element_unit);

            todayRecordTitleView = (TextView)ViewUtil.findViewById(view, R.id.infoelement_todayrecord, R.id.element_title);
            todayRecordValueView = (TextView)ViewUtil.findViewById(view, R.id.infoelement_todayrecord, R.id.element_data);
            todayRecordUnitView = (TextView)ViewUtil.findViewById(view, R.id.infoelement_todayrecord, R.id.element_unit);
            todayRecordDetailView = (TextView)ViewUtil.findViewById(view, R.id.infoelement_todayrecord, R.id.textview_detail);


            walkingTimeTitleView = (TextView)ViewUtil.findViewById(view, R.id.infoelement_walkingtime, R.id.element_title);
            walkingTimeValueView = (TextView)ViewUtil.findViewById(view, R.id.infoelement_walkingtime, R.id.element_data);
            walkingTimeUnitView = (TextView)ViewUtil.findViewById(view, R.id.infoelement_walkingtime, R.id.element_unit);

            friendTitleView = (TextView)ViewUtil.findViewById(view, R.id.infoelement_friend, R.id.element_title);
            friendValueView = (TextView)ViewUtil.findViewById(view, R.id.infoelement_friend, R.id.element_data);
            friendUnitView = (TextView)ViewUtil.findViewById(view, R.id.infoelement_friend, R.id.element_unit);


            // Titles and units are set once here; updateData only changes the values.
            awardTitleView.setText(R.string.userprofile_award_title);
            todayRecordTitleView.setText(R.string.userprofile_todayrecord_title);
            walkingTimeTitleView.setText(R.string.userprofile_walkingtime_title);
            friendTitleView.setText(R.string.userprofile_myfriend_title);

            awardUnitView.setText(R.string.userprofile_award_unit);
            todayRecordUnitView.setText(R.string.account_account_my_profile_number_of_step_no_placeholder_table_cell_title_detail_label);
            walkingTimeUnitView.setText("");


            // adding user icon to linear layout //
            int image_Dimension = (int)_context.getResources().getDimension(R.dimen.imagesize_challengeimage);

            walkingTime_layout = (LinearLayout)ViewUtil.findViewById(view, R.id.infoelement_walkingtime,R.id.layout_details_icon);

            // One circular icon is added to the walking-time cell per holder creation. The
            // launcher icon shows until Picasso's load replaces it.
            ImageView image_fightUser = new ImageView(view.getContext());
            LinearLayout.LayoutParams s = new LinearLayout.LayoutParams(image_Dimension,image_Dimension);
            image_fightUser.setLayoutParams(s);
            image_fightUser.setImageResource(R.mipmap.ic_launcher);

            Picasso.with(view.getContext()).load(R.drawable.challenge_back_green2).skipMemoryCache().transform(new CircleTransform(_context.getResources().getDimensionPixelOffset(R.dimen.circleview_border))).into(image_fightUser);
            walkingTime_layout.addView(image_fightUser);
            clickHandler = handler;

            ViewUtil.findViewById(view, R.id.infoelement_award).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickHandler != null) {
                        clickHandler.onAwardClick();
                    }
                }
            });

            ViewUtil.findViewById(view, R.id.infoelement_friend).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickHandler != null) {
                        clickHandler.onFriendClick();
                    }
                }
            });
        }

        /**
         * Clears the today-record icon row, then adds one circular icon per drawable id. Each icon
         * gets a negative left margin of half its size, so icons overlap: a 41px icon gets -20 and
         * covers about half of the previous one. A null list throws.
         */
        public void setChallengeImage(ArrayList<Integer> imageArray)
        {
            todayRecord_layout = (LinearLayout)ViewUtil.findViewById(_rootView, R.id.infoelement_todayrecord,R.id.layout_details_icon);
            // Clearing first keeps icons from piling up when the same header is bound again.
            todayRecord_layout.removeAllViews();
            int image_Dimension = (int)_rootView.getContext().getResources().getDimension(R.dimen.imagesize_challengeimage);

            for(int i=0;i<imageArray.size();i++)
            {
                ImageView image_fightUser = new ImageView(_rootView.getContext());
                LinearLayout.LayoutParams s = new LinearLayout.LayoutParams(image_Dimension,image_Dimension);
                s.leftMargin=-(image_Dimension/2);
                image_fightUser.setLayoutParams(s);

                Picasso.with(_rootView.getContext()).load(imageArray.get(i)).skipMemoryCache().transform(new CircleTransform(_context.getResources().getDimensionPixelOffset(R.dimen.circleview_challenge_border))).into(image_fightUser);
                todayRecord_layout.addView(image_fightUser);
            }
        }

        /**
         * Copies the counts as text and the walking time as given. The walking-time banner is not
         * shown here.
         */
        public void updateData(UserInfoData userInfoData)
        {
            awardValueView.setText(Integer.toString(userInfoData.getAwardNumber()));
            todayRecordValueView.setText(Integer.toString(userInfoData.getWalkingNumber()));
            walkingTimeValueView.setText(userInfoData.getWalkingTime());
            friendValueView.setText(Integer.toString(userInfoData.getFriendNumber()));
            setChallengeImage(userInfoData.getChallengeFriendDrawable());
            // The challenge-friend count is formatted into the today-record detail string.
            todayRecordDetailView.setText(_rootView.getContext().getString(R.string.userprofile_todayreocrd_detail,Integer.toString(userInfoData.getChallengeFriendNumber())));
        }
    }


    /**
     * Each post row registers the holder itself as the tap listener for the whole row.
     */
    public static class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


        public IClickHandler clickHandler;
        public TextView post_username;
        public TextView post_hours;
        public TextView post_message;
        public ImageView post_propic;

        public ItemHolder(View view, IClickHandler handler) {
            super(view);
            view.setOnClickListener(this);

            post_username = (TextView) ViewUtil.findViewById(view, R.id.user_name);
            post_hours= (TextView) ViewUtil.findViewById(view, R.id.user_hours);
            post_message = (TextView) ViewUtil.findViewById(view, R.id.post_message);
            post_propic = (ImageView) ViewUtil.findViewById(view, R.id.userprofile_pro_image);

            clickHandler = handler;
        }

        @Override
        public void onClick(View view) {
            // The layout position counts the header, so the first post reports 1 and the handler
            // must subtract 1 to index the post list.
            int position = getLayoutPosition();

            if (clickHandler != null) {
                clickHandler.onClick(view, position);
            }
        }

        public interface IClickHandler {
            void onClick(View v, int position);
        }
    }
}
