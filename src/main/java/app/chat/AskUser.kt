/*
 * A PendingPrompt variant that carries one AskUserPrompt.
 */
package app.chat

import app.model.AskUserPrompt

data class AskUser(
    val askUser: AskUserPrompt,
) : PendingPrompt()
