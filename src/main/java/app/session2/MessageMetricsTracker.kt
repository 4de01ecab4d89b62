/*
 * Fills telemetry attributes for one outgoing user message: its client ID, the combination of
 * parts it carries, and a single dominant type.
 */
package app.session2

import app.model.OutgoingUserMessage
import app.telemetry.TechnicalAttributes

class MessageMetricsTracker(
    private val message: OutgoingUserMessage,
    private val variant: Int
) : (TechnicalAttributes) -> Unit {
    override fun invoke(attributes: TechnicalAttributes) {
        // Only variant 0 sets the metric category, and other variants leave it unset.
        if (variant == 0) {
            attributes.putString("metric_category", "availability")
        }
        attributes.putString("client_message_id", message.sourceUUID)
        val hasText = message.text.isNotBlank()
        val hasImages = message.images.isNotEmpty()
        val hasFiles = message.fileAttachments.isNotEmpty()
        attributes.putString("message_kind", messageKind(hasText, hasImages, hasFiles))
        // Files outrank images, which outrank text. A message with text, image and file gets kind
        // "text_image_file" but type "file", and an empty message gets type "text".
        val messageType = when {
            hasFiles -> "file"
            hasImages -> "image"
            else -> "text"
        }
        attributes.putString("message_type", messageType)
    }
}

/** The message's kind for metrics: the parts it carries (text, image, file) joined by "_", or "empty". */
internal fun messageKind(hasText: Boolean, hasImages: Boolean, hasFiles: Boolean): String =
    listOfNotNull("text".takeIf { hasText }, "image".takeIf { hasImages }, "file".takeIf { hasFiles })
        .joinToString("_")
        .ifEmpty { "empty" }
