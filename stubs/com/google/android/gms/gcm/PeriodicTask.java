// Stand-in for play-services-gcm's PeriodicTask: a task run once every period.
package com.google.android.gms.gcm;

/**
 * Runs every period seconds, the first run one period after scheduling (the flex is kept, and
 * the run is made at the end of each period's window).
 */
public class PeriodicTask extends Task {

    private final long period;

    private PeriodicTask(Builder b) {
        super(b);
        if (b.period <= 0) {
            throw new IllegalArgumentException("Must call setPeriod(long) with a positive value");
        }
        period = b.period;
    }

    @Override
    long primerRetraso() {
        return period;
    }

    @Override
    long periodo() {
        return period;
    }

    public static class Builder extends Task.Builder<Builder> {
        private long period = -1;
        private long flex = -1;

        public Builder setPeriod(long periodSeconds) {
            period = periodSeconds;
            return this;
        }

        public Builder setFlex(long flexSeconds) {
            flex = flexSeconds;
            return this;
        }

        public PeriodicTask build() {
            return new PeriodicTask(this);
        }
    }
}
