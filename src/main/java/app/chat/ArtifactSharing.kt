package app.chat

import android.content.Context
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.model.ArtifactAccessMode
import app.model.ConversationArtifactContent
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// The artifact share pieces ShareTask calls (written: no file holds them).

/** The artifact access level, under the name ShareTask reads it. */
typealias MessageSource = ArtifactAccessMode

/** An artifact whose detail loaded ([ArtifactDetailResult.Loaded]), as the viewer's state holds it. */
internal typealias LoadedArtifact = Loaded<ConversationArtifactContent>

/** The loaded artifact's content. */
internal val LoadedArtifact.content: ConversationArtifactContent get() = model

/**
 * Shares a loaded artifact: its local file when it has one, else its bytes written to the app's cache under its
 * file name, through the system share sheet ([FileActions.shareFile]); [onShare] hears the file name once the sheet
 * opened, [opener] gets the context, file and type when no app takes it. [onDone] runs either way.
 */
internal class ShareTaskBody(
    private val context: Context,
    private val content: ConversationArtifactContent,
    private val onDone: () -> Unit,
    private val title: String,
    private val source: MessageSource,
    private val onShare: (Any?) -> Unit,
    private val opener: (Any?, Any?, Any?) -> Any?,
    @Suppress("UNUSED_PARAMETER") unused: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            if (!source.isAvailable()) return
            val file = content.localFile?.localFile?.takeIf { it.exists() } ?: withContext(Dispatchers.IO) {
                val dir = File(context.cacheDir, "shared_artifacts").apply { mkdirs() }
                File(dir, content.filename.ifBlank { title }.replace('/', '_')).apply { writeBytes(content.data) }
            }
            val shared = FileActions.shareFile(context, file, content.mimeType)
            AppLogger.log(LogLevel.INFO, "Alnevio.State", "artifact share ok=$shared bytes=${content.data.size}", null)
            if (shared) onShare(content.filename) else opener(context, file, content.mimeType)
        } finally {
            onDone()
        }
    }
}

// ---- The share StartSessionJob starts ----

/**
 * Shares the loaded artifact [content] as ShareTaskBody does, under [title] (the file name read when the job runs);
 * [onShare] hears the shared file's name, [opener] gets the file when no app takes it. [tag] names the caller.
 */
internal suspend fun startSession(
    context: Context,
    content: ConversationArtifactContent,
    title: String,
    @Suppress("UNUSED_PARAMETER") tag: String,
    source: MessageSource,
    onShare: (Any) -> Unit,
    opener: (Any?, Any?, Any?) -> Unit,
) {
    kotlinx.coroutines.coroutineScope {
        ShareTaskBody(context, content, {}, title, source, { it?.let(onShare) }, opener, null)(this)
    }
}
