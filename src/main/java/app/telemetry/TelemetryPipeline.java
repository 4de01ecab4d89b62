package app.telemetry;

import kotlin.jvm.functions.Function1;

/**
 * Lifecycle and recording surface for a telemetry backend.
 */
public interface TelemetryPipeline {
    void configure(TechnicalScrollWindow sink);

    void flush();

    boolean isReady();

    void recordEvent(String str);

    void recordMetric(String str, MetricKind metricKind, Function1 callback);

    void requestRefresh(RefreshReason refreshReason);

    void start();

    /** Whether this backend sends to an http(s) origin (ReloadFileEffect reloads a page only then); none by default. */
    default boolean isHttpOrigin() {
        return false;
    }
}
