package app.chat

// The defaults of the two composition locals in TimedReasonUtils.kt (DefaultValueSupplier
// kinds 10 and 11) and of DefaultValueSupplier's other kinds, written from those calls (no file holds them, and no
// file reads a member of them): a chat panel's state, its defaults and a chat session's state.

/** The short transition's state (shortTransitionState's default). */
class ChatPanelState

/** The long transition's state (longTransitionState's default). */
object ChatPanelDefaults

/** The state DefaultValueSupplier gives for a kind it has no other value for. */
class ChatSessionState
