package app.model

/** A task list mutation that removes the task with this id. */
data class MutationDelete(
    val id: String,
) : Marker
