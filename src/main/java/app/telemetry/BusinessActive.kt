/*
 * Holds the name of the event that made the business active.
 */
package app.telemetry

data class BusinessActive(val sourceEvent: String) : AuthAction
