package app.session2

import app.model.RemoteEnvironment
import com.alnevio.mobile.data.repositories.ControlSessionDTO

/** [partitionSessions] of these rows (environments missing from [environmentsByID] map to none). */
@JvmName("partitionSessionRows")
@Suppress("UNCHECKED_CAST")
fun List<ControlSessionDTO>.partitionSessions(userID: String, environmentsByID: Map<String, *>): SessionSnapshot =
    partitionSessions(this, userID, environmentsByID.filterValues { it is RemoteEnvironment } as Map<String, RemoteEnvironment>)

/** Whether this row is a Voice History conversation ([isVoiceSession]). */
val ControlSessionDTO.isVoiceSession: Boolean
    @JvmName("voiceSessionRow") get() = isVoiceSession(this)
