/*
 * The two kinds of metric passed to TelemetryPipeline.recordMetric.
 */
package app.telemetry;

public enum MetricKind {
    AVAILABILITY,
    PERFORMANCE
}
