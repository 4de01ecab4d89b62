/*
 * Wraps prompt text as a PromptSource, and its toString labels the value as Polished.
 */
package app.chat

data class PolishedText(
    val text: String
) : PromptSource {
    override fun toString(): String = "Polished(text=" + text + ")"
}
