/*
 * Shows a list of ended battles in which a month header row comes before each run of consecutive
 * battles from the same month, and each battle row gives its date, rank icon, rank text and own
 * step count. updateData loads the battles from BattleStore, and generateSection records the
 * header positions. Every list position then resolves either to a header date in sections or to a
 * battle index shifted back by the headers before it. The two view types keep header and battle
 * rows in separate recycling pools, and every row is disabled.
 */
package com.pelraro.hehahealth.ui.walkingnextui.chat.adapters;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.flux.classes.Battle;
import com.pelraro.hehahealth.flux.store.BattleStore;
import com.pelraro.hehahealth.utility.DateUtil;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class ChatBattleRecordAdapter extends BaseAdapter {

    /**
     * Battles in the order BattleStore returns them; the index here does not count header rows.
     */
    private final ArrayList<Battle> battles;
    /**
     * Maps a list position, counting header rows, to the start date of that header's first battle.
     */
    private final HashMap<Integer, Date> sections;
    public enum ViewType {
        SECTION,
        CONTENT
    }
    private Context context;

    public ChatBattleRecordAdapter(Context context) {
        this.context = context;
        battles = new ArrayList<>();
        sections = new HashMap<>();
    }
    @Override
    public boolean areAllItemsEnabled() {
        // Together with isEnabled, this makes no row selectable or clickable.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public int getViewTypeCount() {
        return ViewType.values().length;
    }

    @Override
    public boolean isEmpty() {
        // Reports non-empty even when getCount is 0.
        return false;
    }

    @Override
    public int getCount() {
        // Each battle row plus each month header counts as one list position.
        return battles.size() + sections.size();
    }

    @Override
    public Object getItem(int position) {
        return getDataByPosition(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids change whenever headers or battles shift.
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        ViewType viewType = getItemViewTypeConstant(position);

        switch (viewType) {
            case SECTION: {
                view = updateSectionView(position, convertView);
                break;
            }
            case CONTENT: {
                view = updateBattleRecordView(position, convertView);
                break;
            }
        }

        return view;
    }

    @Override
    public int getItemViewType(int position){
        // SECTION maps to 0 and CONTENT to 1, both within the range that getViewTypeCount returns.
        return getItemViewTypeConstant(position).ordinal();
    }

    private Object getDataByPosition(int position) {
        ViewType viewType = getItemViewTypeConstant(position);

        Object o = null;
        switch (viewType) {
            case SECTION: {
                o = sections.get(position);
                break;
            }
            case CONTENT: {
                o = battles.get(getContentPosFromListPos(position));
                break;
            }
        }
        return o;
    }

    public ViewType getItemViewTypeConstant(int position){
        return sections.keySet().contains(position) ? ViewType.SECTION : ViewType.CONTENT;
    }

    /**
     * Subtracts one for every header that sits above listPos. For example, with headers at 0 and
     * 3, list position 4 maps to battle 4 - 2 = 2 and position 1 maps to battle 0.
     */
    private int getContentPosFromListPos(int listPos){
        int pos = listPos;
        for (Integer p : sections.keySet()){
            if (listPos > p){
                pos--;
            }
        }
        return pos;
    }

    private View updateSectionView(int position, View convertView) {
        SectionViewHolder sectionViewHolder;
        // A recycled convertView always has this row's type because getItemViewType separates the
        // pools, so the tag cast holds.
        if (convertView == null) {
            sectionViewHolder = new SectionViewHolder();
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            convertView = layoutInflater.inflate(R.layout.listview_cell_chat_battle_record_section,  null);
            sectionViewHolder.textView = (TextView) convertView.findViewById(R.id.textView);
            convertView.setTag(sectionViewHolder);
        }
        else {
            sectionViewHolder = (SectionViewHolder) convertView.getTag();
        }
        Date date = (Date)getDataByPosition(position);
        sectionViewHolder.textView.setText(getSectionDateString(date));

        return convertView;
    }

    private View updateBattleRecordView(int position, View convertView) {
        BattleRecordViewHolder battleRecordViewHolder;
        if (convertView == null) {
            battleRecordViewHolder = new BattleRecordViewHolder();
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            convertView = layoutInflater.inflate(R.layout.listview_cell_chat_battle_record_content,  null);
            battleRecordViewHolder.textViewDate = (TextView) convertView.findViewById(R.id.textView_date);
            battleRecordViewHolder.rankImage = (RoundedImageView) convertView.findViewById(R.id.img_rank);
            battleRecordViewHolder.textViewRank = (TextView) convertView.findViewById(R.id.textView_rank);
            battleRecordViewHolder.textViewSteps = (TextView) convertView.findViewById(R.id.textView_steps);
            convertView.setTag(battleRecordViewHolder);
        }
        else {
            battleRecordViewHolder = (BattleRecordViewHolder) convertView.getTag();
        }
        Battle data = (Battle)getDataByPosition(position);
        battleRecordViewHolder.textViewDate.setText(getRecordDateString(data.getStartTime()));
        // Ranks outside 1 to 3 pass 0 here, because getRankIconByRank has no default branch.
        battleRecordViewHolder.rankImage.setImageResource(getRankIconByRank(data.getSelfRank()));
        battleRecordViewHolder.textViewRank.setText(context.getString(R.string.chat_group_battle_history_ranking_table_cell_content_label, data.getSelfRank()));
        battleRecordViewHolder.textViewSteps.setText(context.getString(R.string.chat_group_battle_history_number_of_step_table_cell_content_label, data.getSelfSteps()));
        return convertView;
    }

    @DrawableRes
    private int getRankIconByRank(int rank) {
        int drawable = 0;
        switch (rank) {
            case 1:
                drawable = R.drawable.chat_battle_rank_gold_icon;
                break;
            case 2:
                drawable = R.drawable.chat_battle_rank_silver_icon;
                break;
            case 3:
                drawable = R.drawable.chat_battle_rank_bronze_icon;
                break;
        }

        return drawable;
    }

    /**
     * battles and sections are both rebuilt before notifyDataSetChanged, so getCount and the
     * position mapping agree when the list redraws.
     */
    public void updateData(int relationType, String externalId) {

        updateBattles(relationType, externalId);
        notifyDataSetChanged();
    }

    /**
     * The contents are replaced rather than the list itself, because battles is final.
     */
    private void updateBattles(int relationType, String externalId) {
        battles.clear();
        for (Battle battle : BattleStore.instance().getEndedBattleList(false, relationType, externalId)) {
            battles.add(battle);
        }
        generateSection();
    }

    /**
     * A header goes at list index i + sections.size() because each earlier header pushes battle i
     * down one row. For example, if battles 0 and 1 share a month and battle 2 does not, headers
     * land at 0 and 3, and the battles at 1, 2 and 4.
     */
    private void generateSection() {
        sections.clear();
        if (battles.size() > 0) {
            int sectionStart = 0;
            Date date = battles.get(0).getStartTime();
            sections.put(sectionStart, date);
            for (int i = 1; i < battles.size(); i++) {
                Battle b = battles.get(i);
                // Each battle is compared with the date of the current section's first battle, so
                // a month that appears again after a different month gets a new header.
                boolean sameSection = DateUtil.isSameMonth(date, b.getStartTime());
                if (!sameSection) {
                    sectionStart = i + sections.size();
                    date = b.getStartTime();
                    sections.put(sectionStart, date);
                }
            }

        }
    }

    private String getSectionDateString(Date date) {
        return DateUtil.formatChatBattleSessionDate(context, date);
    }
    private String getRecordDateString(Date date) {
        return DateUtil.formatChatBattleRecordDate(context, date);
    }


    /**
     * Holder
     */
    public static class SectionViewHolder {
        public TextView textView;
    }


    /**
     * Caches the child views of a battle row, stored as that row's tag.
     */
    public static class BattleRecordViewHolder {
        public TextView textViewDate;
        public RoundedImageView rankImage;
        public TextView textViewRank;
        public TextView textViewSteps;
    }
}
