/*
 * Holds a start time, previous data source, and a mutable reported flag that starts false.
 */
package app.telemetry

data class NetworkFreshEvent(
    val startMs: Long,
    val previousSource: DataSource,
    var reported: Boolean = false
)
