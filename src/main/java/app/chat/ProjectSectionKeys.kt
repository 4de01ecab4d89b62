package app.chat

/**
 * The key a project section's collapse state is kept under in the task list's collapsed sections:
 * the section key behind a `project:` prefix, so it stays apart from the status (`status:`) and
 * date sections' entries.
 */
internal fun projectSectionCollapseKey(key: ChatItem2): String = "project:$key"

/** The collapse key of the project section this key names (what the section's toggle hands on). */
internal fun ChatItem2.toProjectKey(): String = projectSectionCollapseKey(this)
