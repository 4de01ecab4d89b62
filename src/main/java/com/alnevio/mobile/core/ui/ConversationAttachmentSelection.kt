package com.alnevio.mobile.core.ui

import android.net.Uri
import java.util.UUID

/**
 * A file the user picked for a composer: its content URI and the id the composer keys it by
 * (a restored attachment keeps the id it was saved under).
 */
data class ConversationAttachmentSelection(
    val uri: Uri,
    val id: String = UUID.randomUUID().toString(),
)
