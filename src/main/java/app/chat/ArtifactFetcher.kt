package app.chat

import android.content.Context
import android.net.Uri
import android.util.Base64
import app.chat.ui.ImageException
import app.chat.ui.ImageError
import app.chat.ui.SsoWebHost
import app.model.OutgoingImageContent

/**
 * Loads images by [Uri] for the chat payload.
 */
class ArtifactFetcher(context: Context) {
    private val client = SsoWebHost(context)

    /**
     * Load the image behind [uri] and return it as base64.
     */
    fun fetchArtifact(
        uri: Uri
    ): OutgoingImageContent {
        val result = try {
            // Only ImageLoadException is mapped. Any other exception from the loader propagates
            // unchanged.
            client.prepareImage(uri)
        } catch (exception: ImageException) {
            throw TaskFailureException(
                reason = ImageError.valueOf(exception.reason.name)
            )
        }
        return OutgoingImageContent(
            mediaType = result.mediaType,
            base64Data = Base64.encodeToString(result.bytes, Base64.NO_WRAP)
        )
    }
}
