package app.telemetry;

import app.voice4.ReceiverDispatcher;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Set;
import io.opentelemetry.api.common.AttributeKey;
import io.opentelemetry.api.common.AttributeType;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import io.opentelemetry.sdk.common.CompletableResultCode;
import io.opentelemetry.sdk.logs.data.LogRecordData;

/**
 * One Runnable for three scheduled jobs chosen by kind, so the fields are reused with different
 * types per kind.
 */
public final class DeferredTask implements Runnable {
    // 0: cold launch timeout, 1: load timeout, otherwise: export batch report
    public final int kind;
    public final Object payload;
    public final long future;
    public final Object telemetryTarget;
    public final Object token;

    /**
     * Batch constructor always sets kind 2 and stores the export start time in future.
     */
    public DeferredTask(fb.b_2 batchContext, Collection collection, CompletableResultCode resultCode, long startMs) {
        this.kind = 2;
        this.telemetryTarget = batchContext;
        this.payload = collection;
        this.token = resultCode;
        this.future = startMs;
    }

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
                    // claimElapsed returns null once the event was already claimed, so a timeout
                    // never reports after completion or twice.
                    Long elapsed = tracker.claimElapsed(event, stamp);
                    if (elapsed != null) {
                        // Cold-launch timeout reports result timeout with the elapsed time at
                        // firing.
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
                        // Load timeout reports no data source and a TIMEOUT result with count 0,
                        // then overrides result to timeout.
                        tracker.reportEvent(eventName, tracker.withLaunchId(MapsKt.plus(StartupTelemetryTracker.Companion.renderAttributes(elapsed, DataSource.NONE, LoadResult.TIMEOUT, 0), new kotlin.Pair("result", "timeout"))));
                    }
                    return;
                }
            default:
                {
                    fb.b_2 batchContext = (fb.b_2) telemetryTarget;
                    Collection records = (Collection) this.payload;
                    CompletableResultCode resultCode = (CompletableResultCode) this.token;
                    long startMs = this.future;
                    long currentTimeMillis = System.currentTimeMillis();
                    ReceiverDispatcher listener = (ReceiverDispatcher) batchContext.d;
                    String exporterName = (String) batchContext.c;
                    int size = records.size();
                    boolean success = resultCode.isSuccess();
                    // Duration spans from batch start to this run; e.g. start 1000 and now 1250
                    // give 250 ms.
                    long durationMs = currentTimeMillis - startMs;
                    Throwable failure;
                    // The failure is read under the result's lock to see a consistent value.
                    synchronized (resultCode) {
                        failure = resultCode.getFailureThrowable();
                    }
                    String errorMessage = failure != null ? failure.getMessage() : null;
                    Iterable iterable = (Iterable) records;
                    ArrayList list = new ArrayList<>();
                    // Records without an event.name attribute are skipped, so eventNames may hold
                    // fewer entries than size.
                    for (LogRecordData record : (Iterable<LogRecordData>) iterable) {
                        String name = (String) record.getAttributes().get(AttributeKey.stringKey("event.name"));
                        if (name != null) {
                            list.add(name);
                        }
                    }
                    // Converted to a set, so repeated event names appear once.
                    Set eventNames = CollectionsKt.toSet(list);
                    listener.invoke(new ExportBatchReport(currentTimeMillis, exporterName, size, success, durationMs, errorMessage, eventNames));
                    return;
                }
        }
    }
}
