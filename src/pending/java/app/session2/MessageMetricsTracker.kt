package app.session2

import app.model.OutgoingUserMessage
import app.telemetry.TechnicalAttributes
import com.google.android.gms.internal.measurement.W1_2

class MessageMetricsTracker(
    private val message: OutgoingUserMessage,
    private val variant: Int
) : (TechnicalAttributes) -> Unit {
    override fun invoke(attributes: TechnicalAttributes) {
        // Only variant 0 tags the metric category.
        if (variant == 0) {
            attributes.putString("metric_category", "availability")
        }
        attributes.putString("client_message_id", message.sourceUUID)
        val hasText = message.text.isNotBlank()
        val hasImages = message.images.isNotEmpty()
        val hasFiles = message.fileAttachments.isNotEmpty()
        attributes.putString("message_kind", W1_2.Q(hasText, hasImages, hasFiles))
        // A message with both files and images counts as "file", and one with images and text
        // counts as "image".
        val messageType = when {
            hasFiles -> "file"
            hasImages -> "image"
            else -> "text"
        }
        attributes.putString("message_type", messageType)
    }
}
