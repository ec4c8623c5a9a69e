/*
 * Shows a dialog with two text buttons, and each button only dismisses it. The dialog has no title
 * bar and ignores taps outside it.
 */
package com.pelraro.hehahealth.ui.walkingnextui.setting;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.pelraro.hehahealth.R;
import com.pelraro.libcore.ViewUtil;

public class SettingSoftUpdateDialog extends DialogFragment {


    private TextView tv_wait;
    private TextView tv_update;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_setting_soft_update, container, false);

        tv_wait = (TextView) ViewUtil.findViewById(view, R.id.tv_wait);
        tv_update = (TextView) ViewUtil.findViewById(view, R.id.tv_update);

        tv_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickUpdate();
            }
        });

        tv_wait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickWaiy();
            }
        });


        // This must run before the dialog's content is set, which DialogFragment does after
        // onCreateView returns; requesting a window feature after content is added throws.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Only taps outside are blocked, so the user closes the dialog with one of the two
        // buttons. The back key is not affected by this call.
        getDialog().setCanceledOnTouchOutside(false);

        return view;
    }


    private void onClickUpdate() {
        dismiss();
    }

    private void onClickWaiy() {
        dismiss();
    }

}
