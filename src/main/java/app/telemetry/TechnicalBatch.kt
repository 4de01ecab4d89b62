/*
 * Pairs a list of events of any type with an availability flag.
 */
package app.telemetry

data class TechnicalBatch(val events : List<*>, val availability : Boolean)
