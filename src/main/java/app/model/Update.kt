/*
 * A Marker carrying an ID with an optional title and execution status.
 */
package app.model

data class Update(
    val id: String,
    val title: String?,
    val status: ExecutionStatus?,
) : Marker
