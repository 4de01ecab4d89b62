/*
 * Static OpenTelemetry marshalling field descriptor named resourceMetrics, created from the values
 * 1 and 10.
 */
package telemetry.config;

public abstract class TelemetryConfig {

    public static final io.opentelemetry.exporter.internal.marshal.ProtoFieldInfo config = io.opentelemetry.exporter.internal.marshal.ProtoFieldInfo.create(1, 10, "resourceMetrics");
}
