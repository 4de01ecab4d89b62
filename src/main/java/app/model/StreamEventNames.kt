package app.model

/** A parsed stream event, under the name the display rules give it. */
typealias StreamEvent = ConversationStreamEvent

/** The event's semantic type, read by the display rules as its session error type. */
val ConversationStreamEvent.sessionErrorType: String get() = semanticType

val ConversationStreamEvent.activeToolUseID: String? get() = activeToolUseId
