/*
 * Value pair of a Long timestamp and a user ID, compared by both fields.
 */
package app.auth3

data class UserTimestamp(val timestamp: Long, val userId: String)
