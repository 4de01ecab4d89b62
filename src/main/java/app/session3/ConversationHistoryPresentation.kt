package app.session3

/**
 * How a session's conversation history is presented: with [showEmptyPlaceholder] the empty-history placeholder
 * stands in for the list (the history presentation log line reports it as "empty=").
 */
class ConversationHistoryPresentation(
    @JvmField val showEmptyPlaceholder: Boolean,
)
