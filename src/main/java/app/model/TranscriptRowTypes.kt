package app.model

// The row shapes the app.chat.ConversationMessageContent reads under
// these names, the built classes that hold them (names.tsv): a loaded message item is the timeline item's value,
// a tool call's listing is the single-message row (its call is the message), a tool call's reference a tool block.

typealias LoadedMessage = ValueItem

typealias ToolCallListing = EventPayloadSingle

typealias ToolCallReference = ToolUseBlock
