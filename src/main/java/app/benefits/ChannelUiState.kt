package app.benefits

/**
 * Holds the channel form's visibility, typed input, saved flag and invite-code validation result.
 */
data class ChannelUiState(
    val visible: Boolean = false,
    val input: String = "",
    val saved: Boolean = false,
    val validation: InviteCodeState = InviteCodeState.IDLE,
)
