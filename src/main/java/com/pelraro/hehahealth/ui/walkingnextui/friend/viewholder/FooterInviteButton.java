package com.pelraro.hehahealth.ui.walkingnextui.friend.viewholder;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;

import com.pelraro.hehahealth.R;

/**
 * A list footer holding one button, e.g. "invite friends to install HeHa". A click listener set
 * on the footer goes to its button.
 */
public class FooterInviteButton extends LinearLayout {

    private Button button;

    public FooterInviteButton(Context context) {
        super(context);
        init();
    }

    public FooterInviteButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.view_footer_invite_button, this);
        button = (Button) findViewById(R.id.btn_footer_invite);
    }

    public void setButtonTitle(int textResource) {
        button.setText(textResource);
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        button.setOnClickListener(listener);
    }
}
