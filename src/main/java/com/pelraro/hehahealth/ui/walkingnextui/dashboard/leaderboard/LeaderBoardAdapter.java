/*
 * Feeds RankMember rows to a RecyclerView, each drawn by a new LeaderBoardItemView and bound by
 * list position. Row clicks are passed on to an optional OnItemClickListener.
 */
package com.pelraro.hehahealth.ui.walkingnextui.dashboard.leaderboard;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.pelraro.hehahealth.flux.classes.RankMember;
import com.pelraro.hehahealth.ui.walkingnextui.base.RecyclerViewAdapterBase;
import com.pelraro.hehahealth.ui.walkingnextui.base.ViewWrapper;

import java.util.List;

public class LeaderBoardAdapter extends RecyclerViewAdapterBase<RankMember, View> {

	public void setOnItemClickListener(OnItemClickListener onItemClickListener){
		this.onItemClickListener = onItemClickListener;
	}

	private OnItemClickListener onItemClickListener;

	private List<RankMember> mList;

	private final Context mContext;

	public interface OnItemClickListener{
		void onItemClick(RankMember rankMember, int position);
	}

	public LeaderBoardAdapter(Context context) {
		mContext = context;
	}

	/**
	 * Keeps the given list itself; callers must notify the adapter afterwards for the rows to
	 * refresh.
	 */
	public void addList(List<RankMember> list) {
		mList = list;
	}

	@Override
	public void onBindViewHolder(ViewWrapper<View> holder, final int position) {
		LeaderBoardItemView view = (LeaderBoardItemView) holder.getView();
		view.onBind(mList.get(position));
        // A new listener replaces the previous one on every bind, so a recycled view reports its
        // latest position.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(mList.get(position), position);
                }
            }
        });
	}

	@Override
	protected View onCreateItemView(ViewGroup viewGroup, int i) {
		return new LeaderBoardItemView(mContext);
	}

	@Override
	public int getItemCount() {
		// A list that has not been set yet shows as zero rows.
		return null == mList ? 0 : mList.size();
	}
}
