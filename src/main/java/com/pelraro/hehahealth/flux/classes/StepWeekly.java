package com.pelraro.hehahealth.flux.classes;

import java.util.Date;

/**
 * Weekly step totals for one member, dated the Monday that starts the week. StepStore sums seven
 * StepDaily records into one, and GetListByWeekApiTask fills one per week from the server. It is
 * kept in memory only, so it has no Realm model. Unlike StepDaily, steps are not capped at the
 * daily maximum, since a week sums up to seven days.
 */
public class StepWeekly extends StoreModel {

    private Date date = null;
    private String memberId = null;
    private double calories = 0;
    private double distance = 0;
    private double duration = 0;
    private long steps = 0;

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public double getCalories() {
        return calories;
    }

    public void setCalories(double calories) {
        this.calories = calories;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public double getDuration() {
        return duration;
    }

    public void setDuration(double duration) {
        this.duration = duration;
    }

    public long getSteps() {
        return steps;
    }

    public void setSteps(long steps) {
        this.steps = steps;
    }
}
