/*
 * Wraps a single piece of feedback text as a ModelBase value.
 */
package app.model

data class Feedback(
    val text: String,
) : ModelBase()
