/*
 * Pairs a revision number with optional prefetched workspace names.
 */
package app.chat

import app.model.WorkspaceNameMapper

data class WorkspaceNameRequest(
    val revision: Long,
    val prefetchedNames: WorkspaceNameMapper?
)
