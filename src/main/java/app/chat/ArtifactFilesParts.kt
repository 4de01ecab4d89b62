package app.chat

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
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
        { file, sizePx -> imageLoader(file, sessionId)?.let { withContext(Dispatchers.Default) { decodeSampledBitmap(sizePx, it) } } },
        onClick,
        showPreviews,
        isPreviewable = isOpenable,
    )
}

/**
 * One delivered image outside a run (ArtifactFiles' file block with an image path): drawn as the transcript's
 * markdown draws a file link, through the artifact image context, which matches the link to its artifact.
 */
@Composable
internal fun ArtifactImage(link: String) {
    DeviceScreens.renderLocalImage(link, "", null, null, Modifier.fillMaxWidth(), false)
}
