/*
 * Holds one step statistic: a total step count, a register date, and a pair of "times" and "unit"
 * description strings for each of three language variants (en, zhhans, ZhHant). It has only
 * getters and setters, and nothing requires the two strings of a pair to be set together.
 * Instances are used as values in the map of GetStepStatisticsResponse. Every field starts null
 * until its setter is called.
 */
package com.pelraro.hehahealth.api.response.step;

import java.util.Date;

public class StepStatResponseInfo {

    /**
     * Each language variant has a times string and a unit string. Setting one of the pair leaves
     * the other unchanged.
     */
    private String timesOfDescriptions_en;
    private String unitOfDescriptions_en;
    private String timesOfDescriptions_zhhans;
    private String unitOfDescriptions_zhhans;
    private String timesOfDescriptions_ZhHant;
    private String unitOfDescriptions_ZhHant;
    /**
     * totalSteps is a boxed Long, so it is null until set, and unboxing it to a primitive long at
     * that point throws NullPointerException.
     */
    Long totalSteps;
    Date registerDate;


    public Date getRegisterDate() {
        return registerDate;
    }

    /**
     * The argument is stored as registerDate as given, with no copy or check.
     */
    public void setRegisterDate(Date createdAt) {
        this.registerDate = createdAt;
    }

    public Long getTotalSteps() {
        return totalSteps;
    }

    /**
     * The argument is stored as totalSteps with no validation, so null and negative values are
     * accepted.
     */
    public void setTotalSteps(Long possibleSteps) {
        this.totalSteps = possibleSteps;
    }

    public String getTimesOfDescriptions_en() {
        return timesOfDescriptions_en;
    }

    public void setTimesOfDescriptions_en(String timesOfDescriptions_en) {
        this.timesOfDescriptions_en = timesOfDescriptions_en;
    }

    public String getUnitOfDescriptions_en() {
        return unitOfDescriptions_en;
    }

    public void setUnitOfDescriptions_en(String unitOfDescriptions_en) {
        this.unitOfDescriptions_en = unitOfDescriptions_en;
    }

    public String getTimesOfDescriptions_zhhans() {
        return timesOfDescriptions_zhhans;
    }

    public void setTimesOfDescriptions_zhhans(String timesOfDescriptions_zhhans) {
        this.timesOfDescriptions_zhhans = timesOfDescriptions_zhhans;
    }

    public String getUnitOfDescriptions_zhhans() {
        return unitOfDescriptions_zhhans;
    }

    public void setUnitOfDescriptions_zhhans(String unitOfDescriptions_zhhans) {
        this.unitOfDescriptions_zhhans = unitOfDescriptions_zhhans;
    }

    public String getTimesOfDescriptions_ZhHant() {
        return timesOfDescriptions_ZhHant;
    }

    public void setTimesOfDescriptions_ZhHant(String timesOfDescriptions_ZhHant) {
        this.timesOfDescriptions_ZhHant = timesOfDescriptions_ZhHant;
    }

    public String getUnitOfDescriptions_ZhHant() {
        return unitOfDescriptions_ZhHant;
    }

    public void setUnitOfDescriptions_ZhHant(String unitOfDescriptions_ZhHant) {
        this.unitOfDescriptions_ZhHant = unitOfDescriptions_ZhHant;
    }
}
