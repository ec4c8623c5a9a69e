// Stands in for the "Qi" wristband SDK (simulated device): one HRV result, sent once a second
// while measuring (raw, with the latest beat interval) and once at the end (final).
package com.ralbero.mitacsdk;


public class QuanotraHRVEKG {

    private int id;
    private int ansAge;
    private int balance;
    private int energy;
    private int heartRate;
    private int stress;
    private int qi;
    /**
     * Latest beat-to-beat interval, ms.
     */
    private int rrInterval;
    /**
     * Every beat-to-beat interval of the measurement (final result only), ms.
     */
    private int[] finalRRInterval;
    private boolean leadoff;
    private boolean success;

    public QuanotraHRVEKG() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getAnsAge() {
        return ansAge;
    }

    public void setAnsAge(int ansAge) {
        this.ansAge = ansAge;
    }

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public int getEnergy() {
        return energy;
    }

    public void setEnergy(int energy) {
        this.energy = energy;
    }

    public int getHeartRate() {
        return heartRate;
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }

    public int getStress() {
        return stress;
    }

    public void setStress(int stress) {
        this.stress = stress;
    }

    public int getQi() {
        return qi;
    }

    public void setQi(int qi) {
        this.qi = qi;
    }

    public int getRrInterval() {
        return rrInterval;
    }

    public void setRrInterval(int rrInterval) {
        this.rrInterval = rrInterval;
    }

    public int[] getFinalRRInterval() {
        return finalRRInterval;
    }

    public void setFinalRRInterval(int[] finalRRInterval) {
        this.finalRRInterval = finalRRInterval;
    }

    public boolean isLeadoff() {
        return leadoff;
    }

    public void setLeadoff(boolean leadoff) {
        this.leadoff = leadoff;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    @Override
    public String toString() {
        return "HRV{hr=" + heartRate + " rr=" + rrInterval + " leadoff=" + leadoff + " ansAge=" + ansAge
                + " balance=" + balance + " energy=" + energy + " stress=" + stress + " qi=" + qi
                + " success=" + success + " beats=" + (finalRRInterval == null ? 0 : finalRRInterval.length) + "}";
    }
}
