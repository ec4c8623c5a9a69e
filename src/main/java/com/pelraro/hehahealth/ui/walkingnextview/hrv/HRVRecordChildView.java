/*
 * Renders one HRV record row: a health index number, a date, a time and a settable title. Both
 * constructors call onFinishInflate directly, so the row layout is inflated and its four text
 * views are cached before any bind call. The alreadyInflated_ flag stops a later framework call
 * from inflating a second copy.
 */
package com.pelraro.hehahealth.ui.walkingnextview.hrv;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.ui.walkingnextui.hrv.record.HRVRecord;

public class HRVRecordChildView extends LinearLayout {
    TextView record_time;
    TextView heha_index_title;
    TextView heha_index;
    TextView record_date;
    private boolean alreadyInflated_ = false;

    public HRVRecordChildView(Context context) {
        super(context);
        onFinishInflate();
    }

    public HRVRecordChildView(Context context, AttributeSet attrs) {
        super(context, attrs);
        onFinishInflate();
    }

    @Override
    public void onFinishInflate() {
        if (!this.alreadyInflated_) {
            this.alreadyInflated_ = true;
            inflate(this.getContext(), R.layout.listview_cell_hrv_record, this);
            this.record_time = (TextView) findViewById(R.id.record_time);
            this.heha_index_title = (TextView) findViewById(R.id.heha_index_title);
            this.heha_index = (TextView) findViewById(R.id.heha_index);
            this.record_date = (TextView) findViewById(R.id.record_date);
        }
        super.onFinishInflate();
    }

    public void bind(HRVRecord.Details item) {
        // Concatenating with an empty string turns the int into its decimal text, so an index of
        // 72 shows as "72" and is not taken as a string resource id.
        this.heha_index.setText("" + item.healthIndex);
        this.record_date.setText(item.date);
        this.record_time.setText(item.time);
    }

    public void bind(int heHaIndex, String date, String time) {
        this.heha_index.setText("" + heHaIndex);
        this.record_date.setText(date);
        this.record_time.setText(time);
    }

    public void setHeHaTitle(String title){
        this.heha_index_title.setText(title);
    }


}
