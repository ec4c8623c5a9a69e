/*
 * Provides app-wide loading-spinner and toast helpers, plus a Dialog subclass that applies the app
 * theme and takes its context as a cancel listener. The static mDialog and mToast fields are
 * shared by every caller. Each new spinner or toast therefore cancels the previous one first, so
 * only the latest shows.
 */
package com.pelraro.hehahealth.utility;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.WindowManager;
import android.widget.Toast;

import com.pelraro.hehahealth.R;

public class DialogUtil extends Dialog{
	private Context mContext;
	private OnCancelListener mListener;
	private static Toast mToast = null;
	private static ProgressDialog mDialog = null;
	
	public DialogUtil(Context context) {
		super(context, R.style.AppBaseTheme);
		mContext = context;		
		try {
			// If the context does not implement OnCancelListener, the cast fails, the trace is
			// printed and mListener stays null.
			mListener = (OnCancelListener) context;
		}catch(ClassCastException e) {
			e.printStackTrace();
		}
	}
	
	public static void showLoading(Context context) {
		try {
			if (mDialog != null)
				mDialog.cancel();
			
			// Shows an indeterminate spinner with an empty title. If the context's window token is
			// invalid, the BadTokenException is swallowed and no spinner appears.
			mDialog = ProgressDialog.show(context, "", "Loading...", true);
		} catch (WindowManager.BadTokenException e) {
			
		}
	}
	
	public static void hideLoading(Context context) {
		try {
			if (mDialog != null) {
				mDialog.cancel();
				mDialog.hide();					
			}
		} catch (WindowManager.BadTokenException e) {
			
		}		
	}
	
	public static void showToast(Context context, String msg) {
		// Null or empty text is ignored; the resource-id variants below have no such check.
		if (msg == null || msg.isEmpty())
			return;
		if (mToast != null)
			mToast.cancel();
		
		mToast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		mToast.show();
	}
	
	public static void showToast(Context context, int strResId) {
		if (mToast != null)
			mToast.cancel();
		
		mToast = Toast.makeText(context, strResId, Toast.LENGTH_SHORT);
		mToast.show();
	}

	public static void showToast(Context context, int strResId, int duration) {
		if (mToast != null)
			mToast.cancel();

		mToast = Toast.makeText(context, strResId, duration);
		mToast.show();
	}
	
}
