package app.state

/* The type TranscriptContent names here; its TurnListContent slot holds it. */
typealias TurnStore = app.model.ConversationThread
typealias PromptStore = app.model.UserProfile
internal typealias ChatSettings = app.model.SessionOptions
