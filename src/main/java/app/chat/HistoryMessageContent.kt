package app.chat

import androidx.compose.runtime.Composable
import app.model.Image
import app.model.Message2
import app.session2.toThreadMessage

// Written for app.voice4.HistoryItemRenderer, which calls it; no other file holds it.

/**
 * A voice history message's content under the timeline model ([MessageContent]); a tap on one of its images hands
 * [onOpenGallery] all of the message's images (as data URIs, which the image viewer loads) and the tapped one's index.
 */
@Composable
fun MessageContent(message: Message2, onOpenGallery: (List<String>, Int) -> Unit) {
    val images = message.content.mapNotNull { (it as? Image)?.image }
    MessageContent(
        message.toThreadMessage(),
        onPreviewImage = { image, _ ->
            onOpenGallery(images.map { "data:${it.mediaType};base64,${it.base64Data}" }, images.indexOf(image).coerceAtLeast(0))
        },
    )
}
