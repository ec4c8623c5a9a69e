/*
 * Settings row with a title and a SwitchCompat, built by inflating its layout into itself when
 * inflation finishes. At that point it hooks the switch so each checked-state change is passed on
 * to an optional listener of the nested OnCheckedChangeListener type. Callers may set that
 * listener before or after inflation, because the hook reads the field each time the switch fires.
 */
package com.pelraro.hehahealth.ui.walkingnextview.profileitemview;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelraro.hehahealth.R;

public class ProfileSwitchItemView extends LinearLayout {

    private boolean alreadyInflated_ = false;
    TextView userprofile_title;
    SwitchCompat setting_switch;
    OnCheckedChangeListener onCheckedChangeListener;

    public ProfileSwitchItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
        this.onCheckedChangeListener = onCheckedChangeListener;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.listview_cell_profile_subitem_switch, this);

            userprofile_title = (TextView) findViewById(R.id.userprofile_title);
            setting_switch = (SwitchCompat) findViewById(R.id.setting_switch);
            onSwitchChanged();
        }
        super.onFinishInflate();
    }

    /**
     * Installs the platform listener once, during inflation. It reads onCheckedChangeListener on
     * every change, so replacing or clearing that field later takes effect without hooking the
     * switch again.
     */
    public void onSwitchChanged() {
        setting_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The listener may still be null, in which case the change is ignored.
                if (onCheckedChangeListener != null) {
                    onCheckedChangeListener.onSwitchChanged(isChecked);
                }
            }
        });
    }

    public void setTitle(int res) {
        userprofile_title.setText(res);
    }

    /**
     * Changing the state from code also fires the switch listener when the state actually changes,
     * so a registered listener hears programmatic changes too.
     */
    public void setChecked(boolean isChecked) {
        setting_switch.setChecked(isChecked);
    }

    public boolean isChecked() {
        return setting_switch.isChecked();
    }

    public interface OnCheckedChangeListener {
        void onSwitchChanged(boolean isChecked);
    }
}
