/*
 * Renders one HRV result line: an optional title and item icon, a result comment, a face for the
 * rating, an up or down arrow, a no-record text and an alert subtitle. Callers either push a whole
 * HrvResultItem through setResult, which keeps it for getItem, or call the individual setters.
 * Both constructors run the guarded inflation before any setter. Each setter only makes its own
 * views visible, so the set of calls made decides what shows.
 */
package com.pelraro.hehahealth.ui.walkingnextview.hrv;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelraro.hehahealth.R;

public class HrvResultItemView extends RelativeLayout {

    ImageView subitem_icon;
    ImageView up_down;
    ImageView result_icon;
    TextView subitem_subtitle;
    TextView subitem_title;
    protected TextView no_record_container;
    TextView result_comment;
    private boolean alreadyInflated_ = false;
    /**
     * The last item given to setResult. It stays null until then, and the individual setters do
     * not change it.
     */
    private HrvResultItem _item;

    public HrvResultItemView(Context context) {
        super(context);


        this.onFinishInflate();
    }

    public HrvResultItemView(Context context, AttributeSet attrs) {
        super(context, attrs);


        this.onFinishInflate();
    }

    @Override
    public void onFinishInflate() {
        if (!this.alreadyInflated_) {
            this.alreadyInflated_ = true;

            inflate(this.getContext(), R.layout.item_element_result, this);

            subitem_icon = (ImageView) findViewById(R.id.subitem_icon);
            up_down = (ImageView) findViewById(R.id.subtitle_result_up_down);
            result_comment = (TextView) findViewById(R.id.subtitle_result_comment);
            result_icon = (ImageView) findViewById(R.id.subtitle_result_icon);
            subitem_subtitle = (TextView) findViewById(R.id.subitem_subtitle);
            no_record_container = (TextView) findViewById(R.id.no_record_container);
            subitem_title = (TextView) findViewById(R.id.subitem_title);

        }
        super.onFinishInflate();
    }


    /**
     * The title always goes to the comment text. A GONE icon or lift skips its setter entirely,
     * which leaves that view as it was rather than hiding it.
     */
    public void setResult(HrvResultItem hrvResultItem) {
        _item = hrvResultItem;

        this.setResult(hrvResultItem.result_title);
        if(hrvResultItem.result_Icon != HrvResultItem.Icon.GONE){
            this.setResultIcon(hrvResultItem.result_Icon);
        }
        if(hrvResultItem.result_lift != HrvResultItem.Lift.GONE){
            this.setResultLift(hrvResultItem.result_lift);
        }
    }

    public void setTitle(int titleResId){
        subitem_title.setVisibility(VISIBLE);
        subitem_title.setText(titleResId);
    }

    public void setResult(String res) {

        result_comment.setVisibility(VISIBLE);
        result_comment.setText(res);
    }

    public void setItemIcon(int res) {
        subitem_icon.setVisibility(VISIBLE);
        subitem_icon.setImageResource(res);
    }

    /**
     * Maps the rating to a face drawable; for example, SAD picks the third small face. The default
     * branch is reached only with GONE and makes the view invisible, so it still keeps its space.
     */
    public void setResultIcon(HrvResultItem.Icon icon) {
        result_icon.setVisibility(VISIBLE);
        switch (icon){
            case SMILE:
                result_icon.setImageResource(R.drawable.hrv_breath_smile_small_1);
                break;
            case NORMAL:
                result_icon.setImageResource(R.drawable.hrv_breath_smile_small_2);
                break;
            case SAD:
                result_icon.setImageResource(R.drawable.hrv_breath_smile_small_3);
                break;
            default:
                result_icon.setVisibility(INVISIBLE);
                break;
        }

    }

    /**
     * UP and DOWN show the matching arrow and hide the no-record text. DRAW hides the arrow and
     * shows the no-record text in its place. INVISIBLE keeps the spacing steady. A direct call
     * with GONE makes the arrow visible and changes nothing else.
     */
    public void setResultLift(HrvResultItem.Lift hrvResultLift) {

        up_down.setVisibility(VISIBLE);

        switch (hrvResultLift){
            case UP:
                up_down.setVisibility(VISIBLE);
                up_down.setImageResource(R.drawable.hrv_breath_up);

                no_record_container.setVisibility(INVISIBLE);
                break;
            case DOWN:
                up_down.setVisibility(VISIBLE);
                up_down.setImageResource(R.drawable.hrv_breath_down);

                no_record_container.setVisibility(INVISIBLE);
                break;
            case DRAW:
                up_down.setVisibility(INVISIBLE);

                no_record_container.setVisibility(VISIBLE);
                break;
            default:
                break;
        }
    }

    // to enable ANS_AGE alerting message
    public void enableAnsAgeAlert(boolean show){
        // Hiding uses GONE, so the subtitle gives up its space and the row shrinks when the alert
        // is off.
        if(show)
            subitem_subtitle.setVisibility(VISIBLE);
        else
            subitem_subtitle.setVisibility(GONE);
    }

    public HrvResultItem getItem(){
        return _item;
    }

    /**
     * A value object for setResult, with private fields and no setters. The lift and icon choose
     * the arrow and the face, and GONE in either means that part is not applied. The title becomes
     * the comment text.
     */
    public static class HrvResultItem{
        private Lift result_lift;
        private Icon result_Icon;
        private String result_title;

        public HrvResultItem(Lift lift, Icon icon, String title){
            result_lift = lift;
            result_Icon = icon;
            result_title = title;
        }

        public Icon getResultIcon() {
            return result_Icon;
        }

        public Lift getResult_lift() {
            return result_lift;
        }

        public String getResultTitle() {
            return result_title;
        }

        public enum Lift{
            UP,
            DOWN,
            DRAW,
            GONE // means does not show
        }

        public enum Icon{
            SMILE,
            NORMAL,
            SAD,
            GONE // means does not show
        }


    }
}
