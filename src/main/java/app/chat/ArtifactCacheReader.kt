/*
 * Returns the directory that ArtifactTempStore allocates for one artifact id, under a fixed
 * subfolder of the app's cache directory, or null.
 */
package app.chat

import android.content.Context
import app.cache2.ArtifactTempStore
import java.io.File

private suspend fun Context.readArtifactCache(artifactId: String): File? {
    val cacheRoot: File = File(cacheDir, "alnevio-artifacts")
    return ArtifactTempStore(cacheRoot).allocateScopedDir(artifactId)
}
