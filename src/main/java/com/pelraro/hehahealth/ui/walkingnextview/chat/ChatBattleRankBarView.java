/*
 * Shows a battle's remaining time and its ranking in one of two modes: a group mode with up to
 * three top rows plus an own row below a divider, and a friend mode with two rows. Inflation fills
 * rankItems and friendRankItems once, in the layout's order, and both setContent methods index
 * into those lists by position, so they must be called after onFinishInflate. Tapping the root
 * layout goes through seeMore to the registered listener. In either mode, a listed member whose
 * display name matches the user is shown under the localized "me" label.
 */
package com.pelraro.hehahealth.ui.walkingnextview.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.flux.classes.Battle;
import com.pelraro.hehahealth.flux.classes.BattleMemberInfo;
import com.pelraro.hehahealth.utility.LayoutUtils;
import com.pelraro.libcore.Logger;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;

/**
 * The type Chat battle rank bar view.
 */
public class ChatBattleRankBarView extends RelativeLayout{
	/**
	 * Keeps the layout from being inflated and its views collected a second time.
	 */
	private boolean alreadyInflated_ = false;

	chatBattleRankBarListener listener;
	Context context;
    ChatBattleRankBarItem rankItemMe;
    View divider;

	/**
	 * Top-three rows in rank order; setContent and its margin loop use indexes 0 to 2, so all
	 * three rows must exist in the layout.
	 */
	List<ChatBattleRankBarItem> rankItems;
	List<ChatFriendBattleRankBarItem> friendRankItems;

    View groupRankLayout;
    View friendRankLayout;
    TextView leftTimeTextView;

    /**
     * Number of rows made visible by the last setContent call, used to choose the spacing.
     */
    private int displayMemeberNumber = 0;
    /**
     * Start-margin values converted by LayoutUtils.getPixel; the first is used for one to three
     * visible rows, the second for four.
     */
    private int spacingWhileTwoItems = 5;
    private int spacingWhileFourItems = 0;

	/**
	 * Listener interface of battle rank bar.
	 */
	public interface chatBattleRankBarListener{
		/**
		 * Battle rank bar clicked on the dropdown icon.
		 */
		void battleRankBarDropDownClicked();
	}

	/**
	 * Instantiates a new Chat battle rank bar view.
	 *
	 * @param context the context
	 */
	public ChatBattleRankBarView(Context context){
		super(context);
		this.context = context;
		rankItems = new ArrayList<>();
		friendRankItems = new ArrayList<>();
	}

	/**
	 * Instantiates a new Chat battle rank bar view.
	 *
	 * @param context the context
	 * @param attrs   the attrs
	 */
	public ChatBattleRankBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		rankItems = new ArrayList<>();
		friendRankItems = new ArrayList<>();
	}


	@Override
	public void onFinishInflate(){
		if(!alreadyInflated_) {
			alreadyInflated_ = true;

			inflate(getContext(), R.layout.view_chat_battle_rank_bar, this);

			onViewChanged();

		}
		super.onFinishInflate();
	}


	/**
	 * On content view changed.
	 */
	private void onViewChanged() {
		// Cleared first so the lists hold only the views of the current layout, in the order their
		// ids are looked up below.
		rankItems.clear();
		friendRankItems.clear();

        divider = findViewById(R.id.divider);
        rankItemMe = (ChatBattleRankBarItem) findViewById(R.id.rankItem_me);

        groupRankLayout = findViewById(R.id.layout_group_rank);
        friendRankLayout = findViewById(R.id.layout_friend_rank);

        leftTimeTextView = (TextView)findViewById(R.id.textView_leftTime);


        ChatBattleRankBarItem item1 = (ChatBattleRankBarItem) findViewById(R.id.rankItem_1st);
		if(item1 != null){
			rankItems.add(item1);
		}

		ChatBattleRankBarItem item2 = (ChatBattleRankBarItem) findViewById(R.id.rankItem_2nd);
		if(item2 != null){
			rankItems.add(item2);
		}

		ChatBattleRankBarItem item3 = (ChatBattleRankBarItem) findViewById(R.id.rankItem_3rd);
		if(item3 != null){
			rankItems.add(item3);
		}


		ChatFriendBattleRankBarItem friendItem1 = (ChatFriendBattleRankBarItem) findViewById(R.id.rankItem_Lead);
		if(friendItem1 != null){
			friendRankItems.add(friendItem1);
		}

		ChatFriendBattleRankBarItem friendItem2 = (ChatFriendBattleRankBarItem) findViewById(R.id.rankItem_Behind);
		if(friendItem2 != null){
			friendRankItems.add(friendItem2);
		}

		// The whole bar acts as the drop-down trigger; if the layout has no root id, no click
		// handling is attached.
		View rootView = findViewById(R.id.layout_root);
		if(rootView != null){
			rootView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					seeMore();
				}
			});
		}
	}


	/**
	 * Sets listener.
	 *
	 * @param listener the listener
	 */
	public void setListener(chatBattleRankBarListener listener){
		this.listener = listener;
	}

	/**
	 * See more.
	 */
	public void seeMore(){
		Logger.log("see more clicked");
		if(this.listener != null){
			listener.battleRankBarDropDownClicked();
		}
	}

    /**
     * Sets content.
     *
     * @param battle  the battle
     * @param rankMembers the top three rank members
     * @param me the user self
     */
    public void setContent(Battle battle, ArrayList<BattleMemberInfo> rankMembers, BattleMemberInfo me){
		leftTimeTextView.setText(generateRemainTimeString(battle));

        // Group mode: every row and the divider start hidden, and only the rows that receive a
        // member are shown again below.
        groupRankLayout.setVisibility(VISIBLE);
        friendRankLayout.setVisibility(GONE);
        for(ChatBattleRankBarItem item : rankItems){
            item.setVisibility(GONE);
        }
        rankItemMe.setVisibility(GONE);
        divider.setVisibility(GONE);

		//change display name if person is me
		BattleMemberInfo finalMe = new BattleMemberInfo();
		// finalMe is a copy of me made through its JSON form, so renaming it leaves the caller's
		// object unchanged; if the copy throws, the stack trace is printed and finalMe is used as
		// it stands.
		try {
			finalMe.fromJson(me.toJson());
			finalMe.setDisplayName(this.getContext().getString(R.string.battle_result_me_label));
		} catch (JSONException | IllegalAccessException e) {
			e.printStackTrace();
		}

		displayMemeberNumber = 0;
		for(int i = 0; i<3; i++){
            // Positions beyond the list's size and null entries are skipped, leaving their rows
            // hidden; a member whose display name equals the user's is drawn from the renamed copy
            // instead.
            if(rankMembers.size() > i && rankMembers.get(i) != null) {
				if(hasSameName(rankMembers.get(i),me)){
					rankItems.get(i).setContenWithRankMenber(finalMe);
				}else{
					rankItems.get(i).setContenWithRankMenber(rankMembers.get(i));
				}

				rankItems.get(i).setVisibility(VISIBLE);
				displayMemeberNumber++;
            }
        }
        // A user outside the top three gets an extra own row under the divider; a user ranked 1 to
        // 3 appears only among the top rows.
        if(me.getRank() > 3){
            rankItemMe.setContenWithRankMenber(finalMe);
            rankItemMe.setVisibility(VISIBLE);
            divider.setVisibility(VISIBLE);
			displayMemeberNumber++;
        }

		int spacing = 0;
		// For example, three top members plus the user at rank 7 gives four rows and the four-item
		// spacing of 0, while two members alone use the two-item spacing of 5; zero rows leave
		// spacing at 0.
		switch(displayMemeberNumber){
			case 0:
				//do nothing
				break;
			case 1:
				//use two items' spacing
				spacing = spacingWhileTwoItems;
				break;
			case 2:
				spacing = spacingWhileTwoItems;
				break;
			case 3:
				spacing = spacingWhileTwoItems;
				break;
			case 4:
				spacing = spacingWhileFourItems;
				break;
			default:
				break;
		}

		//set spacing between items
		for(int i = 0; i<3; i++) {
			// The margin is changed on the existing layout params in place, and only on API 17 or
			// later, where setMarginStart exists; older versions keep the layout's margins.
			ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) rankItems.get(i).getLayoutParams();
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
				params.setMarginStart(LayoutUtils.getPixel(context ,spacing));

			}
		}

		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) rankItemMe.getLayoutParams();
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
			params.setMarginStart(LayoutUtils.getPixel(context ,spacing));
		}

	}

    /**
     * Sets content of a friend battle.
     *
     * @param battle  the battle
     * @param rankMembers the rank members
     * @param me the user self
     */
    public void setFriendBattleContent(Battle battle, ArrayList<BattleMemberInfo> rankMembers, BattleMemberInfo me){
		// Friend mode hides the group section; rows for members absent from the list are not
		// hidden or cleared and keep what they showed before.
		leftTimeTextView.setText(generateRemainTimeString(battle));
        groupRankLayout.setVisibility(GONE);
        friendRankLayout.setVisibility(VISIBLE);

        for(int i = 0; i<2; i++){
            if(rankMembers.size() > i && rankMembers.get(i) != null) {
				if(hasSameName(rankMembers.get(i),me)){
					// Here the copy is taken from the matching list entry rather than from me, so
					// it keeps that entry's rank and steps.
					BattleMemberInfo finalMe = new BattleMemberInfo();
					try {
						finalMe.fromJson(rankMembers.get(i).toJson());
						finalMe.setDisplayName(this.getResources().getString(R.string.battle_result_me_label));
					} catch (JSONException | IllegalAccessException e) {
						e.printStackTrace();
					}

					friendRankItems.get(i).setContenWithRankMenber(finalMe);
				}else{
					friendRankItems.get(i).setContenWithRankMenber(rankMembers.get(i));
				}
            }
        }

    }

	/**
	 * Generate time string of remain time.
	 *
	 * @param battle the battle
	 * @return the string
	 */
	private String generateRemainTimeString(Battle battle){
		Date currentDate = new Date();

		// Stays 0 unless the current time lies strictly between start and end, so a battle not yet
		// started or already over shows zero hours and zero minutes.
		long leftTime = 0;
		if( battle.getEndTime().after(currentDate) &&
				battle.getStartTime().before(currentDate)){

			leftTime = battle.getEndTime().getTime() - currentDate.getTime();
		}

		//minute
		int remainMinute = (int)(leftTime / 60000 % 60);
		//hour
		int remainHour = (int)(leftTime / 3600000);

		// Hours are total hours, not wrapped at 24, and minutes are the remainder; for example,
		// 93,930,000 ms left gives 26 hours and 5 minutes, with the seconds dropped.
		return this.context
				.getString(R.string.battle_remaining_time_title_label_android, remainHour, remainMinute);
	}

	/**
	 * Has same name of two members.
	 *
	 * @param a the a
	 * @param b the b
	 * @return true = same name
	 */
	private boolean hasSameName(BattleMemberInfo a, BattleMemberInfo b){
		// Members are matched by display name only, so anyone sharing the user's name is treated
		// as the user; a's display name must be non-null.
		return (a.getDisplayName().equals(b.getDisplayName()));

	}
}
