package app.chat

/**
 * One automation card shown at the end of a conversation, as ConversationAutomationTail groups them under a key.
 * No file builds or reads one yet, so it has no members of its own.
 */
class AutomationCard
