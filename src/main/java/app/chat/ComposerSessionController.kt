package app.chat

import app.model.ScopeStatePreparing
import app.model.SessionScope

/** An environment the composer may send to (ConversationComposerSync's chip): its id, title, device and directory. */
class ComposerSessionController(
    val id: String,
    val title: String?,
    val deviceId: String,
    val directory: String?,
    val isGuide: Boolean = false,
)

/** The remote device the composer's environments run on. */
class RemoteDeviceSource(val deviceId: String)

object AttachmentStateAccess {
    /** The scope of [chip] on the remote device: its environment on that device. */
    fun toTabState(source: RemoteDeviceSource, chip: ComposerSessionController): SessionScope =
        ScopeStatePreparing(listOf(chip.id), source.deviceId)
}

/** The draft's text, or null while it is blank. */
fun ComposerDraft.content(): String? = text.ifBlank { null }
