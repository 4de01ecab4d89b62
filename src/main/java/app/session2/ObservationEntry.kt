/*
 * Pairs a span tracker with its System.nanoTime reading, used for age-based eviction.
 */
package app.session2

import app.telemetry.SpanTracker

internal data class Entry(
    val observation: SpanTracker,
    val at: Long,
)
