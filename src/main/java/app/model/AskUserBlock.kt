/*
 * Message part that wraps a single AskUserPrompt as its payload.
 */
package app.model

data class AskUserBlock(
    val askUser: AskUserPrompt
) : MessagePart()
