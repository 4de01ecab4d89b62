package app.cytalio

import com.alnevio.mobile.features.qbot.QbotAttachment
import com.alnevio.mobile.features.qbot.QbotItem

// The attachment views read the built attachment and item under these names; each is the field that holds the same
// value.

/** The attachment's media type (its file type as the server sends it). */
val QbotAttachment.mediaType: String
    get() = fileType

val QbotAttachment.sizeBytes: Long?
    get() = size

/** The item's kind ("user_message", ...). */
val QbotItem.type: String
    get() = kind

/** The item's source fields (origin and event ids, card id). */
val QbotItem.metadata: Map<String, String>
    get() = source

/** How the action's button is drawn ("primary", "danger" or "secondary"): its role. */
val com.alnevio.mobile.features.qbot.QbotAction.style: String
    get() = role

/** A string resource in the app's language, for the qbot item composables. */
@androidx.compose.runtime.Composable
fun appStringResource(id: Int, vararg args: Any?): String = app.diagnostics.localizedString(id, *args)
