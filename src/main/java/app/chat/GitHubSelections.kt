package app.chat

import app.model.GitHubRepositorySelection

/**
 * The selected repositories with [selection] in them: it replaces the selection of the same repository (matched by
 * full name, as GitHubReposViewModel matches them) where one stands, else it is appended.
 */
internal fun List<GitHubRepositorySelection>.appendUnique(
    selection: GitHubRepositorySelection,
): List<GitHubRepositorySelection> {
    val index = indexOfFirst { it.repository.fullName == selection.repository.fullName }
    return if (index < 0) this + selection else toMutableList().also { it[index] = selection }
}
