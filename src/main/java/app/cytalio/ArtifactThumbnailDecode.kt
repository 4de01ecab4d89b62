package app.cytalio

import android.graphics.Bitmap
import com.alnevio.mobile.features.qbot.QbotArtifactThumbnail
import kotlinx.coroutines.CoroutineScope

/** Decodes an artifact's inline thumbnail off the main thread (null when it is not a small JPEG). */
class ArtifactThumbnailDecode(private val thumbnail: QbotArtifactThumbnail) : suspend (CoroutineScope) -> Bitmap? {
    override suspend fun invoke(scope: CoroutineScope): Bitmap? = thumbnail.decodeBitmap()
}
