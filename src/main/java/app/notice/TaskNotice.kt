package app.notice

/** The task list's bottom notice (written: its text and the route its action opens, if any). */
data class TaskNotice(val message: String, val route: String? = null)
