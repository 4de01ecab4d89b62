/*
 * Describes a conversation's binding. Availability and capabilities are always present, while
 * display, kind and every ID field may be null. Sources are kept in a mutable list.
 */
package app.voice3

data class VoiceConversationBinding(
    val schemaVersion: String?,
    val availability: BindingAvailability,
    val capabilities: BindingCapabilities,
    val display: VoiceBindingDisplay?,
    val kind: BindingKind?,
    val executionType: String?,
    val targetID: String?,
    val workspaceID: String?,
    val taskID: String?,
    val repositorySources: ArrayList<VoiceBindingSource>,
)
