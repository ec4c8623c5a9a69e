package com.pelraro.hehahealth.ui.walkingnextview.breath;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelraro.hehahealth.R;

/**
 * Custom list item view of Breath Test history
 * It is a list item view not the ListView
 */
public class BreathRecordChildView extends RelativeLayout {
	/**
	 * The constructors call onFinishInflate themselves and the framework calls it again after XML
	 * inflation; this flag keeps the cell layout from being inflated twice.
	 */
	private boolean alreadyInflated_ = false;
	TextView heha_index;
	TextView record_time;
	TextView heha_index_title;
	TextView record_date;

	/**
	 * Instantiates a new Breath RecordChildView View.
	 * Standard constructor method
	 * @param context the context
	 */
	public BreathRecordChildView(Context context) {
		super(context);
		// Called here so views created in code also get their children.
		onFinishInflate();
	}

	/**
	 * Instantiates a new Breath RecordChildView View.
	 * Standard constructor method with attributes
	 * @param context the context
	 * @param attrs the attributes
	 */
	public BreathRecordChildView(Context context, AttributeSet attrs) {
		super(context, attrs);
		onFinishInflate();
	}

	@Override
	public void onFinishInflate() {
		if (!alreadyInflated_) {
			alreadyInflated_ = true;

			inflate(getContext(), R.layout.listview_cell_breath_record, this);
			heha_index   = (TextView) findViewById(R.id.heha_index);
			record_time  = (TextView) findViewById(R.id.record_time);
			heha_index_title  = (TextView) findViewById(R.id.heha_index_title);
			record_date  = (TextView) findViewById(R.id.record_date);
		}
		super.onFinishInflate();
	}

	/**
	 * Binds content, use it to change the content
	 * when same customize view be used, changing content on it instead of create a same view again.
	 * @param heHaIndex HeHa Index, test value
	 * @param date date, test value
	 * @param time time, test value
	 */
	public void bind(int heHaIndex, String date, String time){
		// The number is turned into a String first, because setText(int) would treat it as a
		// string resource id.
		heha_index.setText("" + heHaIndex);
		record_date.setText(date);
		// bind needs onFinishInflate to have found the views; a missing id leaves its field null.
		record_time.setText(time);
	}

	/**
	 * Set HeHa title.
	 * @param title title string
	 */
	public void setHeHaTitle(String title) {
		heha_index_title.setText(title);
	}
}
