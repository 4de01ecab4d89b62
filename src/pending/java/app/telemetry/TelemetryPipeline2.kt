package app.telemetry

import java.util.LinkedHashMap
import java.util.concurrent.ConcurrentHashMap

/**
 * Holds the endpoint, the resource attributes and the providers with their logger, tracer and
 * meter, and the counters map is shared between threads.
 */
data class TelemetryPipeline(
    val logsEndpoint: String,
    val resourceAttributes: LinkedHashMap<String, String>,
    val loggerProvider: xb.m_2,
    val tracerProvider: Qb.h_2,
    val meterProvider: Cb.y_2,
    val logger: Oa.e_2,
    val tracer: Qa.k_2,
    val meter: Pa.q_2,
    val counters: ConcurrentHashMap<String, Any> = ConcurrentHashMap(),
)
