package com.pelraro.hehahealth.ui.walkingnextview.breath;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelraro.hehahealth.R;

/**
 * Custom header view of date section on Breath Test history
 * It is a header view not the ListView
 */
public class BreathRecordHeaderView extends RelativeLayout{
	/**
	 * Stops the header layout from being inflated twice, once from the constructor and once from
	 * the framework.
	 */
	private boolean alreadyInflated_ = false;
	TextView header_title;

	/**
	 * Instantiates a new Breath RecordHeaderView View.
	 * Standard constructor method
	 * @param context the context
	 */
	public BreathRecordHeaderView(Context context) {
		super(context);
		// Called here so a header built in code has its title view before bind is used.
		onFinishInflate();
	}

	/**
	 * Instantiates a new Breath RecordHeaderView View.
	 * Standard constructor method with attributes
	 * @param context the context
	 * @param attrs the attributes
	 */
	public BreathRecordHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		onFinishInflate();
	}

	@Override
	public void onFinishInflate() {
		if (!alreadyInflated_) {
			alreadyInflated_ = true;

			inflate(getContext(), R.layout.listview_header_breath_record, this);
			header_title   = (TextView) findViewById(R.id.header_title);
		}
		super.onFinishInflate();
	}

    /**
     * Binds content, use it to change the content
	 * when same customize view be used, changing content on it instead of create a same view again.
     * @param header date string show on header, test value
     */
    public void bind(String header){
		// header_title is null if listview_header_breath_record has no header_title id.
		header_title.setText(header);
	}
}
