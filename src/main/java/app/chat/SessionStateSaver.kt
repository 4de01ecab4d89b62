package app.chat

import android.content.Context
import app.model.ArtifactAccessMode
import app.model.ConversationArtifactContent
import app.session3.SessionSnapshot
import java.io.File

/**
 * Saves [content] under the app's cache folder [folder] and hands the saved file on: to [onShare]
 * (the file, its MIME type, the session) when [accessMode] allows sharing, else to [onSaved].
 * Disabled access saves nothing (loadStateCoroutine2).
 */
internal fun saveSessionState(
    context: Context,
    content: ConversationArtifactContent,
    folder: String,
    sessionId: String?,
    accessMode: ArtifactAccessMode,
    onSaved: (Any?) -> Unit,
    onShare: kotlin.jvm.functions.Function3<Any?, Any?, Any?, Any?>,
) {
    if (accessMode == ArtifactAccessMode.DISABLED) return
    val file = SaveArtifactFile(File(context.cacheDir, folder), content).run()
    if (accessMode == ArtifactAccessMode.VIEW_AND_SHARE) onShare(file, content.mimeType, sessionId) else onSaved(file)
}

/**
 * The snapshot's items as text, those that contain [key] (all when [key] is blank); internal items
 * (named with a leading "_") only when [internalItems] (rememberStateItems).
 */
fun collectStateItems(internalItems: Boolean, snapshot: SessionSnapshot, key: String): List<String> =
    snapshot.items.mapNotNull { it?.toString() }
        .filter { internalItems || !it.startsWith("_") }
        .filter { key.isBlank() || it.contains(key, ignoreCase = true) }
