/*
 * A dialog for picking a body weight in kilograms or pounds, built on a two-level picker: one
 * column picks the unit and the other picks a whole-number value. The constructor first fills both
 * value lists in initPickerValue, then init wires the pickers and listeners, so init depends on
 * that order. The weight is held in kilograms in currentKg, which is shared state. On a unit
 * switch, the value shown is converted through currentKg and the other list is shown at the
 * matching position. Confirming reports the whole number shown, in the selected unit.
 */
package com.pelraro.hehahealth.ui.walkingnextview.picker;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;

import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.utility.UnitUtil;

public class WeightPickerDialog extends TwoLevelPickerDialog
{
    public boolean isUnitShown = true;
    private final int maxKG = 455;
    private final int minKG = 30;

    private PickerUnit currentUnit = PickerUnit.UNIT_KG;
    private double currentKg = 45;

    private double kg_pounds_ratio = 2.2;
    private int maxPounds;
    private int minPounds;

    String[] kilogramsSources;
    String[] poundsSources;

    /**
     * When the unit is pounds, currentKg holds a pound value: it is cast to int and converted to
     * kilograms before being stored.
     */
    public WeightPickerDialog(Context context, Activity act, double currentKg, PickerUnit currentUnit, boolean isUnitShown)
    {
        super(context, act);
        this.isUnitShown = isUnitShown;
        this.currentUnit = currentUnit;
        if(currentUnit == PickerUnit.UNIT_POUNDS)
        {
            this.currentKg = UnitUtil.convertToKG((int) currentKg);
        }
        else
        {
            this.currentKg = currentKg;
        }
        initPickerValue();
        init(act);
    }

    public WeightPickerDialog(Context context, Activity act, double currentWeight, PickerUnit weightUnit)
    {
        this(context, act, currentWeight, weightUnit, true);
    }

    /**
     * The kilogram list runs from "30" to "455", so it has 426 entries. The pound bounds come from
     * converting those kilogram limits and rounding them.
     */
    protected void initPickerValue()
    {
        Log.d("kg", "kg " + maxPounds +  " " + minPounds);

        kilogramsSources = new String[maxKG - minKG + 1];
        for (int i = 0; i < kilogramsSources.length; i++)
        {
            kilogramsSources[i] = String.format("%d", i + minKG);
        }

        maxPounds = (int) Math.round(UnitUtil.convertToPounds(maxKG));
        minPounds = (int)Math.round(UnitUtil.convertToPounds(minKG));

        Log.d("pounds", "pounds " + maxPounds +  " " + minPounds);
        poundsSources = new String[maxPounds - minPounds + 1];
        for (int i = 0; i < poundsSources.length; i++)
        {
            poundsSources[i] = String.format("%d", minPounds + i);
        }
    }


    /**
     * Picker values are 1-based, so a value maps to an index as value - min + 1. For example, 45
     * kg gives 45 - 30 + 1 = 16. Unit index 1 is kilograms and 2 is pounds. Hiding the unit column
     * still keeps the starting unit.
     */
    protected void init(Activity act)
    {
        String[] unit_value = new String[]{
                getContext().getString(R.string.setup_profile_input_weight_kg_picker_label),
                getContext().getString(R.string.setup_profile_input_weight_pound_picker_label)
        };
        if(!isUnitShown)
        {
            unitPicker.setVisibility(View.GONE);
        }
        if (currentUnit == PickerUnit.UNIT_KG)
        {
            setUnitPicker(unit_value, 1);
            setValuePicker(kilogramsSources, getCurrentKG() - minKG + 1);
        }
        else
        {
            setUnitPicker(unit_value, 2);
            setValuePicker(poundsSources, (int) Math.round(getCurrentPounds()) - minPounds + 1);
        }

        setValueChangeListener(new OnValueChangeListener()
        {
            @Override
            public void onUnitChange(int selectedUnit)
            {
                // The value picker still holds the old unit's value here, so it is read as
                // kilograms, stored, and then shown again as pounds. For example, 45 kg becomes 99
                // pounds.
                if (selectedUnit == 2)
                {
                    //kilo
                    double displayValue = valuePicker.getValue() - 1 + minKG;
                    setCurentKG(displayValue);
                    setValuePicker(poundsSources, (int) Math.round(getCurrentPounds()) - minPounds + 1);
                }
                else
                {
                    // Switching back converts the shown pound value to kilograms, then rounds it
                    // to pick the kilogram index.
                    int displayValue = valuePicker.getValue() - 1 + minPounds;
                    setCurentKG(UnitUtil.convertToKG(displayValue));

                    Log.d("value", "display value = displayValue " + currentKg);
                    setValuePicker(kilogramsSources, getCurrentKG() - minKG + 1);
                }
            }
        });

        setPositiveButton(R.string.setup_profile_input_birthday_confirm_button, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // The reported number is the whole value shown, not currentKg. When no listener is
                // set, confirming does nothing.
                if (unitPicker.getValue() == 1)
                {
                    if(mOnButtonCLickListener != null) mOnButtonCLickListener.onPositiveClick(valuePicker.getValue() - 1 + minKG, PickerUnit.UNIT_KG);
                }
                else
                {
                    if(mOnButtonCLickListener != null)
                    {
                        int displayValue = valuePicker.getValue() - 1 + minPounds;
                        mOnButtonCLickListener.onPositiveClick(displayValue, PickerUnit.UNIT_POUNDS);
                    }
                }
            }
        });
    }

    protected void setCurentKG(double displayValue)
    {
        currentKg = displayValue;
    }

    protected int getCurrentKG()
    {
        return (int)Math.round(currentKg);
    }

    /**
     * Uses the fixed 2.2 ratio, not UnitUtil, so 45 kg gives 99.0.
     */
    protected double getCurrentPounds()
    {
        return currentKg * kg_pounds_ratio;
    }
}
