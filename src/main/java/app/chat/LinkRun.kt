package app.chat

/**
 * A link inside rich text: the text shown for it and the address it opens.
 */
data class LinkRun(
    val label: String,
    val url: String,
) : Element
