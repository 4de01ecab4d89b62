package app.conversation

/**
 * The conversation list's scroll state as CollectFlowAction hands it to the anchor: whether the
 * list is still loading its first page, when no anchor is taken. Written from its one use; nothing else is read.
 */
class ConversationState(@JvmField var loading: Boolean = false)
