/*
 * Identifies a catalog artifact by its path, with an optional modification time and an optional
 * ID.
 */
package app.session2

data class CatalogArtifactReference(
    val path: String,
    val mtime: Long?,
    val artifactID: String?,
)
