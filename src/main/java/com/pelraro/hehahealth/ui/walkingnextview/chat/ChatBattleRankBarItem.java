/*
 * Renders one row of a battle ranking: a medal image for ranks 1 to 3 or the rank number on a
 * button otherwise, plus the member's avatar, display name and formatted step count. The child
 * views are looked up only in onFinishInflate, so setContenWithRankMenber may be called only after
 * the row has been inflated. Each call rewrites every child, so the same row can be rebound to
 * another member.
 */
package com.pelraro.hehahealth.ui.walkingnextview.chat;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.flux.classes.BattleMemberInfo;
import com.squareup.picasso.Picasso;

public class ChatBattleRankBarItem extends LinearLayout {
	/**
	 * Keeps the row layout from being inflated into this view a second time if onFinishInflate
	 * runs again.
	 */
	private boolean alreadyInflated_ = false;

	Context context;
	TextView nameTextView;
	Button rankNumberImageView;
	ImageView profileImageView;
	ImageView rankImageView;
	TextView stepsTextView;



    public ChatBattleRankBarItem(Context context){
        super(context);
        this.context = context;
    }

    public ChatBattleRankBarItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    public void onFinishInflate(){
        if(!alreadyInflated_) {
            alreadyInflated_ = true;

            // Inflates the row layout with this view as parent, so the children looked up below
            // are its descendants.
            inflate(getContext(), R.layout.view_chat_battle_rank_item, this);
            nameTextView = (TextView) findViewById(R.id.textView_name);
            rankNumberImageView = (Button) findViewById(R.id.img_rank_number);
            profileImageView = (ImageView) findViewById(R.id.img_profile);
            stepsTextView = (TextView) findViewById(R.id.textView_steps);
            rankImageView = (ImageView) findViewById(R.id.img_rank);
        }
        super.onFinishInflate();
    }



    public void setContenWithRankMenber(BattleMemberInfo rankMember){
        // Exactly one of the medal image and the number button is made visible here; for example,
        // rank 5 sets the button text to 5 and hides the medal.
        switch (rankMember.getRank()){
            case 1:
                rankImageView.setImageResource(R.drawable.chat_battle_rank_gold_icon);
                rankImageView.setVisibility(View.VISIBLE);
                rankNumberImageView.setVisibility(View.INVISIBLE);
                break;
            case 2:
                rankImageView.setImageResource(R.drawable.chat_battle_rank_silver_icon);
                rankImageView.setVisibility(View.VISIBLE);
                rankNumberImageView.setVisibility(View.INVISIBLE);
                break;
            case 3:
                rankImageView.setImageResource(R.drawable.chat_battle_rank_bronze_icon);
                rankImageView.setVisibility(View.VISIBLE);
                rankNumberImageView.setVisibility(View.INVISIBLE);
                break;
            default:
                rankNumberImageView.setText(String.valueOf(rankMember.getRank()));
                rankNumberImageView.setVisibility(View.VISIBLE);
                rankImageView.setVisibility(View.INVISIBLE);
                break;
        }

        // A member with zero steps gets no rank mark at all, overriding whatever the switch chose.
        if(rankMember.getSteps() == 0){
            rankImageView.setVisibility(View.INVISIBLE);
			rankNumberImageView.setVisibility(View.INVISIBLE);
        }

		if(!TextUtils.isEmpty(rankMember.getCompressImg())){
			Picasso.with(context).load(rankMember.getCompressImg())
					.placeholder(R.drawable.chat_avatar_placeholder)
					.resizeDimen(R.dimen.imagesize_thumbnail, R.dimen.imagesize_thumbnail)
					.into(profileImageView);
		}else{
			// Cancels any load still pending on this image view, so an earlier member's avatar
			// cannot arrive later and replace the placeholder.
			Picasso.with(context).cancelRequest(profileImageView);
			profileImageView.setImageResource(R.drawable.chat_avatar_placeholder);
		}

		nameTextView.setText(rankMember.getDisplayName());

        // Groups digits with the default locale's separator before the localized label is built;
        // for example, 12345 becomes 12,345 in an English locale.
        String formattedSteps = String.format("%,d",rankMember.getSteps());
        stepsTextView.setText(context.getString(R.string.battle_number_of_steps_table_cell_content_label, formattedSteps));
    }

}
