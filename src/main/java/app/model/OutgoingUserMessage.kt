/*
 * Carries a user message and builds its prompt text; hasContent says whether trimmed text, images
 * or attachments remain to send.
 */
package app.model

import java.util.UUID

/** A user message to send, with its images and file attachments. */
data class OutgoingUserMessage(
    val text: String,
    val images: List<String>,
    val fileAttachments: List<OutgoingFileAttachment>,
    val sourceUUID: String,
    val createRequestId: String?,
    val includesImageMarkers: Boolean,
    val defaultTitle: String?,
) {
    /**
     * Gives each message a fresh random source ID, with no request ID and no default title.
     */
    constructor(
        text: String,
        images: List<String>,
        fileAttachments: List<OutgoingFileAttachment>,
        includesImageMarkers: Boolean,
    ) : this(
        text = text,
        images = images,
        fileAttachments = fileAttachments,
        sourceUUID = "controller-user:${UUID.randomUUID()}",
        createRequestId = null,
        includesImageMarkers = includesImageMarkers,
        defaultTitle = null,
    )

    val trimmedText: String
        get() = text.trim()

    val hasContent: Boolean
        get() = trimmedText.isNotEmpty() || images.isNotEmpty() || fileAttachments.isNotEmpty()

    /**
     * With markers on, images [a, b] and text " hi " give "bahi", because the images are joined in
     * reverse order.
     */
    fun toPromptText(): String = if (includesImageMarkers && images.isNotEmpty()) {
        images.asReversed().joinToString("") + trimmedText
    } else {
        trimmedText
    }
}
