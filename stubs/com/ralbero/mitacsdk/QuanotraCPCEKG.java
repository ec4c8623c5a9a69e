// Stands in for the "Qi" wristband SDK (simulated device): one CPC breath-training result, sent
// once a second while training runs (raw) and once at the end (final).
package com.ralbero.mitacsdk;

public class QuanotraCPCEKG {

    /**
     * Guided breathing pace: the number is breaths per minute.
     */
    public enum TrainingType {
        TRAINING_LEVEL_6(6),
        TRAINING_LEVEL_7(7),
        TRAINING_LEVEL_8(8);

        public final int breathsPerMinute;

        TrainingType(int breathsPerMinute) {
            this.breathsPerMinute = breathsPerMinute;
        }
    }

    private int id;
    private int ansAge;
    private int balance;
    private int energy;
    private int heartRate;
    private int stress;
    private boolean leadoff;
    private boolean success;
    private int goodCount;
    private int perfectCount;
    private int poorCount;
    /**
     * Per cent of breaths that followed the guide.
     */
    private int matching;
    /**
     * Mean beat-to-beat interval, ms.
     */
    private int interval;
    private int score;
    /**
     * Rating of the latest finished breath, kept until the next one: 0 none yet, 1 poor, 2 good,
     * 3 perfect.
     */
    private int catchUp;
    private int qi;

    public QuanotraCPCEKG() {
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

    public int getGoodCount() {
        return goodCount;
    }

    public void setGoodCount(int goodCount) {
        this.goodCount = goodCount;
    }

    public int getPerfectCount() {
        return perfectCount;
    }

    public void setPerfectCount(int perfectCount) {
        this.perfectCount = perfectCount;
    }

    public int getPoorCount() {
        return poorCount;
    }

    public void setPoorCount(int poorCount) {
        this.poorCount = poorCount;
    }

    public int getMatching() {
        return matching;
    }

    public void setMatching(int matching) {
        this.matching = matching;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getCatchUp() {
        return catchUp;
    }

    public void setCatchUp(int catchUp) {
        this.catchUp = catchUp;
    }

    public int getQi() {
        return qi;
    }

    public void setQi(int qi) {
        this.qi = qi;
    }

    @Override
    public String toString() {
        return "CPC{hr=" + heartRate + " leadoff=" + leadoff + " catchUp=" + catchUp + " perfect=" + perfectCount
                + " good=" + goodCount + " poor=" + poorCount + " matching=" + matching + " score=" + score
                + " qi=" + qi + " success=" + success + "}";
    }
}
