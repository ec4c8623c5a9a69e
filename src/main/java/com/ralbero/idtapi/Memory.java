/*
 * Reassembles one device record from a series of byte packets and keeps the decoded header for the
 * subclasses that parse its payload. The first call to fillData decodes a six-byte header and
 * allocates rawData. The header holds the type, the day, a little-endian size and a packet index.
 * Each later call appends bytes until size bytes have arrived or four consecutive tailer bytes are
 * seen. SleepMemory and StepMemory set the tailer byte in their constructors and read rawData once
 * fillData has returned true.
 */
package com.ralbero.idtapi;

import android.text.format.Time;

public abstract class Memory {
    protected MemoryType memoryType;
    protected DayType dayType;
    protected int packetIndex;
    public int size;
    protected byte headerByte,tailerByte;
    protected byte[] rawData;
    protected boolean isTailerInputed;
    /**
     * Kept as a field so a run of tailer bytes split across two packets still counts; any other
     * byte resets it to zero.
     */
    private int tailerOccurCount = 0;

    /**
     * Number of payload bytes stored so far, which is also the next write position in rawData.
     */
    public int rawDataIndex = 0;
    private boolean isHeaderInputed = false;


    public enum MemoryType{
        STEP(1), ACTIVITY(2), SLEEP(3);

        public int value;
        private MemoryType(int value) {
            this.value = value;
        }
    }
    public enum DayType {
        CURRENT_DAY(0), PAST_DAY(1);

        public int value;
        private DayType(int value) {
            this.value = value;
        }
    }
    public static MemoryType getMemoryTypeFromByte(byte data) {
        MemoryType type = null;
        switch(data) {
            case (byte)0x01: type = MemoryType.STEP; break;
            case (byte)0x02: type = MemoryType.ACTIVITY; break;
            case (byte)0x03: type = MemoryType.SLEEP; break;
        }
        return type;
    }
    public static DayType getDayTypeFromByte(byte data) {
        DayType type = null;
        switch(data) {
            case (byte)0x00: type = DayType.CURRENT_DAY; break;
            case (byte)0x01: type = DayType.PAST_DAY; break;
        }
        return type;
    }
    public MemoryType getMemoryType() {
        return memoryType;
    }
    public DayType getDayType() {
        return dayType;
    }
    public int getSize() {
        return size;
    }
    public int getPacketIndex() {
        return packetIndex;
    }
    public byte getHeaderByte() {
        return headerByte;
    }
    public byte getTailerByte() {
        return tailerByte;
    }
    public byte[] getRawData() {
        return rawData;
    }
    /**
     * Returns true once the record is complete. The first packet is the one before any header.
     */
    public boolean fillData(byte[] data){
        // Once the tailer run has been seen or size bytes are stored, further packets are ignored
        // and true is returned again.
        if (rawDataIndex == 0 && !isHeaderInputed)
            return initialize(data);
        else if (!isTailerInputed && rawDataIndex < size) {
            return addExtraData(data);
        }
        return true;
    }
    private boolean initialize(byte[] data) {
        isHeaderInputed = true;
        // Replaces the type the subclass constructor set; an unrecognised first byte leaves it
        // null.
        memoryType = getMemoryTypeFromByte(data[0]);
        switch(data[1]) {
            case 0x00: dayType = DayType.CURRENT_DAY; break;
            case 0x01: dayType = DayType.PAST_DAY; break;
        }
        // Size and packet index are two-byte little-endian values, so header bytes 0x10, 0x00 give
        // a size of 16.
        size = Utilities.getIntFromByteArray(data,2,2);
        rawData = new byte[size];
        packetIndex = Utilities.getIntFromByteArray(data,4,2);
        // A packet holding only the header copies no payload; the record is complete only if size is zero.
        if (data.length -6 > 0 && size > 0) {
            for (int i=6;i<data.length && rawDataIndex < size;i++) {
                rawData[rawDataIndex++] = data[i];
                // Tailer bytes are stored too, so when the run ends the record its four bytes are
                // the last ones copied.
                if (data[i] == tailerByte) {
                    if ((++tailerOccurCount) >= 4) {
                        isTailerInputed = true;
                        break;
                    }
                }else {
                    tailerOccurCount = 0;
                }
            }
        }else {
            return size <= 0;
        }
        if (rawDataIndex < size)
            return false;
        else
            return true;
    }
    private boolean addExtraData(byte[] data) {
        for (int i=0;i<data.length && rawDataIndex < size;i++) {
            rawData[rawDataIndex++] = data[i];
            if (data[i] == tailerByte) {
                if ((++tailerOccurCount) >= 4) {
                    isTailerInputed = true;
                    break;
                }
            }else {
                tailerOccurCount = 0;
            }
        }
        if (isTailerInputed || rawDataIndex >= size)
            return true;
        else
            return false;
    }

    public abstract Time getTime();
}
