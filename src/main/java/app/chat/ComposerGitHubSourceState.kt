package app.chat

/**
 * The GitHub source picker the composer's plus sheet opens in place of the model picker: the group and id it is keyed
 * by, the options it lists and what picking one does.
 */
data class ComposerGitHubSourceState(
    val group: String,
    val id: String,
    val options: List<String>,
    val onSelect: (String) -> Unit,
)
