package app.chat

/**
 * The telemetry `message_kind` of an outgoing message: the parts it carries, joined in the order
 * text, image, file (for example "text", "image_file", "text_image_file"), or "empty" when it
 * carries none.
 */
fun messageKind(hasText: Boolean, hasImages: Boolean, hasFiles: Boolean): String {
    val parts = buildList {
        if (hasText) add("text")
        if (hasImages) add("image")
        if (hasFiles) add("file")
    }
    return if (parts.isEmpty()) "empty" else parts.joinToString("_")
}
