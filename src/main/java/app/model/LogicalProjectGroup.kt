/*
 * Groups a project's text sessions and voice conversations for display; hasMore signals further
 * sessions.
 */
package app.model

import com.alnevio.mobile.domain.entities.LogicalProjectPresentation
import java.time.Instant

/**
 * Unless passed in, orderedSessionIDs lists every session id first and then every voice
 * conversation id, e.g. [s1, s2, v1].
 */
data class LogicalProjectGroup(
    val key: String,
    val kind: ProjectKind,
    val displayName: String,
    val sessionCount: Int,
    val lastSessionAt: Instant?,
    val sessions: List<ConversationThread>,
    val hasMore: Boolean,
    val disambiguator: String?,
    val presentation: LogicalProjectPresentation? = null,
    val usesDeviceGrouping: Boolean? = true,
    val voiceConversations: List<VoiceHistoryConversation> = emptyList(),
    val orderedSessionIDs: List<String> = sessions.map { it.id } +
        voiceConversations.map { it.id },
)
