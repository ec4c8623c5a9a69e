/*
 * Renders the header of the HRV result details list: a description line and an icon, both taken
 * from a header item. Construction inflates the layout once through the guarded onFinishInflate.
 * That caches the title and icon views that bind and setHeaderIconVisibility write to.
 */
package com.pelraro.hehahealth.ui.walkingnextview.hrv;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.ui.walkingnextui.hrv.result.HRVResultData;

public class HRVResultHeaderView extends LinearLayout{
    ImageView header_icon;
    TextView header_title;
    private boolean alreadyInflated_ = false;

    public HRVResultHeaderView(Context context) {
        super(context);
        onFinishInflate();
    }

    public HRVResultHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        onFinishInflate();
    }

    @Override
    public void onFinishInflate() {
        if (!this.alreadyInflated_) {
            this.alreadyInflated_ = true;
            inflate(this.getContext(), R.layout.listview_header_hrv_result_details, this);
            this.header_title = (TextView) findViewById(R.id.header_title);
            this.header_icon = (ImageView) findViewById(R.id.header_icon);
        }
        super.onFinishInflate();
    }



    public void bind(HRVResultData.Header item) {
        this.header_title.setText(item.description);

        this.header_icon.setImageResource(item.iconId);
    }

    /**
     * Takes a View visibility constant such as VISIBLE, INVISIBLE or GONE. bind does not reset it,
     * so an icon hidden here stays hidden on later binds.
     */
    public void setHeaderIconVisibility(int visibility){
        this.header_icon.setVisibility(visibility);
    }


}
