/*
 * Holds one picked image awaiting send, with a random id and an optional app-owned file path.
 */
package app.chat

import android.net.Uri
import java.util.UUID

data class ConversationImageDraft(
    val uri: Uri,
    val source: PickerSource,
    val id: String = UUID.randomUUID().toString(),
    val isAppOwnedTempFile: Boolean = false,
    val appOwnedFilePath: String? = null,
)
