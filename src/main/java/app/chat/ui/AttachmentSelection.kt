package app.chat.ui

import android.net.Uri
import java.util.UUID

/**
 * A file the user picked or captured for a composer: its content URI, the id the composer keys it
 * by (a restored attachment keeps the id it was saved under), and the path of a copy the app made
 * and owns (a camera capture), if any.
 */
data class AttachmentSelection(
    val uri: Uri,
    val id: String = UUID.randomUUID().toString(),
    val ownedPath: String? = null,
)
