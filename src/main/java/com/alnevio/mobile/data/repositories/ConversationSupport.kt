package com.alnevio.mobile.data.repositories

import app.model.OutgoingUserMessage

/**
 * Helpers the repositories share. Only what the built callers use is here.
 */
object ConversationSupport {
    /**
     * The socket address of [path] on [baseUrl]: http becomes ws and https becomes wss, and a
     * trailing slash of the base is dropped so the path joins without a double slash.
     */
    @JvmStatic
    fun buildWebSocketUrl(baseUrl: String, path: String): String {
        val base = baseUrl.trim().trimEnd('/')
        val socketBase = when {
            base.startsWith("https://", ignoreCase = true) -> "wss://" + base.substring(8)
            base.startsWith("http://", ignoreCase = true) -> "ws://" + base.substring(7)
            else -> base
        }
        return socketBase + (if (path.startsWith("/")) path else "/$path")
    }

    /**
     * The "message" of a user event (a sent message, a queued composer input, a new session's first
     * message): role user, one text block with the prompt text (the image markers before the text
     * when the message carries them; none when the text is empty), and the file attachments. Each
     * attachment gives file_id, filename, mime_type, size_bytes and its mount path
     * ([app.model.OutgoingFileAttachment.buildStoragePath]); one already prepared on the environment
     * also gives its path there as rc_attachment.local_path. These are the first spellings the session
     * event decoder reads back from a user event (SessionEventDTO.toMessage and fileAttachments), and
     * the role/content shape the qbot user event sends. No file shows a wire form for images that
     * are not carried as markers in the text, so such a message is refused rather than sent without them.
     */
    @JvmStatic
    fun toRequestMessage(message: OutgoingUserMessage): Map<String, Any> {
        require(message.includesImageMarkers || message.images.isEmpty()) { "no request form for images without markers" }
        val text = message.toPromptText()
        val files = message.fileAttachments.map { file ->
            buildMap<String, Any> {
                put("file_id", file.fileID)
                put("filename", file.filename)
                file.mimeType?.let { put("mime_type", it) }
                file.sizeBytes?.let { put("size_bytes", it) }
                put("mount_path", file.buildStoragePath())
                file.remoteFile?.let { put("rc_attachment", mapOf("local_path" to it.localPath)) }
            }
        }
        return buildMap {
            put("role", "user")
            put("content", if (text.isEmpty()) emptyList() else listOf(mapOf("type" to "text", "text" to text)))
            if (files.isNotEmpty()) put("file_attachments", files)
        }
    }
}
