/*
 * A prompt source carrying only a fixed text value.
 */
package app.chat

data class FinalRaw(
  val text: String
) : PromptSource
