/*
 * Module-internal prompt answer variant that carries the error message of a failed prompt.
 */
package app.model

import app.chat.ErrorMessage

internal data class Failed(val error: ErrorMessage) : PromptAnswer()
