/*
 * Renders one leaderboard row for a rank member: profile picture, display name, step count, rank
 * text and a medal for the top three. setData is the main entry point. It picks the name, rank and
 * medal from the member's id, steps and rank, and colours the texts by the selected flag. Both
 * constructors fetch the UserProfileUtils instance before the guarded inflation, so the image
 * helper and every cached view are ready for setData.
 */
package com.pelraro.hehahealth.ui.walkingnextview.leaderboard;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.flux.classes.RankMember;
import com.pelraro.hehahealth.flux.store.UserProfileStore;
import com.pelraro.hehahealth.ui.theme.ThemeManager;
import com.pelraro.hehahealth.utility.UserProfileUtils;

public class LeaderboardListItemView extends RelativeLayout {

    TextView ranking_position;
    TextView user_name;
    TextView user_today_step;
    ImageView rank_top_award;
    ImageView user_profile;
    TextView rank_today_step_name;
    private boolean alreadyInflated_ = false;
    UserProfileUtils userProfileUtils;

    /**
     * The theme whose dark primary colour is used for the text of a selected row.
     */
    protected static final ThemeManager.ThemeType COLOR_THEME_TYPE = ThemeManager.ThemeType.GENERAL;


    public LeaderboardListItemView(Context context) {
        super(context);
        userProfileUtils = UserProfileUtils.getInstance(context);


        this.onFinishInflate();
    }

    public LeaderboardListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        userProfileUtils = UserProfileUtils.getInstance(context);


        this.onFinishInflate();
    }

    @Override
    public void onFinishInflate() {
        if (!this.alreadyInflated_) {
            this.alreadyInflated_ = true;

            inflate(this.getContext(), R.layout.listview_cell_ranking_step, this);

            ranking_position = (TextView) findViewById(R.id.ranking_position);
            user_name = (TextView) findViewById(R.id.rank_display_name);
            user_today_step = (TextView) findViewById(R.id.rank_today_step_value);
            rank_top_award = (ImageView) findViewById(R.id.rank_top_award);
            user_profile = (ImageView) findViewById(R.id.rank_profile_img);
            rank_today_step_name = (TextView) findViewById(R.id.rank_today_step_name);

        }
        super.onFinishInflate();
    }


    public void setData(RankMember rankMember, boolean selected) {

        this.setUserProfileImage(rankMember.getProfile_img());
        // A member whose id equals the self profile's id gets the "me" string resource instead of
        // a display name. A null id cannot be compared, so the row falls back to the display name
        // and logs a breadcrumb to Crashlytics.
        if (rankMember.getId() != null) {
            if(rankMember.getId().equals(UserProfileStore.instance().getSelfProfileCopy().getId())) {
                this.setDisplayName(R.string.dashboard_dashboard_friends_leaderboard_detail_page_me_table_cell_label);
            }
            else{
                this.setDisplayName(rankMember.getDisplayName());
            }
        }else{
            this.setDisplayName(rankMember.getDisplayName());
            Crashlytics.log("rankMember.getId() is null");
        }
        this.setTodayStep(rankMember.getSteps());
        // Zero steps means no ranking. Here -1 makes setRankingPosition show a dash, and the same
        // check below makes setTopAwardImage remove the medal. So a member with rank 1 but 0 steps
        // gets neither.
        if (rankMember.getSteps() == 0) {
            this.setRankingPosition(-1);
        } else {
            this.setRankingPosition(rankMember.getRank());
        }

        // Both branches set all four text colours, so a reused row does not keep the highlight of
        // a previously selected member.
        if(selected){
            setHighlightedColor(getResources().getColor(
                    ThemeManager.getInstance(COLOR_THEME_TYPE).getColorPrimaryDark2ResId()));
        }
        else {
            setOriginalColor();
        }

        if (rankMember.getSteps() == 0) {
            this.setTopAwardImage(-1);
        } else {
            this.setTopAwardImage(rankMember.getRank());
        }
    }

    /**
     * Positions 1, 2 and 3 show gold, silver and bronze. Any other value, including -1, removes
     * the medal with GONE.
     */
    private void setTopAwardImage(int position){

        switch (position) {
            case 1:
                rank_top_award.setVisibility(VISIBLE);
                rank_top_award.setImageResource(R.drawable.chat_battle_rank_gold_icon);
                break;
            case 2:
                rank_top_award.setVisibility(VISIBLE);
                rank_top_award.setImageResource(R.drawable.chat_battle_rank_silver_icon);
                break;
            case 3:
                rank_top_award.setVisibility(VISIBLE);
                rank_top_award.setImageResource(R.drawable.chat_battle_rank_bronze_icon);
                break;
            default:
                rank_top_award.setVisibility(GONE);
                break;
        }
    }

    private void setOriginalColor(){
        ranking_position.setTextColor(getResources().getColor(R.color.leaderboard_detail_rank));
        user_name.setTextColor(getResources().getColor(R.color.leaderboard_detail_name));
        user_today_step.setTextColor(getResources().getColor(R.color.leaderboard_detail_details));
        rank_today_step_name.setTextColor(getResources().getColor(R.color.leaderboard_detail_details));
    }

    /**
     * Takes a resolved colour value, not a resource id; setData resolves it from the theme's
     * resource before the call.
     */
    private void setHighlightedColor(int primaryDarkColor){
        ranking_position.setTextColor(primaryDarkColor);
        user_name.setTextColor(primaryDarkColor);
        user_today_step.setTextColor(primaryDarkColor);
        rank_today_step_name.setTextColor(primaryDarkColor);
    }

    /**
     * Loading and placing the image, including what happens with a null or empty url, is left to
     * UserProfileUtils.
     */
    public void setUserProfileImage(String url) {

        userProfileUtils.setProfileImage(getContext(), user_profile, url);
    }

    public void setDisplayName(int res) {
        user_name.setText(res);
    }

    public void setDisplayName(String display_name) {
        user_name.setText(display_name);
    }

    public void setTodayStep(int step) {

        user_today_step.setText(String.valueOf(step));
    }

    /**
     * -1 is the no-rank marker and shows a dash. Any other number fills the ranking label
     * resource's format argument; for example, 5 is passed as the string "5".
     */
    public void setRankingPosition(int position) {

        if (position == -1) {
            ranking_position.setText("-");
        } else ranking_position.setText(getContext().getString(R.string.dashboard_dashboard_friends_leaderboard_detail_page_ranking_label
                , String.valueOf(position)));
    }
}
