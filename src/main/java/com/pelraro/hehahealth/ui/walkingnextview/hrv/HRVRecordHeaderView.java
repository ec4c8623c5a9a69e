/*
 * Renders a section header for the HRV record list as one line of text. The text comes either from
 * a header item's date or from any string. Construction inflates the header layout once, guarded
 * by a flag, so header_title is set before either bind overload runs.
 */
package com.pelraro.hehahealth.ui.walkingnextview.hrv;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.ui.walkingnextui.hrv.record.HRVRecord;

public class HRVRecordHeaderView extends RelativeLayout{
    TextView header_title;
    private boolean alreadyInflated_ = false;

    public HRVRecordHeaderView(Context context) {
        super(context);
        onFinishInflate();
    }

    public HRVRecordHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        onFinishInflate();
    }

    @Override
    public void onFinishInflate() {
        if (!this.alreadyInflated_) {
            this.alreadyInflated_ = true;
            inflate(this.getContext(), R.layout.listview_header_hrv_record, this);
            this.header_title = (TextView) findViewById(R.id.header_title);
        }
        super.onFinishInflate();
    }



    public void bind(HRVRecord.Header item) {
        this.header_title.setText(item.date);
    }

    /**
     * Lets callers pass preformatted header text without building a header item.
     */
    public void bind(String headerStr) {
        this.header_title.setText(headerStr);
    }
}
