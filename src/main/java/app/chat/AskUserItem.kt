/*
 * Wraps a model ask-user prompt as a composer event value.
 */
package app.chat

data class AskUserItem(val askUser: app.model.AskUserPrompt) : ComposerEventBase()
