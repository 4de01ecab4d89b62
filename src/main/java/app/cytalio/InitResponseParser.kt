/*
 * Turns the HTTP response to a QBot initialization request into its botId. Non-200 statuses raise
 * UnexpectedStatusException, and a missing, null or blank id raises InvalidResponseException; each
 * accepted id is recorded with AnalyticsTracker.
 */
package app.cytalio

import app.analytics.AnalyticsTracker
import app.feedback.HttpResponse
import app.feedback.InvalidResponseException
import app.feedback.UnexpectedStatusException
import com.alnevio.mobile.features.qbot.QbotInitializationResponse

/**
 * 解析 QBot 初始化响应，返回非空白的 botId。
 */
class InitResponseParser(
    private val response: HttpResponse,
    private val parent: AccountStore,
) {
    fun parse(): String {
        val moshi = this.parent.api.moshi
        val responseString = run {
            val body = this.response.body
            body
        }

        val code = this.response.code
        // The status is checked before parsing, so an error body never reaches the JSON adapter.
        if (code != 200) {
            throw UnexpectedStatusException(code, responseString)
        }
        return moshi.adapter(QbotInitializationResponse::class.java)
            .fromJson(responseString)
            ?.botId
            ?.takeIf { it.isBlank().not() }
            ?.also { AnalyticsTracker.record(it) }
            ?: throw InvalidResponseException.INVALID_RESPONSE
    }
}
