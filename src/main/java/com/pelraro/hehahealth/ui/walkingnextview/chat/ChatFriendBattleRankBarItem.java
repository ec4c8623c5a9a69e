/*
 * Renders one row of a friend battle: a rank mark shown only for the leader, plus the member's
 * avatar, name and formatted step count. Child views are found in onFinishInflate, so
 * setContenWithRankMenber needs the row to be inflated first. The rank bar view calls it once per
 * row with the leading and the trailing member.
 */
package com.pelraro.hehahealth.ui.walkingnextview.chat;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.flux.classes.BattleMemberInfo;
import com.squareup.picasso.Picasso;

public class ChatFriendBattleRankBarItem extends LinearLayout{
	private boolean alreadyInflated_ = false;

	Context context;
	TextView nameTextView;
	ImageView profileImageView;
	ImageView rankImageView;
	TextView stepsTextView;



    public ChatFriendBattleRankBarItem(Context context){
        super(context);
        this.context = context;
    }

    public ChatFriendBattleRankBarItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    public void onFinishInflate(){
        if(!alreadyInflated_) {
            alreadyInflated_ = true;

            inflate(getContext(), R.layout.view_chat_friend_battle_rank_item, this);

            stepsTextView = (TextView) findViewById(R.id.textView_steps);
            rankImageView = (ImageView) findViewById(R.id.img_rank);
            profileImageView = (ImageView) findViewById(R.id.img_profile);
            nameTextView = (TextView) findViewById(R.id.textView_name);
        }
        super.onFinishInflate();
    }



    public void setContenWithRankMenber(BattleMemberInfo rankMember){
        // Only rank 1 shows the rank image; any other rank, including 0 or a negative value, hides
        // it.
        switch (rankMember.getRank()){
            case 1:
                rankImageView.setVisibility(View.VISIBLE);
                break;
            default:
                rankImageView.setVisibility(View.INVISIBLE);
                break;
        }

        // A leader with zero steps shows no rank image either.
        if(rankMember.getSteps() == 0){
            rankImageView.setVisibility(View.INVISIBLE);
        }

		// With no image URL nothing is loaded or reset, so the view keeps whatever avatar it
		// showed before.
		if(!TextUtils.isEmpty(rankMember.getCompressImg())){
			Picasso.with(context).load(rankMember.getCompressImg())
					.placeholder(R.drawable.chat_avatar_placeholder)
					.resizeDimen(R.dimen.imagesize_thumbnail, R.dimen.imagesize_thumbnail)
					.into(profileImageView);
		}



		nameTextView.setText(rankMember.getDisplayName());

        // Digits are grouped by the default locale; for example, 4200 becomes 4,200 in English.
        String formattedSteps = String.format("%,d",rankMember.getSteps());
        stepsTextView.setText(context.getString(R.string.battle_number_of_steps_table_cell_content_label, formattedSteps));
    }

}
