/*
 * Runnable that reports a startup timeout event for a StartupTelemetryTracker, unless the tracked
 * OneShotEvent has already been settled. Both handled kinds first call claimElapsed with the
 * captured stamp. Only a non-null elapsed time leads to a report, so a task that fires after the
 * event finished reports nothing. Kind 0 reports a cold-launch timeout with result, launch type
 * and elapsed time. Kind 1 reports load attributes with no data source and a timeout result. Both
 * reports are tagged with the launch id.
 */
package app.telemetry;

import kotlin.collections.MapsKt;

public final class DeferredTask implements Runnable {
    // 0: cold launch timeout, 1: load timeout, otherwise: export batch report
    public final int kind;
    public final Object payload;
    public final long future;
    public final Object telemetryTarget;
    public final Object token;

    /**
     * The stamp is handed back unchanged to claimElapsed when the task runs, together with the
     * same event.
     */
    public DeferredTask(StartupTelemetryTracker startupTelemetryTracker, OneShotEvent oneShotEvent, long stamp, String eventName, int kind) {
        this.kind = kind;
        this.telemetryTarget = startupTelemetryTracker;
        this.payload = oneShotEvent;
        this.future = stamp;
        this.token = eventName;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (kind) {
            case 0:
                {
                    StartupTelemetryTracker tracker = (StartupTelemetryTracker) telemetryTarget;
                    OneShotEvent event = (OneShotEvent) payload;
                    long stamp = this.future;
                    String eventName = (String) this.token;
                    Long elapsed = tracker.claimElapsed(event, stamp);
                    if (elapsed != null) {
                        tracker.reportEvent(eventName, tracker.withLaunchId(MapsKt.mapOf(new kotlin.Pair("result", "timeout"), new kotlin.Pair("launch_type", "cold"),
                                new kotlin.Pair("elapsed_ms", elapsed))));
                    }
                    return;
                }
            case 1:
                {
                    StartupTelemetryTracker tracker = (StartupTelemetryTracker) telemetryTarget;
                    OneShotEvent event = (OneShotEvent) payload;
                    long stamp = this.future;
                    String eventName = (String) this.token;
                    Long elapsed = tracker.claimElapsed(event, stamp);
                    if (elapsed != null) {
                        // renderAttributes gets the elapsed time, the NONE source, the TIMEOUT
                        // result and 0. The added pair sets result to timeout, and because
                        // MapsKt.plus lets the right side win, it replaces any result key already
                        // in that map.
                        tracker.reportEvent(eventName, tracker.withLaunchId(MapsKt.plus(StartupTelemetryTracker.Companion.renderAttributes(elapsed, DataSource.NONE, LoadResult.TIMEOUT, 0), new kotlin.Pair("result", "timeout"))));
                    }
                    return;
                }
        }
    }
}
