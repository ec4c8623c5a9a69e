/*
 * Fills a list with one row per battle member, showing a medal icon or rank number, an avatar
 * loaded with Picasso, the name, a grouped step count and a bar whose width is proportional to
 * steps. updateData replaces the list and recomputes maxSteps. getView then passes each row's
 * steps to getStepsBarViewWidth, which scales them against maxSteps and the measured width of the
 * full-length frame. Rows are recycled, with their child views cached in a BattleChartViewHolder
 * stored as the row's tag.
 */
package com.pelraro.hehahealth.ui.walkingnextui.chat.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.flux.classes.BattleMemberInfo;
import com.pelraro.libcore.Logger;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ChatBattleChartAdapter extends BaseAdapter{
    private Context context;
    private ArrayList<BattleMemberInfo> rankData;
    /**
     * Scale for the step bar. It starts at 10000 and grows to the largest step count drawn.
     * It is reset and raised to the largest step count in the data when new data arrives.
     */
    int maxSteps = 10000;

    public ChatBattleChartAdapter(Context context) {
        this.context = context;
        rankData = new ArrayList<>();
    }

    /**
     * The list is kept by reference, not copied, and maxSteps is recomputed from it.
     */
    public void updateData(ArrayList<BattleMemberInfo> rankData) {
        Logger.log("ChatBattleChartAdapter updateData");
        this.rankData = rankData;
        maxSteps = 10000;
        // Because of the 10000 floor, a group whose best total is 3000 steps draws its leader's
        // bar at only 30% of the full width.
        for (BattleMemberInfo info : rankData) {
            maxSteps = Math.max(maxSteps, info.getSteps());
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        BattleChartViewHolder holder;
        Logger.log("ChatBattleChartAdapter getView");
        // A new row is inflated and its child lookups are cached once; a recycled row reuses the
        // holder from its tag.
        if (convertView == null) {
            holder = new BattleChartViewHolder();
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.listview_cell_chat_battle_chart_item, null);
            holder.imgRankIcon = (ImageView) convertView.findViewById(R.id.img_rank_icon);
            holder.imgRankNumber = (Button) convertView.findViewById(R.id.img_rank_number);
            holder.ImgProfile = (RoundedImageView) convertView.findViewById(R.id.img_profile);
            holder.textViewName = (TextView) convertView.findViewById(R.id.textView_name);
            holder.textViewSteps = (TextView) convertView.findViewById(R.id.textView_steps);
            holder.viewSteps = convertView.findViewById(R.id.view_steps);
            holder.layoutStepsViewFull = (FrameLayout) convertView.findViewById(R.id.layout_steps_view_full);
            convertView.setTag(holder);
        }
        else {
            holder = (BattleChartViewHolder) convertView.getTag();
        }

        BattleMemberInfo rank = rankData.get(position);

        // Every branch of setRankImage sets both views' visibility, so icons hidden on an earlier
        // use of a recycled row are shown again here.
        setRankImage(rank.getRank(), holder.imgRankIcon, holder.imgRankNumber);
        // This must run after setRankImage so that a member with zero steps has no rank mark at
        // all, whatever their rank.
        if (rank.getSteps() == 0){
            holder.imgRankIcon.setVisibility(View.INVISIBLE);
            holder.imgRankNumber.setVisibility(View.INVISIBLE);
        }
        holder.textViewName.setText(rank.getDisplayName());
        if (!TextUtils.isEmpty(rank.getCompressImg())) {
            Picasso.with(context).load(rank.getCompressImg()).placeholder(R.drawable.chat_avatar_placeholder).resizeDimen(R.dimen.imagesize_thumbnail, R.dimen.imagesize_thumbnail).into(holder.ImgProfile);
        }
        else {
            // Cancelling the pending load stops an earlier request for this recycled row from
            // later replacing the placeholder.
            Picasso.with(context).cancelRequest(holder.ImgProfile);
            holder.ImgProfile.setImageResource(R.drawable.chat_avatar_placeholder);
        }

        // The "%,d" format adds grouping separators for the default locale; for example, 12345
        // becomes "12,345" in an English locale.
        String stepsFormatted = String.format("%,d", rank.getSteps());
        holder.textViewSteps.setText(context.getString(R.string.battle_number_of_steps_table_cell_content_label, stepsFormatted));

        // With UNSPECIFIED specs the frame reports its own preferred width, whatever size the
        // parent offers.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        holder.layoutStepsViewFull.measure(w, h);
        // The measured width is already in pixels.
        int maxWidth = holder.layoutStepsViewFull.getMeasuredWidth();
        int barWidth = getStepsBarViewWidth(rank.getSteps(), maxWidth);
        // The bar's existing LayoutParams object has its width changed in place.
        ViewGroup.LayoutParams params = holder.viewSteps.getLayoutParams();
        params.width = barWidth;

        return convertView;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id, 0.
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return rankData.get(position);
    }

    @Override
    public int getCount() {
        return rankData.size();
    }

    public static class BattleChartViewHolder {
        public ImageView imgRankIcon;
        public Button imgRankNumber;
        public ImageView ImgProfile;
        public TextView textViewName;
        public TextView textViewSteps;
        public View viewSteps;
        private FrameLayout layoutStepsViewFull;
    }

    /**
     * Ranks 1, 2 and 3 show the gold, silver and bronze icons. Any other value, including 0 or a
     * negative number, is shown as text on the button.
     */
    private void setRankImage(int rank, ImageView icon, Button number){
        switch(rank){
            case 1:
                icon.setImageResource(R.drawable.chat_battle_rank_gold_icon);
                icon.setVisibility(View.VISIBLE);
                number.setVisibility(View.INVISIBLE);
                break;
            case 2:
                icon.setImageResource(R.drawable.chat_battle_rank_silver_icon);
                icon.setVisibility(View.VISIBLE);
                number.setVisibility(View.INVISIBLE);
                break;
            case 3:
                icon.setImageResource(R.drawable.chat_battle_rank_bronze_icon);
                icon.setVisibility(View.VISIBLE);
                number.setVisibility(View.INVISIBLE);
                break;
            default:
                number.setText(String.valueOf(rank));
                number.setVisibility(View.VISIBLE);
                icon.setVisibility(View.INVISIBLE);
                break;
        }
    }

    /**
     * Returns the bar width as the share steps / maxSteps of maxWidth, truncated to an int. For
     * example, 5000 steps with maxSteps 10000 and maxWidth 400 gives 0.5 × 400 = 200 px.
     */
    private int getStepsBarViewWidth(int steps, int maxWidth) {
        Logger.log("getStepsBarViewWidth  steps " + steps + " maxWidth : " + maxWidth + " maxSteps : "+ maxSteps);

        // A count above the current scale raises maxSteps, and the raised value stays in effect
        // for rows drawn later.
        maxSteps = (steps > maxSteps) ? steps : maxSteps;


        float barLen = (float) steps / maxSteps;

        // After maxSteps is raised the ratio cannot exceed 1, so this clamp only guards the
        // full-width case.
        if (barLen > 1){
            barLen = 1;
        }

        return (int) (maxWidth * barLen);
    }
}
