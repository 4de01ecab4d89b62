package app.feedback

/** An event of the qbot profile stream, as its collector (SseEventProcessor mode 1) takes it. */
sealed interface ProfileStreamEvent

/** A message of the stream: its [type] ("bot.updated"), the [botId] it is about and the [action] taken. */
data class ProfileStreamMessage(val type: String?, val botId: String?, val action: String?) : ProfileStreamEvent

/** The stream connected again: events may have been missed. */
object ProfileStreamReconnected : ProfileStreamEvent
