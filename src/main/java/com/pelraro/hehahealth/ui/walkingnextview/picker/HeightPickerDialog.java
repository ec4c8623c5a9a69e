/*
 * A height picker built on the two-wheel dialog: the first wheel lists heights and the second
 * switches between cm (unit position 1) and feet-and-inches (position 2). The height is kept in
 * centimetres in currentHeight. Switching units reads the shown entry, stores it as centimetres
 * and rebuilds the value wheel with the other unit's labels. initPickerValue must run before init,
 * because init fills the wheels from the label arrays it builds. The confirm button reports either
 * whole centimetres or total inches, with the matching PickerUnit.
 */
package com.pelraro.hehahealth.ui.walkingnextview.picker;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;

import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.utility.UnitUtil;

public class HeightPickerDialog extends TwoLevelPickerDialog {
    String[] cmSources;
    String[] inchSources;

    private final int maxHeight = 245;
    private final int minHeight = 90;
    private int minInch;
    private int maxInch;

    /**
     * Default used by the theme constructor, which takes no starting height.
     */
    private double currentHeight = 123;

    private TwoLevelPickerDialog.PickerUnit currentUnit = PickerUnit.UNIT_CM;
    private double cm_inch_ratio = 0.3937007784843445;


    public boolean isUnitShown = true;

    public HeightPickerDialog(Context context, int themeResId, Activity act) {
        super(context, themeResId, act);

        initPickerValue();

        init(act);
    }



    public HeightPickerDialog(Context context, Activity act, double height, PickerUnit unit, boolean isUnitShown){
        super(context, act);
        this.isUnitShown = isUnitShown;
        this.currentUnit = unit;
        // A non-cm height is taken as inches, truncated to an int and converted to centimetres.
        if(unit == PickerUnit.UNIT_CM) currentHeight = height;
        else currentHeight = UnitUtil.convertToCm((int)height);

        initPickerValue();

        init(act);
    }

    public HeightPickerDialog(Context context, Activity act, double height, PickerUnit unit) {
        this(context, act, height, unit, true);
    }



    protected void initPickerValue(){
        // One label per whole centimetre from 90 to 245, 156 entries in all; entry i reads i+90.
        cmSources = new String[maxHeight-minHeight+1];
        for(int i = 0; i < cmSources.length; i++){
            cmSources[i] = String.format("%d",i+minHeight);
        }

        // The inch bounds are the cm bounds converted by UnitUtil and rounded to whole inches.
        maxInch = (int)Math.round(UnitUtil.convertToInch(maxHeight));
        minInch = (int)Math.round(UnitUtil.convertToInch(minHeight));
        inchSources = new String[maxInch-minInch + 1];

        for(int i = 0; i < inchSources.length; i++){
            // Each total inch count is shown as feet and remaining inches, so 70 becomes 5'10".
            inchSources[i] = String.format("%d'%d\"", (minInch + i) / 12, (minInch + i) % 12);
        }
    }

    protected void init(Activity act){
        if(!isUnitShown) unitPicker.setVisibility(View.GONE);
        String[] unit_value = {getContext().getString(R.string.setup_profile_input_height_cm_picker_label), getContext().getString(R.string.setup_profile_input_height_inch_picker_label)};
        if(currentUnit == PickerUnit.UNIT_CM){
            setUnitPicker(unit_value, 1);
            // Picker values start at 1, hence the +1: a height of 170 cm selects value 81, which
            // shows the label "170".
            setValuePicker(cmSources, getCurrentHeight() - minHeight + 1);
        }else{
            setUnitPicker(unit_value, 2);
            setValuePicker(inchSources, (int)Math.round(getCurrentInch()) - minInch + 1);
        }


        // Convert the selected value when switching between cm (1) and inch (2)
        setValueChangeListener(new OnValueChangeListener() {
            @Override
            public void onUnitChange(int unitSelected) {
                if(unitSelected == 2){
                    // Maps the wheel value back to centimetres: value 81 gives 81-1+90 = 170.
                    int displayValue = valuePicker.getValue()-1+minHeight;
                    setCurrentHeight(displayValue);
                    setValuePicker(inchSources,(int)Math.round(getCurrentInch()) - minInch +1);
                }else{

                    // Here the wheel still shows inches, so the value is mapped to total inches
                    // and converted to centimetres before the cm labels are rebuilt.
                    int displayValue = valuePicker.getValue()-1+minInch;
                    setCurrentHeight(UnitUtil.convertToCm(displayValue));
                    setValuePicker(cmSources, getCurrentHeight() - minHeight + 1);

                }
            }
        });

        setPositiveButton(R.string.setup_profile_input_birthday_confirm_button, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Log.d("positive button", valuePicker.getValue()+" "+(valuePicker.getValue()-1)+" "+minHeight+" "+unitPicker.getValue());
                if(unitPicker.getValue() == 1){
                    // The reported number comes from the wheel position, not from currentHeight.
                    if(mOnButtonCLickListener != null) mOnButtonCLickListener.onPositiveClick(valuePicker.getValue()-1+minHeight, PickerUnit.UNIT_CM);
                }else{
                    if(mOnButtonCLickListener != null) {
                        int displayValue = valuePicker.getValue()-1+minInch;
                        String sss = String.format("%d'%d\"", (valuePicker.getValue() - 1 + minInch) / 12, (valuePicker.getValue() - 1 + minInch) % 12);
                        Log.d("positive button", sss);
                        mOnButtonCLickListener.onPositiveClick(displayValue, PickerUnit.UNIT_INCH);
                    }
                }
            }
        });

    }


    public void setCurrentHeight(double currentHeight) {
        this.currentHeight = currentHeight;
    }

    protected int getCurrentHeight() {
        return (int) Math.round(currentHeight);
    }

    protected double getCurrentInch() {
        return (currentHeight)*cm_inch_ratio;
    }

    public String displayInFeet(int height){
        return String.format("%d'%d\"", height / 12, height % 12);
    }
}
