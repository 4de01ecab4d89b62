/*
 * Wraps an outgoing image as a pending interaction with its own toString.
 */
package app.chat

import app.model.OutgoingImageContent

data class ImageItem(
    val content: OutgoingImageContent
) : PendingInteraction {

    override fun toString(): String = "Image(content=$content)"
}
