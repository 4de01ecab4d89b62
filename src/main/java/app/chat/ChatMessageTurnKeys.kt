package app.chat

import app.camera.tasks.QbotSupport
import app.model.ServerErrorPresentation

/** The error message key of a failure or status code (app.ui.qbot's table), or null. */
internal fun String?.toErrorMessageKey(): ServerErrorPresentation? = app.ui.qbot.toErrorMessageKey(this)

private val HIDDEN_MARKUP = Regex("""<!--.*?-->|<user-uploaded-file\b[^>]*/>""", setOf(RegexOption.IGNORE_CASE, RegexOption.DOT_MATCHES_ALL))

/**
 * The markdown a reader sees when the text holds hidden markup (comments, uploaded-file tags):
 * the text without it, or null when nothing is left. Text without hidden markup gives null.
 */
internal fun QbotSupport.Companion.visibleMarkdownOrNull(text: String): String? {
    if (!HIDDEN_MARKUP.containsMatchIn(text)) return null
    return HIDDEN_MARKUP.replace(text, "").trim().takeIf { it.isNotEmpty() }
}

