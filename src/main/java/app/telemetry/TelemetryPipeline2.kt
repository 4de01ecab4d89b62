/*
 * Bundles the OpenTelemetry SDK logger, tracer and meter providers with instruments from them, the
 * logs endpoint and resource attributes. Being a data class, copies share these references;
 * counters defaults to a new map per instance.
 */
package app.telemetry

import java.util.LinkedHashMap
import java.util.concurrent.ConcurrentHashMap
import io.opentelemetry.api.logs.Logger
import io.opentelemetry.api.metrics.Meter
import io.opentelemetry.api.trace.Tracer

data class TelemetryPipeline2(
    val logsEndpoint: String,
    val resourceAttributes: LinkedHashMap<String, String>,
    val loggerProvider: io.opentelemetry.sdk.logs.SdkLoggerProvider,
    val tracerProvider: io.opentelemetry.sdk.trace.SdkTracerProvider,
    val meterProvider: io.opentelemetry.sdk.metrics.SdkMeterProvider,
    val logger: Logger,
    val tracer: Tracer,
    val meter: Meter,
    val counters: ConcurrentHashMap<String, Any> = ConcurrentHashMap(),
)
