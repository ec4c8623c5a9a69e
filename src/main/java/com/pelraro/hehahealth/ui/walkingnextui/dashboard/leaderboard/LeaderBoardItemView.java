/*
 * One leaderboard cell showing rank badge, name, step count and profile picture for a RankMember.
 * Layout inflation happens once, whether it is triggered by the constructors or by the framework
 * after XML inflation.
 */
package com.pelraro.hehahealth.ui.walkingnextui.dashboard.leaderboard;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.flux.classes.RankMember;
import com.pelraro.hehahealth.flux.store.RankingStore;
import com.pelraro.hehahealth.flux.store.UserProfileStore;
import com.pelraro.hehahealth.utility.UserProfileUtils;
import com.readystatesoftware.viewbadger.BadgeView;

public class LeaderBoardItemView extends LinearLayout {

    public LeaderBoardItemView(Context context) {
        super(context);
        init();
    }

    public LeaderBoardItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Guards against inflating the cell twice, since init() calls onFinishInflate directly and the
     * framework may call it again.
     */
    private boolean alreadyInflated_ = false;

    @Override
    public void onFinishInflate() {

        if (!alreadyInflated_) {
            alreadyInflated_ = true;

            inflate(getContext(), R.layout.leaderboard_cell, this);

            badge = (BadgeView) findViewById(R.id.badge);
            iv_user_pic = (ImageView) findViewById(R.id.iv_user_pic);
            tv_user_name = (TextView) findViewById(R.id.tv_user_name);
            tv_total_step = (TextView) findViewById(R.id.tv_total_step);
            ll_holder = (LinearLayout) findViewById(R.id.ll_holder);
        }

        super.onFinishInflate();
    }

    /**
     * Calls onFinishInflate by hand so a view built in code also gets its layout and child views.
     */
    private void init() {
        userProfileUtils = UserProfileUtils.getInstance(getContext());

        onFinishInflate();
    }

	protected LinearLayout ll_holder;

	protected BadgeView badge;

	protected UserProfileUtils userProfileUtils;

	protected ImageView iv_user_pic;

	protected TextView tv_user_name;

	protected TextView tv_total_step;

	public void setUserProfileImage(String bitmapUrl) {
		userProfileUtils.setProfileImage(getContext(), iv_user_pic, bitmapUrl);
	}

	/**
	 * A member with zero steps gets a hidden badge holding "-" instead of a rank. The badge color
	 * still comes from the rank.
	 */
	protected void onBind(RankMember user) {

        if (0 == user.getSteps()) {
            badge.setVisibility(View.INVISIBLE);
            badge.setText("-");

        } else {
            badge.setVisibility(View.VISIBLE);
            badge.setText(String.valueOf(user.getRank()));
        }
        badge.setBackground(getBackground(RankingStore.instance().getDashboardLeaderboardRankingColor(user.getRank())));

        // The signed-in user's own row shows a fixed "me" label instead of a display name.
        if (user.getId().equals(UserProfileStore.instance().getSelfProfileCopy().getId())) {
			tv_user_name.setText(R.string.dashboard_dashboard_friends_leaderboard_detail_page_me_table_cell_label);
		}
		else {
			tv_user_name.setText(user.getDisplayName());
		}
		tv_total_step.setText(getContext().getString(
				R.string.dashboard_dashboard_friends_leaderboard_detail_page_step_thousand_format_label,
				user.getSteps()));
		setUserProfileImage(user.getProfile_img());
	}

	/**
	 * Rounded pill background with a 20dp radius; the eight values are x/y radii for the four
	 * corners.
	 */
	private ShapeDrawable getBackground(int rgb){
		int px = dipToPixels(20);
		float[] radius = {px,px,px,px,px,px,px,px};
		RoundRectShape rr = new RoundRectShape(radius, null, null);
		ShapeDrawable drawable = new ShapeDrawable(rr);
		drawable.getPaint().setColor(rgb);
		return drawable;
	}

    /**
     * Truncates to whole pixels, for example 20dp at density 1.5 gives 30 and at density 2.0 gives
     * 40.
     */
    private int dipToPixels( int dipValue) {
        Resources r = getResources();
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, r.getDisplayMetrics());
        return (int) px;
    }
}
