package app.voice4

import android.webkit.MimeTypeMap
import app.chat.ConversationImageDraft
import app.diagnostics.AppLogger
import app.model.ConversationFileUploadConfig
import app.model.ConversationFileUploadRequest
import app.model.InputStreamProvider
import app.startup2.AppComponent
import java.io.IOException
import java.io.InputStream
import kotlinx.coroutines.CancellationException

/**
 * Prepares an image draft for an image turn: its bytes are uploaded to the account's files
 * (AccountApi.uploadFile) and the reply's file id is what the realtime session is sent.
 */
class VoiceImagePreparer internal constructor(private val catalog: VoiceCatalogService) {
    /** The uploaded image, or null when the draft can't be read or uploaded (the turn then fails). */
    suspend fun prepare(draft: ConversationImageDraft, requestId: String): RealtimeVoicePreparedImage? {
        val resolver = catalog.appContext.contentResolver
        return try {
            val mimeType = resolver.getType(draft.uri) ?: "image/jpeg"
            val extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType) ?: "jpg"
            val filename = "voice_image_$requestId.$extension"
            val content = object : InputStreamProvider {
                override fun openStream(): InputStream =
                    resolver.openInputStream(draft.uri) ?: throw IOException("Unable to open the image.")
            }
            val api = (catalog.lazyVoiceApi.value as AppComponent).getRepository()
            val uploaded = api.uploadFile(
                ConversationFileUploadRequest(filename, content, mimeType, filename, null),
                ConversationFileUploadConfig.DEFAULT,
            )
            RealtimeVoicePreparedImage(uploaded.fileID, uploaded.mimeType ?: mimeType, "auto")
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            AppLogger.warnVoice("realtime_voice_image_prepare_failed type=${error.javaClass.simpleName}", null)
            null
        }
    }
}
