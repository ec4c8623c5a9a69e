package com.pelraro.hehahealth.ui.walkingnextview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.pelraro.hehahealth.R;

/**
 * Custom ToolBar Layout
 * Customize with action bar
 *
 */
public class CustomizeToolBar extends Toolbar {
	/**
	 * Keeps the title lookup in onFinishInflate to a single run, even if the method is called
	 * again.
	 */
	private boolean alreadyInflated = false;


	/**
	 * Custom toolbar constructor method
	 * @param context context
	 */
	public CustomizeToolBar(Context context) {
		super(context);
	}


	/**
	 * Custom toolbar constructor method with attributes
	 * @param context context
	 * @param attrs attributes
	 */
	public CustomizeToolBar(Context context, AttributeSet attrs){
		super(context, attrs);
	}


	TextView title;
	@Override
	public void onFinishInflate() {
		if (!alreadyInflated) {
			alreadyInflated = true;
			// This stays null when the inflated layout has no actionbar_textview.
			title = (TextView) findViewById(R.id.actionbar_textview);
		}
		super.onFinishInflate();
	}

	AppCompatActivity act;

	/**
	 * Call action bar method
	 * @param activity Actvity information & manager
	 */
	public void setAct(AppCompatActivity activity){
		this.act = activity;
	}

	/**
	 * Sets this toolbar as the support action bar of the activity.
	 */
	public void setSupportActionBar(){
		// setAct must be called first; with no activity set, this throws a NullPointerException.
		act.setSupportActionBar(this);
	}


	/**
	 * Call activity function [setSupportActionBar] first.
	 * Make sure it is not null.
	 */
	public void init(){
		// Does nothing unless setAct and the activity's setSupportActionBar have already run.
		if (act != null && act.getSupportActionBar() != null) {
			/** ActionBar **/
			act.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			act.getSupportActionBar().setDisplayShowHomeEnabled(true);
			act.getSupportActionBar().setDisplayShowTitleEnabled(true);

			// Inflated with no parent, so the root's XML layout params are dropped; the params
			// below give it wrap_content size and centering.
			View viewActionBar = act.getLayoutInflater().inflate(R.layout.actionbar_center_layout, null);
			ActionBar.LayoutParams params = new ActionBar.LayoutParams(
					ActionBar.LayoutParams.WRAP_CONTENT,
					ActionBar.LayoutParams.WRAP_CONTENT,
					Gravity.CENTER);

			act.getSupportActionBar().setCustomView(viewActionBar, params);
			// The custom view is attached but stays hidden until setDisplayShowCustomEnabled(true)
			// is called.
			act.getSupportActionBar().setDisplayShowCustomEnabled(false);
			// Zero elevation removes the shadow under the bar.
			act.getSupportActionBar().setElevation(0);
		}
	}
	/**
	 * Set customize toolbar background
	 * @param drawable drawable file
	 */
	public void setBarBackground(Drawable drawable){
		if (act != null && act.getSupportActionBar() != null) {
			act.getSupportActionBar().setBackgroundDrawable(drawable);
		}
	}

	/**
	 * Set customize toolbar title
	 * Call activity function [setSupportActionBar] first.
	 * Make sure it is not null.
	 * @param resId resource id of the text
	 */
	public void setBarTitle(int resId){
		if (act != null && act.getSupportActionBar() != null) {
			act.getSupportActionBar().setDisplayShowTitleEnabled(true);
			act.getSupportActionBar().setTitle(resId);
		}
	}
	/**
	 * Enable/Disable customize toolbar title
	 * Call activity function [setSupportActionBar] first.
	 * Make sure it is not null.
	 *
	 * @param enable true if you want to show toolbar title, otherwise it will disappear
	 */
	public void setEnableToolBar(boolean enable){
		if (act != null && act.getSupportActionBar() != null){
			act.getSupportActionBar().setDisplayShowTitleEnabled(enable);
		}
	}

	/**
	 * get action bar of activity
	 * @return android.support.v7.app.ActionBar object
	 */
	public ActionBar getActionBar(){
		// Unlike the other methods there is no null check: this throws if setAct was never called,
		// and returns null if no support action bar is set.
		return act.getSupportActionBar();
	}

	/**
	 * Enable Left button of action bar
	 * Make sure it is not null.
	 * @param enable true if you want to show button, otherwise it will disappear
	 */
	public void setLeftButtonEnabled(boolean enable){
		if (act != null && act.getSupportActionBar() != null) {
			// Both flags are set together so the home button is enabled and shown as up.
			act.getSupportActionBar().setHomeButtonEnabled(enable);
			act.getSupportActionBar().setDisplayHomeAsUpEnabled(enable);
		}
	}

	/**
	 * set image of left button on action bar
	 * @param resId resource id of the image
	 */
	public void setLeftButton(int resId){
		if (act != null && act.getSupportActionBar() != null) {
			act.getSupportActionBar().setHomeAsUpIndicator(resId);
		}
	}


}
