package app.telemetry;

/**
 * Lifecycle and recording surface for a telemetry backend.
 */
public interface TelemetryPipeline {
    void configure(ScrollWindow sink);

    void flush();

    boolean isReady();

    void recordEvent(String str);

    void recordMetric(String str, MetricKind metricKind, jc.k_2 callback);

    void requestRefresh(RefreshReason refreshReason);

    void start();
}
