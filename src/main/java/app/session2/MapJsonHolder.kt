/*
 * Pairs a diagnostic logger with a Moshi adapter that reads and writes string-keyed maps of
 * arbitrary values.
 */
package app.session2

import app.diagnostics.DiagnosticLogger
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

internal class MapJsonHolder(
    moshi: Moshi,
    val source: DiagnosticLogger,
) {
    /**
     * The parameterized type keeps the map's key and value types for Moshi at runtime.
     */
    val mapAdapter = moshi.adapter<Map<String, Any>>(
        Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java),
    )

}
