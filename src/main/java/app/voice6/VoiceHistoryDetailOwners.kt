/*
 * Groups the canonical and transcript session controllers with the transcript state and an
 * optional header scope.
 */
package app.voice6

import app.chat.SessionController
import app.voice4.VoiceHeaderScope

data class VoiceHistoryDetailOwners(
    val canonicalOwner: SessionController?,
    val transcriptOwner: SessionController?,
    val transcriptState: VoiceHistoryDetailState,
    val scope: VoiceHeaderScope?,
)
