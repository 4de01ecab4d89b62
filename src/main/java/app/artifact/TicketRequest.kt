/*
 * Wraps a single refresh ticket as its own request value.
 */
package app.artifact

internal data class Request(
    val ticket: RefreshTicket,
)
