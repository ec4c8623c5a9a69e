/*
 * Shows a full-screen translucent popup over a dimmed background, with a close button and a
 * register button. onCreateDialog builds the dialog from the popup layout. initViews then finds
 * the two buttons, and initView attaches their click handlers. That order matters because the
 * handlers are set on the fields that initViews fills. Close dismisses the popup, and register
 * starts login or registration with the hosting activity kept in mContext.
 */
package com.pelraro.hehahealth.ui.walkingnextui.discover;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;

import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.utility.UserAccessUtil;

public class DiscoverPopupFragment extends DialogFragment{

    ImageButton closeButton, registerButton;

    Context mContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The translucent no-title theme lets the dimmed background set below cover the whole
        // screen.
        Dialog dialog = new Dialog(getActivity(),android.R.style.Theme_Translucent_NoTitleBar);
        View view = getActivity().getLayoutInflater().inflate(R.layout.fragment_discover_popup, null);
        mContext = getActivity();

        Drawable d = new ColorDrawable(Color.BLACK);
        // Alpha 130 of 255 lets roughly half of what is behind the popup show through the black
        // background.
        d.setAlpha(130);
        dialog.getWindow().setBackgroundDrawable(d);
        dialog.getWindow().setContentView( view );

        WindowManager.LayoutParams layout = dialog.getWindow().getAttributes();
        layout.width = WindowManager.LayoutParams.MATCH_PARENT;
        layout.height = WindowManager.LayoutParams.MATCH_PARENT;
        layout.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER;

        // A tap outside the content cancels the popup, as well as the close button.
        dialog.setCanceledOnTouchOutside(true);

        initViews(view);
        // initViews must come first, or the buttons would still be null when listeners are
        // attached.
        initView();

        return dialog;
    }

    private void initViews(View view){

        closeButton = (ImageButton) view.findViewById(R.id.discover_close_button);
        registerButton = (ImageButton) view.findViewById(R.id.discover_register_button);

    }

    private void initView(){

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is not dismissed here; only the close button or an outside tap closes
                // it.
                UserAccessUtil.loginOrRegister(mContext);
            }
        });

    }
}
