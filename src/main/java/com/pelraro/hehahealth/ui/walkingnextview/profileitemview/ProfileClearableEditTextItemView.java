/*
 * An editable profile row with a title and a text field that shows a clear icon at its right edge
 * whenever it holds text. The text watcher adds or removes that icon as the content moves between
 * empty and non-empty. The touch listener clears the field when a tap ends over the icon. Both
 * listeners are attached in init, which runs on the first onFinishInflate.
 */
package com.pelraro.hehahealth.ui.walkingnextview.profileitemview;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelraro.hehahealth.R;

public class ProfileClearableEditTextItemView extends LinearLayout implements View.OnTouchListener {
    TextView userprofile_title;
    EditText edit_text;

    private boolean alreadyInflated_ = false;

    public ProfileClearableEditTextItemView(Context context) {
        super(context);
    }

    public ProfileClearableEditTextItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.listview_cell_login_subitem_edittext, this);

            userprofile_title = (TextView) findViewById(R.id.userprofile_title);
            edit_text = (EditText) findViewById(R.id.edit_text);

            init();

        }

        super.onFinishInflate();

    }

    protected void init() {
        edit_text.setOnTouchListener(this);
        edit_text.addTextChangedListener(mTextWatcher);
    }

    public void setTitle(int textResource) {
        userprofile_title.setText(textResource);
    }

    public void setSubtitle(CharSequence subtitle) {
        edit_text.setText(subtitle);
    }

    public void setHint(int textResource) {
        edit_text.setHint(textResource);
    }

    public void setInputType(int inputType) {
        // setRawInputType changes only the content type integer and leaves the field's other state
        // unchanged.
        edit_text.setRawInputType(inputType);
    }

    public String getSubTitle() {
        return edit_text.getText().toString();
    }

    private TextWatcher mTextWatcher = new TextWatcher() {

        // Records whether the icon is currently absent, so the drawable changes only when the text
        // switches between empty and non-empty, not on every keystroke; it starts true because the
        // field starts without the icon.
        boolean isnull = true;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {

            if (TextUtils.isEmpty(s)) {
                // Hide the clear button once the text is empty
                if (!isnull) {
                    edit_text.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    isnull = true;
                }
            } else {
                if (isnull) {
                    edit_text.setCompoundDrawablesWithIntrinsicBounds(null,
                        null,
                        getResources().getDrawable(R.drawable.edit_text_clear_button),
                        null);
                    isnull = false;
                }
            }
        }

    };

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean handled = false;
        switch (event.getAction()) {
            case (MotionEvent.ACTION_UP):
                int curX = (int) event.getX();
                // The hit zone is the rightmost strip as wide as the icon: with a 600px field and
                // a 48px icon, a release at x 552 or more clears non-empty text.
                if (curX >= (v.getWidth() - getResources()
                    .getDrawable(R.drawable.edit_text_clear_button)
                    .getIntrinsicWidth()) && !TextUtils.isEmpty(edit_text.getText())) {
                    clearText();
                    // Returning true consumes the release; any other touch returns false and is
                    // left to the EditText.
                    handled = true;
                    break;
                }
        }
        return handled;
    }

    private void clearText() {
        // Setting empty text fires the watcher, which removes the clear icon again.
        edit_text.setText("");
    }
}
