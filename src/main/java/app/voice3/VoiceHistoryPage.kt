package app.voice3

import app.model.VoiceHistoryConversation
import com.alnevio.mobile.data.realtimevoice.VoiceConversationBindingDTO
import com.alnevio.mobile.data.realtimevoice.VoiceHistoryConversationDTO
import com.alnevio.mobile.data.realtimevoice.VoiceHistoryConversationListResponseDTO
import java.time.OffsetDateTime

/** One page of the remote voice conversation list. */
data class VoiceHistoryPage(
    val conversations: List<VoiceHistoryConversation>,
    val hasMore: Boolean,
)

fun VoiceHistoryConversationListResponseDTO.toVoiceHistory(): VoiceHistoryPage =
    VoiceHistoryPage(data.map { it.toDomain() }, hasMore)

fun VoiceHistoryConversationDTO.toDomain(): VoiceHistoryConversation =
    VoiceHistoryConversation(
        id = id,
        locale = locale,
        title = title,
        currentSequenceNumber = currentSequenceNum,
        createdAt = OffsetDateTime.parse(createdAt).toInstant(),
        updatedAt = OffsetDateTime.parse(updatedAt).toInstant(),
        isPinned = pinned == true,
        isArchived = status == "archived",
    )

/** The binding as the gateway reports it; a cloud target's repositories are its one source. */
fun VoiceConversationBindingDTO.toDomain(): VoiceConversationBinding {
    val sources = ArrayList<VoiceBindingSource>()
    val repositories = target?.repositories.orEmpty()
    val targetId = target?.targetID
    if (targetId != null && repositories.isNotEmpty()) {
        sources.add(VoiceSession(targetId, repositories.map { VoiceBindingRepository(it.url, it.revision, it.type) }))
    }
    return VoiceConversationBinding(
        schemaVersion = schemaVersion,
        availability = BindingAvailability(availability.orEmpty()),
        capabilities = capabilities?.let { BindingCapabilities(it.canCreateTask, it.canReadTask, it.canSendTaskMessage) }
            ?: BindingCapabilities(),
        display = display?.let { VoiceBindingDisplay(it.title, it.targetName, it.projectName) },
        kind = BindingKind.entries.firstOrNull { it.rawValue == target?.kind },
        executionType = target?.executionType,
        targetID = targetId,
        workspaceID = target?.workspaceID,
        taskID = target?.taskID,
        repositorySources = sources,
    )
}
