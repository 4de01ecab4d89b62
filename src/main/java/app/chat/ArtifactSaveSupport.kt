package app.chat

import android.content.Context
import app.model.ConversationArtifactContent
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Saving an artifact through the system's save dialog (ArtifactSaver), written from its calls.

/** The save dialog's launcher: it takes the suggested file name; the picked place gets the copy (SaveArtifactTask). */
typealias ShareSink = androidx.activity.result.ActivityResultLauncher<String>

/** The save dialog's request for [artifact]: its file name. */
fun saveRequestFor(artifact: ConversationArtifactContent): String = artifact.filename

/**
 * A copy of [artifact]'s bytes in the app's cache under [name] (the artifact's own name when blank), for the save
 * dialog's target to take; null when it can't be written.
 */
suspend fun createSaveCopy(context: Context, artifact: ConversationArtifactContent, name: String): File? =
    withContext(Dispatchers.IO) {
        runCatching {
            val dir = File(context.cacheDir, "artifact-saves").apply { mkdirs() }
            val safeName = name.ifBlank { artifact.filename }.substringAfterLast('/').ifBlank { "artifact" }
            File(dir, safeName).apply { writeBytes(artifact.data) }
        }.getOrNull()
    }
