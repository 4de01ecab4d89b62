package app.model

/** The state of a conversation; [ConversationFailure] is its failed form (the other forms are not in this build). */
abstract class ConversationState

/** Why a conversation failed (a guess from ConversationFailure's names: the reasons the sync tells apart). */
enum class ConversationErrorReason { NOT_FOUND, NETWORK, SERVER, UNKNOWN }
