// Stand-in for play-services-gcm's Task: what a scheduled GcmTaskService run is, with its builder.
package com.google.android.gms.gcm;

import android.os.Bundle;

/**
 * A scheduled run of a GcmTaskService, kept by service class and tag.
 */
public abstract class Task {

    public static final int NETWORK_STATE_ANY = 2;

    final Class<? extends GcmTaskService> service;
    final String tag;
    final boolean updateCurrent;
    final Bundle extras = new Bundle();

    Task(Builder<?> b) {
        if (b.service == null || b.tag == null) {
            throw new IllegalArgumentException("Must provide a service and a tag");
        }
        service = b.service;
        tag = b.tag;
        updateCurrent = b.updateCurrent;
    }

    /**
     * Delay in seconds before the first run.
     */
    abstract long primerRetraso();

    /**
     * Seconds between runs, or 0 for a one-off task.
     */
    abstract long periodo();

    /**
     * Setters shared by the one-off and periodic builders. Network and charging requirements are
     * not waited for, and persisted tasks last for the process only.
     */
    public abstract static class Builder<B extends Builder<B>> {
        Class<? extends GcmTaskService> service;
        String tag;
        boolean updateCurrent;

        @SuppressWarnings("unchecked")
        private B self() {
            return (B) this;
        }

        public B setService(Class<? extends GcmTaskService> service) {
            this.service = service;
            return self();
        }

        public B setTag(String tag) {
            this.tag = tag;
            return self();
        }

        public B setUpdateCurrent(boolean updateCurrent) {
            this.updateCurrent = updateCurrent;
            return self();
        }

        public B setPersisted(boolean persisted) {
            return self();
        }

        public B setRequiredNetwork(int requiredNetwork) {
            return self();
        }

        public B setRequiresCharging(boolean requiresCharging) {
            return self();
        }
    }
}
