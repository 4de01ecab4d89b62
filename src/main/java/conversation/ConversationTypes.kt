package conversation

/** The conversation screen's header, message list and environment picker types (ThemedLambda kinds 11 to 14); no file calls a member. */
class HeaderState
class HeaderActions
class MessageListState
class MessageStyle
class MessageCallbacks
class ListConfig
class EnvironmentOptions
