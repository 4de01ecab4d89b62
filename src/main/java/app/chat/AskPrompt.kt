package app.chat

import app.model.AskUserPrompt

/** Chat item that asks the user [prompt]. */
data class AskPrompt(
  val prompt: AskUserPrompt,
) : ChatItem {
  /**
   * Prints as Ask rather than the data class name.
   */
  override fun toString(): String = "Ask(prompt=$prompt)"
}
