package app.cytalio

/** Cleans a candidate message text before QbotInputException checks its length: the text, trimmed. */
object QbotInputTextMapper : (String) -> String {
    override fun invoke(text: String): String = text.trim()
}
