package app.sampling

import app.telemetry.TechnicalTelemetryConfig
import kotlin.random.Random

/**
 * Decides whether this process records technical telemetry: one draw against the config's
 * sample rate, made on the first read and kept for the life of the sampler.
 */
class Sampler(val config: TechnicalTelemetryConfig) {
    val isSampled: Boolean by lazy { Random.nextDouble() < config.sampleRate }
}
