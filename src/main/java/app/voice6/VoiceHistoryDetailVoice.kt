/*
 * Groups what VoiceResumeHandler uses to reuse or start a voice session for one conversation: the
 * session store, the host key it is looked up by, and the image draft.
 */
package app.voice6

import app.chat.VoiceConversationKey
import app.model.AvailableModel
import app.cytalio.PresentationHandle
import app.voice4.RealtimeVoiceAttachmentActions
import app.voice4.VoiceCatalogService
import app.voice4.RealtimeVoiceConversationState
import app.voice4.VoiceDraft
import app.voice4.VoiceSessionStore

/**
 * If presentation is null, the handler resumes a session. If factory is null, it returns null.
 */
data class VoiceHistoryDetailVoice(
    val store: VoiceSessionStore,
    val hostKey: VoiceConversationKey,
    val presentation: PresentationHandle?,
    val factory: VoiceCatalogService?,
    val state: RealtimeVoiceConversationState?,
    val selectedModel: AvailableModel?,
    val images: VoiceDraft,
    val attachmentActions: RealtimeVoiceAttachmentActions,
)
