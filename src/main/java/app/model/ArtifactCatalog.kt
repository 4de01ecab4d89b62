package app.model

/*
 * Written for ConversationTimelineKt.UploadedFilesSection, the one reader of the artifact
 * catalog (no file held it): an upload's path names a catalog file when it is a local path, resolved by its
 * normalised path as UrlUtils matches artifacts.
 */

/** One file of a session's artifact catalog: its path and the path of the image that previews it. */
data class CatalogEntry(val path: String, val previewPath: String)

/** Whether [path] can name a catalog file: a local path (UrlUtils.isLocalPath), not a web address. */
fun isCatalogReference(path: String): Boolean = UrlUtils.isLocalPath(path)

/** Whether [path] lies outside the device's files (a URL with a scheme other than file). */
fun isExternalPath(path: String): Boolean = !UrlUtils.isLocalPath(path)

/** The catalog entry whose path, normalised as UrlUtils compares paths, is [path]'s; null when none. */
fun resolveCatalogEntry(path: String, entries: List<CatalogEntry>): CatalogEntry? {
    val normalized = UrlUtils.normalizeUrlPath(path)
    return entries.firstOrNull { UrlUtils.normalizeUrlPath(it.path) == normalized }
}
