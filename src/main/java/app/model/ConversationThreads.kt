package app.model

import java.time.Instant

/**
 * The thread factory that `TurnLauncher`'s kind 3 (`Y9.ConversationThreads`)
 * builds its conversation view model over, from the launcher's two strings.
 */
object ConversationThreads {
    /**
     * A thread known only by [id] and [title], before its session loads; a guess from its one caller: the other
     * fields as the deep-link placeholder of `app.ui3.ActionHandler` fills them.
     */
    @JvmStatic
    fun of(id: String, title: String): ConversationThread = ConversationThread(
        id = id,
        title = title,
        conversationCode = id,
        deviceName = "",
        deviceModel = "",
        deviceSymbol = "desktopcomputer",
        ownerName = "",
        summary = "",
        lastActivityAt = Instant.EPOCH,
        unread = false,
        relatedFilesCount = 0,
        status = ConnectionState2.ACTIVE,
        phase = SessionStatus.IDLE,
        tags = emptyList(),
        messages = emptyList(),
    )
}
