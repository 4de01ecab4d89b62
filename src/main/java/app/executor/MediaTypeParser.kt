package app.executor

import android.content.Context
import android.net.Uri
import android.webkit.MimeTypeMap
import app.chat.ui.CachedFile
import app.cytalio.Marker
import app.cytalio.QbotRepository
import com.alnevio.mobile.features.qbot.QbotFile
import java.io.File
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The media-type helpers the frames call as statics (R8 merged them into one holder; written are the
 * two shapes its frames re-enter: `parse` (QbotResumeContinuation) and `uploadFile`
 * (FileUploadContinuation2)). Both bodies are guesses from the names and the frames' locals.
 */
object MediaTypeParser {
    /**
     * The media type of the picked [uri]: what its content provider says, else the one its extension names, else
     * [fallback]; read on the IO dispatcher.
     */
    @JvmStatic
    suspend fun parse(context: Context?, uri: Uri?, fallback: String?): String? = withContext(Dispatchers.IO) {
        val resolved = if (context != null && uri != null) context.contentResolver.getType(uri) else null
        resolved
            ?: uri?.lastPathSegment?.substringAfterLast('.', "")?.takeIf { it.isNotEmpty() }
                ?.let { MimeTypeMap.getSingleton().getMimeTypeFromExtension(it.lowercase()) }
            ?: fallback
    }

    /**
     * Uploads the local file at [path] to the bot whose repository is [session] (the frame keeps both): its media type
     * from its name, one idempotency key per upload.
     */
    @JvmStatic
    suspend fun uploadFile(session: Marker?, path: String?): QbotFile {
        val file = File(requireNotNull(path))
        val type = java.net.URLConnection.guessContentTypeFromName(file.name) ?: "application/octet-stream"
        val cached = CachedFile(file, file.name, type, type.startsWith("image/"))
        return (session as QbotRepository).uploadFile(cached, UUID.randomUUID().toString())
    }
    /**
     * Launches the dictated turn (voice4's TaskLaunchAction, after the hold-to-talk recorder stopped unless [direct]):
     * a recording whose stop failed cancels the voice input; otherwise the input stops and the dictation is submitted
     * as a send. [recorder], [session] and [state] are the caller's, passed on by no step here.
     */
    @JvmStatic
    @JvmName("launchTask")
    internal fun launchTask(
        dictation: app.voice4.DictationController,
        input: app.chat.ComposerVoiceInputController,
        recorder: app.chat.RecordingStateMachine,
        session: app.chat.SessionController,
        state: androidx.compose.runtime.MutableState<*>,
        stopFailed: Boolean,
        direct: Boolean,
    ) {
        if (stopFailed) {
            input.cancel()
            return
        }
        if (!direct) input.stop()
        dictation.submit(false)
    }
}
