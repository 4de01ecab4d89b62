package conversation

/** The conversation screen's header, message list and environment picker types (ThemedLambda kinds 11 to 14); no file calls a member. */
class HeaderState
class HeaderActions
class MessageListState
class MessageStyle
// The nine callbacks conversation.stateContent hands ConversationMessageList (four it leaves null).
class MessageCallbacks(
    val onOpen: ((Any?) -> Unit)? = null,
    val onLongPress: ((Any?) -> Unit)? = null,
    val onSelect: ((Any?) -> Unit)? = null,
    val onReact: ((Any?) -> Unit)? = null,
    val onCopy: ((Any?) -> Unit)? = null,
    val onEdit: ((Any?) -> Unit)? = null,
    val onRetry: ((Any?) -> Unit)? = null,
    val onShare: ((Any?) -> Unit)? = null,
    val onFeedback: ((Any?) -> Unit)? = null,
)
class ListConfig
class EnvironmentOptions
