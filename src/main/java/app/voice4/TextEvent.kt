/*
 * A voice event carrying text, which prints as Text(text=...).
 */
package app.voice4

data class TextEvent(
    val text: String,
) : VoiceEventListener {
    override fun toString(): String = "Text(text=$text)"
}
