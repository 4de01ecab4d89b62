/*
 * Holds one job with a generation count; cancel increments the count, cancels any job and clears
 * it.
 */
package app.chat;

import kotlinx.coroutines.Job;

public final class RetainedJob {
    public long generation;
    public Job job;

    public final void cancel() {
        generation++;
        Job job = this.job;
        if (job != null) {
            job.cancel(null);
        }
        this.job = null;
    }
}
