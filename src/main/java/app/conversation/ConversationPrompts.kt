package app.conversation

/** The chat screen's conversation data and store, handed on by ChatScreenContent; no file calls a member. */
class ConversationData
class ConversationStore

/** A user prompt in the conversation, tagged by its [id] (ChatScreenContent's prompt card). */
class UserPrompt(@JvmField val id: String)
