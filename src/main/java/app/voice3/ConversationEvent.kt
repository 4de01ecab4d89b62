package app.voice3

/** A change to the voice conversation list: a conversation updated or removed, or a membership change committed. */
interface ConversationEvent
