/*
 * Gets a directory for one named artifact under the app cache. Each call builds an
 * ArtifactTempStore at cacheDir/app-artifacts and returns allocateScopedDir's result for
 * artifactName, which may be null.
 */
package app.chat

import android.content.Context
import app.cache2.ArtifactTempStore
import java.io.File

internal class CachedArtifactLoader(
    private val context: Context,
    val artifactName: String,
){
    suspend operator fun invoke(): File? {
        val cacheDir = context.getCacheDir()
        return (ArtifactTempStore(File(cacheDir, "app-artifacts"))
            .allocateScopedDir(this.artifactName))
    }
}
