package app.chat

/** The environment and product remembered for a new task; EnvironmentSelectionStore keeps it in SharedPreferences. */
data class NewTaskEnvironmentSelection(
    val environmentId: String,
    val ideProjectPath: String?,
    val workspaceId: String?,
    val preferredProduct: TaskProduct?,
)
