/*
 * A titled text-entry row that inflates a title and an EditText into itself and exposes setters
 * for the title, hint and input type, plus access to the typed text. The child views are looked up
 * only in onFinishInflate, which the constructors don't call, so every setter and getter needs the
 * view to have been inflated from XML first.
 */
package com.pelraro.hehahealth.ui.walkingnextview.loginitemview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelraro.hehahealth.R;

/**
 * Custom View: EditText with Title
 *
 */
public class LoginEditItemView extends LinearLayout {
    private boolean alreadyInflated_ = false;

    TextView userprofile_title;
    EditText edit_text;

    public LoginEditItemView(Context context) {
        super(context);
    }

    public LoginEditItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        // Guard so that a repeated call does not add the layout a second time.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.listview_cell_login_subitem_edittext, this);
            userprofile_title = (TextView) findViewById(R.id.userprofile_title);
            edit_text = (EditText) findViewById(R.id.edit_text);
        }
        super.onFinishInflate();
    }

    public void setTitle(int title) {
        userprofile_title.setText(title);
    }

    public void setTint(int tint) {
        edit_text.setHint(tint);
    }

    public void setInputType(int inputType) {
        edit_text.setRawInputType(inputType);
    }

    public String getSubTitle() {
        return edit_text.getText().toString();
    }

    public void setSubTitle(CharSequence subTitle) {
        edit_text.setText(subTitle);
    }
}
