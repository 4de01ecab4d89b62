package app.telemetry

/**
 * One keyed pipeline of the telemetry client: the pipeline built for the current key, rebuilt by
 * [factory] when [keyProvider] gives another key; the replaced one goes to [onEvict]. Callers hold
 * [lock] while they read or replace [cached].
 */
class TelemetryPipelineCache {
    lateinit var keyProvider: () -> Any?
    lateinit var factory: (Any?) -> Any?
    lateinit var onEvict: (Any?) -> Unit
    lateinit var lock: Any
    var cached: Any? = null
}
