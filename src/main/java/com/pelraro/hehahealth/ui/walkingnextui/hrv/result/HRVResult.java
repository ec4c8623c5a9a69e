/*
 * Builds the text for an HRV result detail screen from string-array resources. Each Type's value
 * is an index into these arrays and into icon_type, so every array needs an entry for each of the
 * seven types in the same order. getResultHeader picks the good, normal or bad sentence array by
 * Icon and formats the measured value into it. getResultList assembles an optional guest tip, the
 * type's title and coefficient text, and an optional health tip into HRVResultData items.
 */
package com.pelraro.hehahealth.ui.walkingnextui.hrv.result;

import android.content.Context;

import com.pelraro.hehahealth.R;

import java.util.ArrayList;
import java.util.List;

public class HRVResult {


    /**
     * Each constant holds a drawable id; GONE holds 0, which is not a valid resource id.
     */
    public enum Icon {
        SMILE(R.drawable.hrv_breath_smile_large_1),
        NORMAL(R.drawable.hrv_breath_smile_large_2),
        SAD(R.drawable.hrv_breath_smile_large_3),
        GONE(0);
        private final int value;
        Icon(int val){
            this.value = val;
        }
        public int getId(){
            return value;
        }
    }
    /**
     * value is the array index used by every lookup in this class, and it equals the constant's
     * ordinal.
     */
    public enum Type {
        HEHA_HEALTH_INDEX(0),
        HEHA_PSY_AGE(1),
        HEHA_RECOVER(2),
        HEHA_STRESS(3),
        HEHA_BALANCE(4),
        HEHA_AVG_HEART_RATE(5),
        HEHA_CHART(6);
        private final int value;
        Type(int val) {
            this.value = val;
        }
        public int getValue() {
            return value;
        }
    }

    /**
     * Indexed by Type value; the first two entries are the same drawable, so the health index and
     * biological-age items share an icon.
     */
    int[] icon_type = {
            R.drawable.hrv_breath_age
            ,R.drawable.hrv_breath_age
            ,R.drawable.hrv_breath_recover
            ,R.drawable.hrv_breath_stress
            ,R.drawable.hrv_breath_balance
            ,R.drawable.hrv_breath_medianrate
            ,R.drawable.hrv_breath_diagram
    };


    Context context;

    public HRVResult(Context context) {
        this.context = context;
    }


    /**
     * GONE reaches the default branch and gets the normal array.
     */
    public String[] toArray(Icon icon){
        String[] array;
        switch (icon){
            case SMILE:
                array = context.getResources().getStringArray(R.array.hrv_result_good);
                break;
            case NORMAL:
                array = context.getResources().getStringArray(R.array.hrv_result_normal);
                break;
            case SAD:
                array = context.getResources().getStringArray(R.array.hrv_result_bad);
                break;
            default:
                array = context.getResources().getStringArray(R.array.hrv_result_normal);
                break;
        }
        return array;
    }
    public void rebind(Context context) {
        this.context = context;
    }

    public static HRVResult getInstance(Context context) {
        return new HRVResult(context);
    }

    public HRVResultData.Header getResultHeader(Type type, Icon icon, String result, boolean isGuestMode) {
        String[] resultArray = toArray(icon);
        String desciption = "";
        // Guest-mode biological age uses a single string resource instead of the arrays; if
        // context is null, the description stays empty.
        if (isGuestMode && type == Type.HEHA_PSY_AGE) {
            if (context != null) {
                desciption = context.getString(R.string.hrv_hrv_result_details_biological_age_your_biological_age_guest_label, result);
            }
        } else {
            // Example: for HEHA_STRESS with result "30", entry 3 of the chosen array is the format
            // string, and its format specifier receives "30".
            desciption = String.format(resultArray[type.getValue()], result);
        }
        // For GONE this is 0.
        int result_icon = icon.getId();

        return new HRVResultData.Header(result_icon, desciption);

    }

    public List<HRVResultData.Item> getResultList(Type type, boolean isGuestMode) {
        List<HRVResultData.Item> result = new ArrayList<>();
        if(isGuestMode){
            // guest mode tips
            String [] hrv_guest_mode_result_tips = context.getResources().getStringArray(R.array.hrv_guest_mode_result_tips);
            // An empty tip string at a type's index means that type gets no guest tip item.
            if(!hrv_guest_mode_result_tips[type.getValue()].isEmpty()){
                result.add(  new HRVResultData.Item(
                        0,"",hrv_guest_mode_result_tips[type.getValue()]
                ));
            }
        }
        String [] hrv_result_coefficient = context.getResources().getStringArray(R.array.hrv_result_coefficient);
        String [] hrv_result_title = context.getResources().getStringArray(R.array.hrv_result_title);
        // This item is always added, so the list holds one to three items.
        result.add(  new HRVResultData.Item(
                icon_type[type.getValue()],hrv_result_title[type.getValue()],hrv_result_coefficient[type.getValue()]
        ));

        String [] hrv_result_tips = context.getResources().getStringArray(R.array.hrv_result_tips);
        if(!hrv_result_tips[type.getValue()].isEmpty()){
            result.add(  new HRVResultData.Item(
                    R.drawable.hrv_tips_icon,context.getString(R.string.hrv_hrv_result_details_health_tips_label),hrv_result_tips[type.getValue()]
            ));
        }


        return result;
    }


}
