/*
 * An editable profile row with a title, a text field and an optional clear button, inflated from
 * the same login edit-text layout as the clearable variant. The clear button is wired only when
 * the layout provides one, and clicking it empties the field through setSubtitle. getSubTitle
 * returns the field's current text as a String.
 */
package com.pelraro.hehahealth.ui.walkingnextview.profileitemview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelraro.hehahealth.R;

public class ProfileEditTextItemView extends LinearLayout {
    TextView userprofile_title;
    EditText edit_text;
    Button edit_text_clear_button;

    private boolean alreadyInflated_ = false;

    public ProfileEditTextItemView(Context context) {
        super(context);
    }

    public ProfileEditTextItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {

        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.listview_cell_login_subitem_edittext, this);

            userprofile_title = (TextView) findViewById(R.id.userprofile_title);
            edit_text = (EditText) findViewById(R.id.edit_text);
            edit_text_clear_button = (Button) findViewById(R.id.edit_text_clear_button);

            // findViewById returns null when the layout has no such button, and the click wiring
            // is skipped in that case.
            if (edit_text_clear_button != null) {
                edit_text_clear_button.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        onEditTextClearButtonClick();
                    }
                });
            }

        }

        super.onFinishInflate();

    }

    public void setTitle(CharSequence text) {
        userprofile_title.setText(text);
    }

    public void setSubtitle(CharSequence subtitle) {
        edit_text.setText(subtitle);
    }

    public void setHint(CharSequence hint) {
        edit_text.setHint(hint);
    }

    public void setInputType(int inputType) {
        // setRawInputType changes only the content type integer and leaves the field's other state
        // unchanged.
        edit_text.setRawInputType(inputType);
    }

    public String getSubTitle() {
        return edit_text.getText().toString();
    }

    public void showClearTextButton(boolean isShow) {
        // GONE rather than INVISIBLE, so a hidden button takes no space in the row.
        edit_text_clear_button.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    protected void onEditTextClearButtonClick() {
        setSubtitle("");
    }
}
