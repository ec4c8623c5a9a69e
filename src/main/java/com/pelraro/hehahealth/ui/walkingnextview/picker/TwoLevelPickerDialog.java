/*
 * A dialog builder whose view holds two NumberPickers, one for a value and one for its unit, each
 * filled from an array of labels with 1-based positions. Subclasses fill them through
 * setValuePicker and setUnitPicker and register an OnValueChangeListener to react when the unit
 * wheel moves. They read the wheels when the positive button is pressed and report through
 * OnButtonClickListener. Both constructors build the view and attach the unit-wheel listener
 * before a subclass body runs.
 */
package com.pelraro.hehahealth.ui.walkingnextview.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;

import com.pelraro.hehahealth.R;

public class TwoLevelPickerDialog extends AlertDialog.Builder {

    public enum PickerUnit {
        UNIT_POUNDS(R.string.setup_profile_input_weight_pound_picker_label),
        UNIT_KG(R.string.setup_profile_input_weight_kg_picker_label),
        UNIT_CM(R.string.setup_profile_input_height_cm_picker_label),
        UNIT_INCH(R.string.setup_profile_input_height_inch_picker_label);

        private final int value;
        private PickerUnit(int value) {
            this.value = value;
        }

        public int getTextResourceID() {
            return value;
        }
    }

    public interface OnButtonClickListener {
        public void onPositiveClick(int currentValue, PickerUnit unit);
    }

    public OnButtonClickListener mOnButtonCLickListener;
    public void setOnButtonCLickListener(OnButtonClickListener onButtonCLickListener){
        this.mOnButtonCLickListener = onButtonCLickListener;
    }

    NumberPicker valuePicker;
    NumberPicker unitPicker;

    public TwoLevelPickerDialog(Context context, int themeResId, Activity act) {
        super(context, themeResId);
        initView(act);
        initValueChangeListener();
    }

    public TwoLevelPickerDialog(Context context, Activity act){
        super(context);
        initView(act);
        initValueChangeListener();
    }

    public void initView(Activity act) {
        // The layout is inflated with the activity's inflater and no parent, then handed to the
        // builder as the dialog's content.
        LayoutInflater inflater = act.getLayoutInflater();
        View dialoglayout = inflater.inflate(R.layout.number_picker_dialog, null);
        setView(dialoglayout);

        valuePicker = (NumberPicker)dialoglayout.findViewById(R.id.value_picker);
        unitPicker = (NumberPicker)dialoglayout.findViewById(R.id.unit_picker);
    }

    private void setNumberPicker(String[] source, int valueIndex, NumberPicker picker){
        // Clearing the old labels before changing the range keeps NumberPicker from reading the
        // previous label array with the new range, which can run past its end when the new source
        // is longer.
        picker.setDisplayedValues(null);
        picker.setMinValue(1);
        picker.setMaxValue(source.length);
        picker.setWrapSelectorWheel(false);
        picker.setDisplayedValues(source);

        // valueIndex is a 1-based position: 1 selects source[0] and source.length selects the last
        // entry.
        picker.setValue(valueIndex);
    }

    protected void setValuePicker(String[] pickerSource, int valueIndex){
        setNumberPicker(pickerSource, valueIndex, valuePicker);
    }

    protected void setUnitPicker(String[] unitSource, int valueIndex){
        setNumberPicker(unitSource, valueIndex, unitPicker);
    }

    public interface OnValueChangeListener{
        void onUnitChange(int unitSelected);
    }

    public OnValueChangeListener mValueChangeListener;
    public void setValueChangeListener(OnValueChangeListener onValueChangeListener){
        this.mValueChangeListener = onValueChangeListener;
    }

    private void initValueChangeListener(){
        unitPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                Log.d("unit_change", "give me unit " + newVal);
                // newVal is the 1-based position of the chosen unit; with no listener set, the
                // change is only logged.
                if(mValueChangeListener != null) mValueChangeListener.onUnitChange(newVal);
            }
        });
    }

}
