/*
 * Turns an HTTP 402 response body into a billing response. It keeps the result only when its code,
 * or errorCode when code is null, normalizes to one of two credit codes. Any other status, a parse
 * failure or another code gives null.
 */
package app.cytalio

import app.text.normalizedCode
import com.alnevio.mobile.features.qbot.QbotInitializationBillingResponse
import com.squareup.moshi.Moshi
import java.net.HttpURLConnection.HTTP_PAYMENT_REQUIRED

class BillingErrorParser(private val response: app.feedback.HttpResponse, private val client: AccountStore) {
    fun run(): QbotInitializationBillingResponse? {
        val moshi: Moshi = client.api.moshi
        return if (response.code == HTTP_PAYMENT_REQUIRED) {
            // A malformed body throws inside runCatching and becomes null instead of escaping run.
            runCatching {
                moshi.adapter(QbotInitializationBillingResponse::class.java).fromJson(response.body)
            }.getOrNull()?.takeIf { billing ->
                (billing.code ?: billing.errorCode).normalizedCode() in setOf(
                    "dedicated_credit_confirm_required",
                    "cloud_computer_credits_insufficient"
                )
            }
        } else {
            null
        }
    }
}
