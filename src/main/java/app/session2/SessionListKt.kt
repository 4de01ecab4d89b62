@file:JvmName("SessionListKt")

package app.session2

import app.model.ConversationThread
import app.model.RemoteEnvironment
import app.model.VoiceHistoryConversation
import com.alnevio.mobile.data.repositories.ControlSessionDTO
import com.alnevio.mobile.data.repositories.SessionContextDTO

/**
 * Marker map flagging an absent value with the `__absent` key.
 */
val absentMarkers: Map<String, Boolean> = mapOf(Pair("__absent", true))

/**
 * Derives the session origin from the row's automation and automation_origin fields.
 * Cloud iff automation.automation_id is non-blank.
 * Otherwise Local iff automation_origin.kind == desktop_local with a non-blank task_id.
 * Returns null for rows without an automation context.
 */
fun sessionOrigin(dto: SessionContextDTO): String? {
    val automation = dto.automationOrigin
    val cloud = dto.automation
    // A blank automation_id does not count as cloud, so such a row falls through to the local
    // check; cloud wins when both fields are set.
    return if (cloud?.automationId?.isBlank() == false) {
        "cloud"
    } else if (automation?.kind == "desktop_local" && automation?.taskId?.isBlank() == false) {
        "local"
    } else {
        // Rows whose automation_origin has another kind, or a blank or missing task_id, also land
        // here.
        null
    }
}

/**
 * True when the row's trimmed origin is `voice` (case-insensitive).
 */
fun isVoiceSession(dto: ControlSessionDTO): Boolean {
    // A null origin is not voice; " Voice " counts as voice after trimming.
    return dto.origin?.let { raw ->
        raw.trim().equals("voice", ignoreCase = true)
    } ?: false
}

/**
 * Mode extractor for a heterogeneous list. Each element is either a String (literal mode),
 * a map carrying `mode`, `permission_mode` or `permissionMode`, or any other value whose
 * string form is used. Returns the trimmed, non-empty mode strings in order, without
 * deduplication. Returns null on input null.
 */
fun extractModes(list: List<*>?): ArrayList<String>? {
    return list?.mapNotNullTo(ArrayList()) { obj ->
        if (obj is String) {
            obj.trim().takeIf { it.isNotEmpty() }
        } else if (obj is Map<*, *>) {
            // Key priority is mode, then permission_mode, then permissionMode. A present but blank
            // `mode` still wins over the other keys and then yields no entry.
            val mode = obj["mode"]?.toString() ?: obj["permission_mode"]?.toString() ?: obj["permissionMode"]?.toString()
            mode?.trim()?.takeIf { it.isNotEmpty() }
        } else {
            // Null elements are dropped, and non-string values such as numbers contribute their
            // toString form.
            obj?.toString()?.trim()?.takeIf { it.isNotEmpty() }
        }
    }
}

/**
 * Maps a list of ControlSessionDTO rows into ConversationThread summaries.
 * Resolves each session's environment via `environmentsByID[environment_id]` using the
 * trimmed, non-empty environment ID.
 */
fun mapSessions(list: List<ControlSessionDTO>, userID: String, environmentsByID: Map<String, RemoteEnvironment>): ArrayList<ConversationThread> {
    // A session-list response must not contain origin=voice rows.
    if (list.isNotEmpty()) {
        // Fails with IllegalStateException on the first voice row, so callers must filter voice
        // rows out before calling, as partitionSessions does.
        list.forEach { check(!isVoiceSession(it)) {
            "Unexpected origin=voice row from a non-Voice session-list response"
        } }
    }
    // A blank or whitespace environment ID, or one missing from the map, passes a null environment
    // to toSummary.
    return list.mapTo(ArrayList(list.size)) { it.toSummary(userID, it.environmentId?.trim()?.takeIf { s -> s.isNotEmpty() }?.let { id -> environmentsByID[id] }) }
}

/**
 * Splits a server snapshot into session summaries and Voice History conversations, and keeps
 * the snapshot's session IDs that appear in either projection.
 */
fun partitionSessions(
    list: List<ControlSessionDTO>,
    userID: String,
    environmentsByID: Map<String, RemoteEnvironment>,
): SessionSnapshot {
    val voiceDtos = mutableListOf<ControlSessionDTO>()
    val sessionDtos = mutableListOf<ControlSessionDTO>()
    // Every row goes into exactly one bucket, so the voice check in mapSessions cannot trip from
    // here.
    list.forEach { dto ->
        if (isVoiceSession(dto)) voiceDtos.add(dto) else sessionDtos.add(dto)
    }
    val sessionSummaries = mapSessions(sessionDtos, userID, environmentsByID)
    val voiceConversations = voiceDtos.map { dto ->
        val timestamp = requireNotNull(dto.updatedAt) { "Voice row is missing updated_at" }
        val updatedAt = ApprovalCardParser.parseTimestamp(timestamp)
        VoiceHistoryConversation(
            dto.sessionId,
            null,
            dto.title,
            dto.currentSequenceNum ?: 0L,
            dto.createdAt?.let(ApprovalCardParser::parseTimestamp) ?: updatedAt,
            updatedAt,
            dto.pinned,
            dto.sessionStatus?.trim()?.lowercase() == "archived",
        )
    }
    // Union of summary thread IDs and voice IDs, used as a membership set.
    val sessionIDs = sessionSummaries.map { it.id }.toSet() +
        voiceConversations.map { it.id }
    // Keeps the snapshot's order and any duplicate session IDs; only IDs present in a projection
    // survive.
    val retainedSessionIDs = list.map { it.sessionId }
        .filter { it in sessionIDs }
    return SessionSnapshot(
        threads = sessionSummaries,
        voiceConversations = voiceConversations,
        orderedSessionIDs = retainedSessionIDs,
    )
}
