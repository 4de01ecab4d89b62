package app.chat

import android.content.Context
import java.io.File

private suspend fun Context.readArtifactCache(artifactId: String): ArtifactLocalFile {
    val cacheRoot: File = File(cacheDir, "alnevio-artifacts")
    // Each artifact gets its own directory under the app cache, which the system may clear.
    return ArtifactTempStore(cacheRoot).allocateScopedDir(artifactId)
}
