/*
 * Writes one INFO log line under the tag Alnevio.State about an ask-user prompt's scrolling. The
 * line holds the prompt's request ID, the current page from the shared int state, the question
 * count and the scroll state's maximum offset in pixels.
 */
package app.chat

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.MutableIntState
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.model.AskUserPrompt
import app.voice.text.ToStringHelper

class AskUserScrollLogger(
    private val requestState: AskUserPrompt,
    private val questionCount: Int,
    private val scrollState: ScrollState,
    private val pageState: MutableIntState
) {

    fun log() {
        val requestID = requestState.requestID
        val icon = AskUserComposables.questionnaireIcon
        // Page and scroll range are read when log runs, so the line shows their values as of that
        // call.
        val page = pageState.intValue
        val scrollRange = scrollState.maxValue
        val message = StringBuilder("ask_user_scroll requestID=").append(requestID).append(" page=").append(page)
            .append(" questions=")
            .append(questionCount)
            .append(" scrollRangePx=")
            .append(scrollRange)
            .toString()
        AppLogger.log(LogLevel.INFO, "Alnevio.State", message, null)
    }
}
