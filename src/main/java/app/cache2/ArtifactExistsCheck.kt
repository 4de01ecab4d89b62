/*
 * Reports whether the artifact manifest loaded for the trimmed key lists an artifact whose
 * sourcePath equals the trimmed name, reading under the store's lock; a blank key or name gives
 * false.
 */
package app.cache2

internal class ArtifactExistsCheck(
    private val store: ArtifactCache,
    private val key: String,
    private val name: String,
) {
    fun check(): Boolean =
        synchronized(store.lock) {
            val normalizedKey = key.trim()
            val normalizedName = name.trim()
            if (normalizedKey.isNotEmpty() && normalizedName.isNotEmpty()) {
                store.loadArtifactManifest(normalizedKey).artifacts.any { it.sourcePath == normalizedName }
            } else {
                false
            }
        }
}
