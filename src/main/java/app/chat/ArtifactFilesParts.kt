package app.chat

import android.graphics.Bitmap
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.runtime.staticCompositionLocalOf
import app.context.ApplicationContextHolder
import app.model.CatalogEntry
import coil.Coil
import coil.compose.AsyncImage
import coil.request.ImageRequest
import app.model.DeliveredArtifactFile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * A run of delivered images (ArtifactFiles' image block): the built image strip over the session's files, each
 * thumbnail's bytes from [imageLoader] (keyed by the session), decoded off the main thread to the thumbnail's size.
 */
@Composable
internal fun ArtifactImageGrid(
    files: List<DeliveredArtifactFile>,
    sessionId: String,
    imageLoader: suspend (DeliveredArtifactFile, String) -> ByteArray?,
    onClick: (DeliveredArtifactFile) -> Unit,
    showPreviews: Boolean,
    isOpenable: (DeliveredArtifactFile) -> Boolean,
) {
    renderImageStrip(
        files,
        sessionId,
        sessionThumbnailLoader(imageLoader, sessionId),
        onClick,
        showPreviews,
        isPreviewable = isOpenable,
    )
}

/**
 * One delivered image's thumbnail (an uploaded image in UploadedFilesContent's strip): the built thumbnail, its
 * bytes from [imageLoader] under the session as in [ArtifactImageGrid].
 */
@Composable
internal fun ArtifactImageThumbnail(
    file: DeliveredArtifactFile,
    sessionId: String,
    imageLoader: suspend (DeliveredArtifactFile, String) -> ByteArray?,
    onClick: () -> Unit,
    showPreview: Boolean,
) {
    renderImageThumbnail(file, sessionId, sessionThumbnailLoader(imageLoader, sessionId), onClick, showPreview)
}

/** A thumbnail loader over [imageLoader]: the file's bytes under [sessionId], decoded off the main thread to the size. */
private fun sessionThumbnailLoader(
    imageLoader: suspend (DeliveredArtifactFile, String) -> ByteArray?,
    sessionId: String,
): suspend (DeliveredArtifactFile, Int) -> Bitmap? =
    { file, sizePx -> imageLoader(file, sessionId)?.let { withContext(Dispatchers.Default) { decodeSampledBitmap(sizePx, it) } } }

/**
 * The image an upload's catalog path names (UploadedFilesContent's catalog thumbnails), loaded by coil from the
 * path and cropped to fill [modifier]'s bounds when [crop]. A guess from its one call.
 */
@Composable
internal fun LocalImage(path: String, contentDescription: String, modifier: Modifier, crop: Boolean) {
    AsyncImage(path, contentDescription, modifier, contentScale = if (crop) ContentScale.Crop else ContentScale.Fit)
}

/**
 * One delivered image outside a run (ArtifactFiles' file block with an image path): drawn as the transcript's
 * markdown draws a file link, through the artifact image context, which matches the link to its artifact.
 */
@Composable
internal fun ArtifactImage(link: String) {
    DeviceScreens.renderLocalImage(link, "", null, null, Modifier.fillMaxWidth(), false)
}

/** A session's artifact catalog as UploadedFilesSection reads it: its files' entries. */
internal class ArtifactCatalog(val entries: List<CatalogEntry>)

/** The catalog of the session on screen; null (no catalog) where none is provided. */
internal val LocalArtifactCatalog = staticCompositionLocalOf<ArtifactCatalog?> { null }

/**
 * Loads the catalog images that uploads show ([paths], one per upload, null where an upload shows none) into the
 * app's image loader ahead of drawing, so [LocalImage] finds them in its cache; nothing while no context is held.
 */
internal suspend fun prefetchCatalogImages(uploads: List<VmUploadedAttachment>, paths: List<String?>) {
    val context = ApplicationContextHolder.INSTANCE.context ?: return
    val loader = Coil.imageLoader(context)
    for (path in paths.take(uploads.size).filterNotNull()) {
        loader.execute(ImageRequest.Builder(context).data(path).build())
    }
}
