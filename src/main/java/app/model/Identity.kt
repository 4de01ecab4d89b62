/*
 * Pairs a task string with a run string; equality compares both.
 */
package app.model

data class Identity(
    val task: String,
    val run: String,
)
