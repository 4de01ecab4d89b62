/*
 * Immutable state whose defaults describe a hidden, empty, unsaved, idle entry.
 */
package app.benefits

data class ChannelUiState(
    @JvmField val visible: Boolean = false,
    val input: String = "",
    @JvmField val saved: Boolean = false,
    @JvmField val validation: InviteCodeState = InviteCodeState.IDLE,
)
