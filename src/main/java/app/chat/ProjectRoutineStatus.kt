package app.chat

/** One routine (a project's automation) as the project's automation window lists it: its id and its last run's status. */
internal data class ProjectRoutineStatus(
    val id: String,
    val status: String,
)
