package app.chat;

/**
 * Holds at most one job; the generation lets stale work notice it was superseded.
 */
public final class RetainedJob {
    public long generation;
    public Bd.A0_2 job;

    public final void cancel() {
        // Bumped even when no job is held, so any earlier generation is invalidated.
        generation++;
        Bd.s0_2 job = this.job;
        if (job != null) {
            job.a(null);
        }
        this.job = null;
    }
}
