/*
 * Produces a message for a history summary from the builder's text after offset. With
 * allowFallback set, that text is used as override JSON for the full error-notification parse, and
 * the result is passed through resolveWith with onResult. Otherwise only the presentation message
 * is extracted from that text.
 */
package app.chat

import app.model.VmHistoryItem

internal class SummaryParseCoroutine(
    private val allowFallback: Boolean,
    private val summary: VmHistoryItem,
    private val language: String,
    private val builder: StringBuilder,
    private val offset: Int,
    private val onResult: Function1<Any?, Any?>,
) {
    suspend operator fun invoke(): Any? {
        if (this@SummaryParseCoroutine.allowFallback) {
            // substring is taken outside the parser's try block. An offset beyond the builder's
            // length therefore throws here instead of yielding null.
            val parsed = ErrorNotificationParser.parseErrorSummary(
                this@SummaryParseCoroutine.summary.summaryJson,
                this@SummaryParseCoroutine.language,
                this@SummaryParseCoroutine.builder.substring(this@SummaryParseCoroutine.offset),
            )
            // A null parse returns null without calling resolveWith.
            return parsed?.resolveWith(this@SummaryParseCoroutine.onResult)
        }
        return PresentationParser.extractMessage(
            this@SummaryParseCoroutine.builder.substring(this@SummaryParseCoroutine.offset),
            this@SummaryParseCoroutine.language,
        )
    }
}
