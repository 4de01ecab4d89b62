/*
 * Holds a revision string and a status string as one value.
 */
package app.cytalio

internal data class ScheduleReceipt(
    val revision: String,
    val status: String,
)
