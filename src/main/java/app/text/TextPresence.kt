package app.text

/** Whether a text has something to show: not null and not only blank characters. */
object TextPresence {
    fun isPresent(text: CharSequence?): Boolean = text != null && text.isNotBlank()
}
