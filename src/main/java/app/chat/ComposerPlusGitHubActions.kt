package app.chat

data class ComposerPlusGitHubActions(
    val selectedSourceLabel: String?,
    val onOpenRepository: () -> Unit,
    val readOnlySources: List<String> = emptyList()
) {
    /** The sources the plus sheet's GitHub section lists (AlnevioBottomSheetContent), [readOnlySources]. */
    val actions: List<String> get() = readOnlySources
}
