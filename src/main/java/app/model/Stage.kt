/*
 * Holds a named stage's step status and whether it is visible.
 */
package app.model

data class Stage(
    val name: String,
    val status: StepStatus,
    val visible: Boolean,
)
