// Stands in for the "Dao" wristband SDK (simulated device): one hour of a day's step flash record.
package com.ralbero.idtapi;

public class StepObject {
    public int steps;
    public int calories;
    /**
     * Kilometres.
     */
    public float distance;
    /**
     * Active minutes.
     */
    public int execisetime;

    public StepObject() {
    }

    public StepObject(int steps, int calories, float distance, int execisetime) {
        this.steps = steps;
        this.calories = calories;
        this.distance = distance;
        this.execisetime = execisetime;
    }
}
