// Stand-in for datatransport's JobInfoSchedulerService (not served here).
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import android.app.job.JobParameters;

public class JobInfoSchedulerService {

    /** The parameters of the last job that was run to its end. */
    public JobParameters finished;

    /** Marks the job done. */
    public static void a(JobInfoSchedulerService service, JobParameters params) {
        service.finished = params;
    }
}
