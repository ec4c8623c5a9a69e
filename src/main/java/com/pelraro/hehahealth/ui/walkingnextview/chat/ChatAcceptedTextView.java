package com.pelraro.hehahealth.ui.walkingnextview.chat;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.pelraro.hehahealth.R;

/**
 * Accept information of other user in contact list
 */
public class ChatAcceptedTextView extends TextView {
	/**
	 * Instantiates a new Chat TextView View.
	 * Standard constructor method
	 * @param context the context
	 * @param attrs the attributes
	 */
	public ChatAcceptedTextView(Context context, AttributeSet attrs) {
		// Only the XML constructor exists, so this view can only be created from a layout.
		super(context, attrs);
		Drawable d = ContextCompat.getDrawable(getContext(), R.drawable.chat_contact_invite_tick);
		// The span draws the drawable at its bounds, so fixed 40x30 pixel bounds are set first.
		d.setBounds(0, 0, 40, 30);
		// The first of the three spaces is replaced by the tick icon (span 0 to 1); the other two
		// separate the icon from the label.
		SpannableString sb = new SpannableString("   " + context.getString(R.string.friend_profile_friend_profile_friend_button));
		ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);
		sb.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		this.setText(sb);

	}
}
