// The batch-report kind of DeferredTask (app/telemetry/DeferredTask.java): its constructor, which no file calls (the
// startup telemetry builds kinds 0 and 1 only), and the branch that only that kind reaches, over an exporter batch
// context and an ExportBatchReport that no file declares; moved here line for line, out of the build.
package app.telemetry;

import app.voice4.ReceiverDispatcher;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Set;
import io.opentelemetry.api.common.AttributeKey;
import io.opentelemetry.api.common.AttributeType;
import kotlin.collections.CollectionsKt;
import io.opentelemetry.sdk.common.CompletableResultCode;

public final class DeferredTask {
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

    public final void run() {
        switch (kind) {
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
                    synchronized (resultCode.d) {
                        failure = resultCode.b;
                    }
                    String errorMessage = failure != null ? failure.getMessage() : null;
                    Iterable iterable = (Iterable) records;
                    ArrayList list = new ArrayList<>();
                    // Records without an event.name attribute are skipped, so eventNames may hold
                    // fewer entries than size.
                    for (yb.a_2 record : (Iterable<yb.a_2>) iterable) {
                        String name = (String) record.getAttributes().c(AttributeKey.stringKey("event.name"));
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
