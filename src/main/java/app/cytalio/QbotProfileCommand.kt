/*
 * Immutable value with body text, an expected number, and an optional name and avatar.
 */
package app.cytalio

data class QbotProfileCommand(
    val body: String,
    val expected: Long,
    val name: String?,
    val avatar: String?,
)
