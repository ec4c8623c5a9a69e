/*
 * A password entry row with an icon that switches the text between masked and plain.
 * onFinishInflate inflates the layout, finds the views and blocks the text-selection menu. Each
 * onEncryption call then flips the mask, swaps the icon and puts the cursor at the end. The
 * isEncrypted flag is the only record of the current state, and the views exist only after XML
 * inflation, since the constructors don't inflate.
 */
package com.pelraro.hehahealth.ui.walkingnextview.loginitemview;

import android.content.Context;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pelraro.hehahealth.R;

/**
 * Custom View: password EditText with a mask toggle
 *
 */
public class LoginPasswordItemView extends LinearLayout {
    private boolean alreadyInflated_ = false;

    RelativeLayout check_edittext;
    EditText edit_text;
    ImageView encrypted;

    /**
     * Starts false, so the first onEncryption call masks the text and shows the non-active icon.
     */
    boolean isEncrypted;

    public LoginPasswordItemView(Context context) {
        super(context);
    }

    public LoginPasswordItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.listview_cell_login_subitem_editpassword, this);
            check_edittext = (RelativeLayout) findViewById(R.id.check_edittext);
            edit_text = (EditText) findViewById(R.id.edit_text);
            encrypted = (ImageView) findViewById(R.id.encrypted);
            disableSelection();
        }
        super.onFinishInflate();
    }

    protected void disableSelection() {
        // Returning false from onCreateActionMode stops the selection action mode from starting,
        // so no cut, copy or paste menu appears for this field.
        edit_text.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
            }
        });
    }

    public void onEncryption() {
        if (isEncrypted) {
            maskPassword(false);
            encrypted.setImageResource(R.drawable.authentication_password_btn_active);
            isEncrypted = false;
            focusToRight();
        } else {
            maskPassword(true);
            encrypted.setImageResource(R.drawable.authentication_password_btn);
            isEncrypted = true;
            focusToRight();
        }
    }

    protected void focusToRight() {
        // Places the cursor after the last character and is used after each mask change; with
        // seven typed characters the selection is set to 7.
        int pos = edit_text.getText().length();
        edit_text.setSelection(pos);
    }


    protected void maskPassword(boolean mask) {
        // A null transformation method shows the characters as typed.
        if (mask)
            edit_text.setTransformationMethod(PasswordTransformationMethod.getInstance());
        else
            edit_text.setTransformationMethod(null);
    }
}
