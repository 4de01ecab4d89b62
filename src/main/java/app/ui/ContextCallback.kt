package app.ui

import android.content.Context
import android.net.Uri
import app.chat.resolveMediaRequest
import app.data.ConversationDocument
import app.data.ConversationImageCache

/**
 * The graph's context callbacks; kind 24 (the only one FactoryProvider builds, for ComposerUploadCache) describes a
 * picked document from its provider: the display name (else the Uri's last path segment, else "file"), the MIME
 * type, and whether it is an image (an image MIME type).
 */
class ContextCallback(val kind: Int, val context: Context) : ConversationImageCache {
    override fun invoke(uri: Uri): ConversationDocument {
        val request = context.applicationContext.resolveMediaRequest(uri)
        val name = request?.name?.trim()?.ifEmpty { null }
            ?: uri.lastPathSegment?.substringAfterLast('/')?.ifBlank { null } ?: "file"
        val mimeType = request?.mimeType
        return ConversationDocument(name, mimeType, mimeType?.startsWith("image/") == true)
    }
}
