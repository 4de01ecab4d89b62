/*
 * A Marker5 covering start up to endExclusive, carrying a label and an unparsed destination
 * string.
 */
package app.chat

data class Complete(
    val start: Int,
    val endExclusive: Int,
    val label: String,
    val rawDestination: String,
) : Marker5
