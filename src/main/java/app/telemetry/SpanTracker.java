/*
 * Tracks one timed operation span and reports its start and a single end through
 * TechnicalOperationSchema.report. The constructor records wall-clock and monotonic start times
 * and immediately emits a START record. succeed or fail later emit SUCCESS or FAIL with the
 * elapsed milliseconds. The finished flag lets only the first end call report, so repeated or
 * racing end calls are ignored. Errors thrown while building or reporting a record are caught
 * inside emit.
 */
package app.telemetry;

import app.auth4.StartupActions;
import app.update.UpdateDialogs;
import app.voice6.ActionHandler;
import java.util.concurrent.atomic.AtomicBoolean;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SpanTracker {
    public final String category;
    public final String label;
    public final Function1 onComplete;
    public final TelemetryPipeline sink;
    public final String sessionId;
    public final long startMs;
    public final long startNanos;
    /**
     * Flipped once through compareAndSet by the first end call; the START record does not touch
     * it.
     */
    public final AtomicBoolean finished = new AtomicBoolean(false);

    public SpanTracker(TelemetryPipeline telemetryPipeline, String category, String sessionId, String label, Function1 onComplete) {
        this.sink = telemetryPipeline;
        this.category = category;
        this.sessionId = sessionId;
        this.label = label;
        this.onComplete = onComplete;
        this.startMs = System.currentTimeMillis();
        this.startNanos = System.nanoTime();
        // The start record is requested from the constructor, so a span that never ends still has
        // a start reported.
        emit(PageOpenResult.START, null, new StartupActions(18));
    }

    public static void failSpan(String reason, SpanTracker tracker) {
        tracker.fail(reason, new StartupActions(17));
    }

    public static void completeSpan(SpanTracker tracker) {
        tracker.succeed(new StartupActions(16));
    }

    public final void emit(PageOpenResult pageOpenResult, String reason, Function1 callback) {
        Long elapsedMs;
        try {
            TelemetryPipeline telemetryPipeline = this.sink;
            String category = this.category;
            String sessionId = this.sessionId;
            long startMs = this.startMs;
            String label = this.label;
            // START carries no duration. End records measure from the monotonic nanoTime clock, so
            // wall-clock changes don't skew them.
            if (pageOpenResult == PageOpenResult.START) {
                elapsedMs = null;
            } else {
                // Integer division truncates, so 2,500,000 ns becomes 2 ms.
                long elapsed = (System.nanoTime() - this.startNanos) / 1000000;
                // A negative difference is clamped to 0, so the reported duration never goes below
                // zero.
                if (elapsed < 0) {
                    elapsed = 0;
                }
                elapsedMs = Long.valueOf(elapsed);
            }
            TechnicalOperationSchema.report(telemetryPipeline, category, new TechnicalOperation(sessionId, pageOpenResult, startMs, label, elapsedMs, reason), new ActionHandler(this, 3, callback));
        } catch (Throwable th) {
            // The failure value is built and discarded, so an exception from building or sending
            // the record does not reach the caller.
            ResultKt.createFailure(th);
        }
    }

    public final void fail(String reason, Function1 callback) {
        // Only the first of succeed or fail wins the flag; every later call emits nothing.
        if (this.finished.compareAndSet(false, true)) {
            emit(PageOpenResult.FAIL, reason, callback);
        }
    }

    public final void fail(String reason) {
        fail(reason, new StartupActions(17));
    }

    public final void succeed() {
        succeed(new StartupActions(16));
    }

    /**
     * Turns the throwable into a reason string with UpdateDialogs.errorReason, then fails the span
     * with it.
     */
    public final void failWithError(Throwable th) {
        StartupActions failureReason = new StartupActions(17);
        fail(UpdateDialogs.errorReason(th), failureReason);
    }

    public final void succeed(Function1 callback) {
        if (this.finished.compareAndSet(false, true)) {
            emit(PageOpenResult.SUCCESS, null, callback);
        }
    }
}
