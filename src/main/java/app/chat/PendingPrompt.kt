package app.chat

/**
 * A prompt of the conversation that is waiting for the user's answer (for example [AskUser]).
 */
sealed class PendingPrompt
