package app.session3

/**
 * The session detail's stream state, as the frames that run in it read it: [setTimestampSink] takes whether the
 * stream's failure time is to be recorded, [onAwaitingChanged] whether the detail awaits the next attempt
 * (ConversationRepository3 raises both when an attempt fails).
 */
class ChatSessionViewModel(
    @JvmField val setTimestampSink: (Boolean) -> Unit,
    @JvmField val onAwaitingChanged: (Boolean) -> Unit,
)
