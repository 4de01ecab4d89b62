package app.chat

/**
 * A preview is offered as a suggestion prompt that carries only its text.
 */
data class Preview(val text: String) : PromptSource
