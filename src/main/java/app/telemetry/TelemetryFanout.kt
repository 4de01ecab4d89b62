package app.telemetry

import dagger.Lazy

/**
 * Fan-out over the app's two telemetry sinks, the analytics event tracker and the technical
 * telemetry pipeline. The graph (FactoryProvider key 70) hands it both lazily, so building the
 * fan-out builds neither. No file reads a member of it yet.
 */
class TelemetryFanout(
    private val analytics: Lazy<EventTracker>,
    private val technicalTelemetry: Lazy<TelemetryPipeline>
)
