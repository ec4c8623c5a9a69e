/*
 * Renders one detail row of an HRV result: a title, a details text and an icon, all copied from a
 * result item. The constructors trigger a single guarded inflation, so the three cached views
 * exist before bind is called.
 */
package com.pelraro.hehahealth.ui.walkingnextview.hrv;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.ui.walkingnextui.hrv.result.HRVResultData;

public class HRVResultDetailsItemView extends LinearLayout {
    TextView cell_title;
    TextView cell_details;
    ImageView cell_icon;
    private boolean alreadyInflated_ = false;


    public HRVResultDetailsItemView(Context context) {
        super(context);
        onFinishInflate();
    }

    public HRVResultDetailsItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        onFinishInflate();
    }

    @Override
    public void onFinishInflate() {
        if (!this.alreadyInflated_) {
            this.alreadyInflated_ = true;
            inflate(this.getContext(), R.layout.listview_cell_hrv_result_details, this);
            this.cell_title = (TextView) findViewById(R.id.cell_title);
            this.cell_details = (TextView) findViewById(R.id.cell_details);
            this.cell_icon = (ImageView) findViewById(R.id.cell_icon);
        }
        super.onFinishInflate();
    }


    public void bind(HRVResultData.Item item) {
        this.cell_title.setText(item.title);
        this.cell_details.setText(item.details);

        // imageId is used as a drawable resource id, so it must name an existing drawable. bind
        // sets the icon on every call, so a reused row does not keep the previous item's image.
        this.cell_icon.setImageResource(item.imageId);
    }
}
