package app.chat

// What EvictionLogger kind 1 (the artifact thumbnails' eviction line) reads, written (no file
// holds it): the budget of the artifact thumbnails' memory cache (ArtifactRenderer.kt's thumbnailCache).

/** The artifact thumbnails' memory cache. */
object ThumbnailCache {
    /** Its byte limit: [thumbnailCacheMaxBytes]. */
    val budgetBytes: Long get() = thumbnailCacheMaxBytes
}
