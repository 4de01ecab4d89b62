/*
 * Describes a project by path, with an optional name and workspace ID.
 */
package app.model

data class IdeProject(val path: String, val name: String?, val workspaceID: String?) {
    fun displayName(): String {
        val trimmed = name?.trim()
        if (!trimmed.isNullOrEmpty()) return trimmed
        // Falls back to the last non-empty path segment, so "C:\src\app\" gives "app"; a path like
        // "/" has none and is returned whole.
        val parts = path.trim().trimEnd('/', '\\').split('/', '\\')
        return parts.lastOrNull { it.isNotEmpty() } ?: path
    }
}
