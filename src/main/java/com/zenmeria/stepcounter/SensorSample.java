/*
 * Pairs one float reading with the millisecond time it was taken.
 */
package com.zenmeria.stepcounter;

final class SensorSample {
    float value = 0;
    long timestamp = 0;

    public SensorSample() {
    }

    public SensorSample(float value, long timestamp) {
        this.value = value;
        this.timestamp = timestamp;
    }
}
