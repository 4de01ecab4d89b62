/*
 * Takes a persistable read permission for the URIs of both attachment lists, so access outlasts
 * the intent that granted it.
 */
package app.chat

import android.content.Context
import app.chat.ConversationImageDraft as Attachment
import android.content.Intent

// ========== send 闭包里的内联循环 引入的状态回调 ==========

// === Methods ===
internal fun retainPersistableUriPermissions(
    attachments: List<Attachment>,
    selectedAttachments: List<AttachmentDraft>,
    context: Context,
) {
        // Failures are caught and ignored per URI, so one URI that cannot be persisted does not
        // stop the rest.
        attachments.map { it.uri }
            .plus(selectedAttachments.map { it.uri })
            .forEach { uri ->
                runCatching {
                    context.applicationContext.contentResolver.takePersistableUriPermission(
                        uri,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION,
                    )
                }
            }
}
