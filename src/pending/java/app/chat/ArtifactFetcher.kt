package app.chat

import android.content.Context
import android.net.Uri
import android.util.Base64
import app.chat.ui.ImageLoadException
import app.chat.ui.ImageLoader
import app.model.OutgoingImageContent

/**
 * Loads images by [Uri] for the chat payload.
 */
class ArtifactFetcher(context: Context) {
    private val client = ImageLoader(context)

    /**
     * Load the image behind [uri] and return it as base64.
     */
    fun fetchArtifact(
        uri: Uri
    ): OutgoingImageContent {
        val result = try {
            // Only ImageLoadException is mapped. Any other exception from the loader propagates
            // unchanged.
            client.load(uri)
        } catch (exception: ImageLoadException) {
            throw TaskFailureException(
                errorMessage = ImportError.valueOf(exception.reason.name)
            )
        }
        return OutgoingImageContent(
            mimeType = result.mimeType,
            dataBase64 = Base64.encodeToString(result.bytes, Base64.NO_WRAP)
        )
    }
}
