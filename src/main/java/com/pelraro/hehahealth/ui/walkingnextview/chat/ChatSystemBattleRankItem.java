/*
 * Shows one row of a chat battle ranking: a medal icon for ranks one to three, a profile picture,
 * a name and a step count. Child views are found in onFinishInflate, which inflates the layout
 * once thanks to a flag, so setContent must only be called after that has run. Unlike the group
 * info cells, neither constructor calls onFinishInflate.
 */
package com.pelraro.hehahealth.ui.walkingnextview.chat;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelraro.hehahealth.R;
import com.squareup.picasso.Picasso;

/**
 * Custom View - Chat Battle: Item displayed under public chat process message
 */
public class ChatSystemBattleRankItem extends RelativeLayout {
    private boolean alreadyInflated_ = false;
    /**
     * Kept for the Picasso calls in setContent.
     */
    Context context;

    // View
    TextView nameTextView;
    TextView stepsTextView;
    ImageView rankImageView;
    ImageView profileImageView;

    /**
     * Initialization Functions
     */

    public ChatSystemBattleRankItem(Context context) {
        // Does not trigger onFinishInflate, so a view built with this constructor has no child
        // views until something calls it.
        super(context);
        this.context = context;
    }

    @SuppressWarnings("unused")
    public ChatSystemBattleRankItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_chat_system_battle_rank_item, this);

            // Init views
            stepsTextView = (TextView)findViewById(R.id.textView_steps);
            nameTextView = (TextView)findViewById(R.id.textView_name);
            rankImageView = (ImageView)findViewById(R.id.img_rank);
            profileImageView = (ImageView)findViewById(R.id.img_profile);
        }

        super.onFinishInflate();
    }

    /**
     * Toggle Set data: rank icon, avatar, name and steps
     */

    public void setContent(int rank, String name, String profileUrl, String steps) {
        // Ranks outside 1 to 3 leave rankImageView unchanged, so a reused item keeps an earlier
        // medal; setContent(4, ...) after setContent(1, ...) still shows gold.
        switch (rank) {
            case 1:
                rankImageView.setImageResource(R.drawable.chat_battle_rank_gold_icon);
                break;
            case 2:
                rankImageView.setImageResource(R.drawable.chat_battle_rank_silver_icon);
                break;
            case 3:
                rankImageView.setImageResource(R.drawable.chat_battle_rank_bronze_icon);
                break;
        }

        // TextUtils.isEmpty treats null and "" as empty; unlike the header's avatar check, a
        // whitespace-only URL is still loaded.
        if(!TextUtils.isEmpty(profileUrl)) {
            Picasso.with(context)
                    .load(profileUrl)
                    .placeholder(R.drawable.chat_avatar_placeholder)
                            .resizeDimen(R.dimen.imagesize_thumbnail, R.dimen.imagesize_thumbnail)
                    .into(profileImageView);
        } else {
            // Cancelling first stops a pending load for an earlier URL from later overwriting the
            // placeholder when this view is reused.
            Picasso.with(context).cancelRequest(profileImageView);
            profileImageView.setImageResource(R.drawable.chat_avatar_placeholder);
        }

        nameTextView.setText(name);
        // Steps are shown as given; any formatting is up to the caller.
        stepsTextView.setText(steps);
    }
}
