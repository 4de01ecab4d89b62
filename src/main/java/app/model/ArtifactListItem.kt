/*
 * Immutable list row for one artifact: its path and display text, presentation and file kinds,
 * optional timestamps, size and diff counts, grouping, and catalog-recovery flag.
 */
package app.model

data class ArtifactListItem(
    val path: String,
    val displayName: String,
    val displayPath: String,
    val kind: PresentationState,
    val fileKind: ArtifactFileKind,
    val mtime: Long?,
    val size: Long?,
    val isNew: Boolean,
    val additions: Int?,
    val deletions: Int?,
    val relativePath: String?,
    val groupKey: String?,
    val groupName: String?,
    val updatedAtEpochMs: Long? = null,
    val artifactID: String? = null,
    val allowsCatalogRecovery: Boolean = true,
)
