// Stand-in for play-services-gcm's OneoffTask: a task run once within an execution window.
package com.google.android.gms.gcm;

/**
 * Runs once, at the start of its window (seconds from scheduling).
 */
public class OneoffTask extends Task {

    private final long windowStart;

    private OneoffTask(Builder b) {
        super(b);
        if (b.windowStart < 0 || b.windowEnd < b.windowStart) {
            throw new IllegalArgumentException("Must specify a valid execution window");
        }
        windowStart = b.windowStart;
    }

    @Override
    long primerRetraso() {
        return windowStart;
    }

    @Override
    long periodo() {
        return 0;
    }

    public static class Builder extends Task.Builder<Builder> {
        private long windowStart = -1;
        private long windowEnd = -1;

        public Builder setExecutionWindow(long windowStartSeconds, long windowEndSeconds) {
            windowStart = windowStartSeconds;
            windowEnd = windowEndSeconds;
            return this;
        }

        public OneoffTask build() {
            return new OneoffTask(this);
        }
    }
}
