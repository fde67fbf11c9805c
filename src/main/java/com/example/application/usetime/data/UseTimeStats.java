/*
 * Holds a start and an end time as longs; both stay zero until their setters are called.
 */
package com.example.application.usetime.data;

final public class UseTimeStats {
    private long startTime = 0;
    private long endTime = 0;

    public final void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public final void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
