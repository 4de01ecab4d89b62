package app.chat

data class ComposerPlusGitHubActions(
    val selectedSourceLabel: String?,
    val onOpenRepository: () -> Unit,
    val readOnlySources: List<String> = emptyList()
)
