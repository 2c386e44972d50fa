// Stand-in for datatransport's WorkInitializer (not served here): runs the scheduling it is given.
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

public class WorkInitializer {

    public final Runnable scheduling;

    public WorkInitializer(Runnable scheduling) {
        this.scheduling = scheduling;
    }

    /** Schedules the pending work (runs the scheduling given). */
    public static void b(WorkInitializer initializer) {
        initializer.scheduling.run();
    }
}
