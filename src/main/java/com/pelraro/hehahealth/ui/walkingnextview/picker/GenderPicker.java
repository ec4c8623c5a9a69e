/*
 * A dialog builder that offers a two-entry wheel for male and female and reports the chosen Gender
 * when the confirm button is pressed. The constructor stores the starting gender before initView,
 * which reads it to preselect the wheel. The wheel's change listener then keeps the gender field
 * in step with the shown entry, and the button handler passes that field to the registered
 * listener.
 */
package com.pelraro.hehahealth.ui.walkingnextview.picker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.NumberPicker;

import com.pelraro.hehahealth.R;

public class GenderPicker extends AlertDialog.Builder {

    /**
     * Each constant holds the string resource used for its label; MEN is shown at wheel index 0
     * and WOMEN at index 1.
     */
    public enum Gender {
        MEN(R.string.setup_profile_input_gender_male_label),
        WOMEN(R.string.setup_profile_input_gender_female_label)
        ;

        private final int value;
        private Gender(int value) {
            this.value = value;
        }

        public int getTextResourceID() {
            return value;
        }
    }

    public interface OnButtonClickListener {
        public void onDoneCLick(Gender targetGender);
    }

    OnButtonClickListener onButtonClickListener;
    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
        this.onButtonClickListener = onButtonClickListener;
    }



    Gender gender;

    public GenderPicker(Context context, Gender gender) {
        super(context);
        this.gender = gender;
        initView();
        initListener();
    }

    protected void initView() {
        // The label order here fixes the index mapping used by the change listener and by the
        // preselection below.
        String[] mGenderProfileArray = {getContext().getString(Gender.MEN.getTextResourceID()),getContext().getString(Gender.WOMEN.getTextResourceID())};
        setTitle(null);
        NumberPicker genderPicker = new NumberPicker(getContext());
        genderPicker.setMinValue(0);
        genderPicker.setMaxValue(mGenderProfileArray.length - 1);
        // With wrapping off, scrolling past either end stops instead of cycling between the two
        // entries.
        genderPicker.setWrapSelectorWheel(false);
        genderPicker.setDisplayedValues(mGenderProfileArray);
        genderPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (newVal == 0) {
                    gender = Gender.MEN;
                }
                if (newVal == 1) {
                    gender = Gender.WOMEN;
                }
            }
        });

        // Any value other than MEN, including null, preselects the second entry, and the field
        // is set to match it.
        if (gender == Gender.MEN) {
            genderPicker.setValue(0);
        } else {
            genderPicker.setValue(1);
            gender = Gender.WOMEN;
        }

        setView(genderPicker);
    }

    protected void initListener() {

        setPositiveButton(R.string.setup_profile_input_birthday_confirm_button, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // With no listener set, pressing the button only closes the dialog.
                if (onButtonClickListener != null) {
                    onButtonClickListener.onDoneCLick(gender);
                }
            }
        });
    }


}
