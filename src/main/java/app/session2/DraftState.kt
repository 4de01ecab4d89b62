/*
 * Wraps account deletion. It can send a deletion verification code by email, then issue DELETE
 * /api/v1/me with that code. Known error codes from a failed DELETE are turned into dedicated
 * account errors. A status error whose body has no recognized code is rethrown unchanged.
 */
package app.session2

import app.account.ActivePaidPlanError
import app.account.OrganizationMemberError
import app.account.VerificationCodeError
import app.feedback.ApiClient
import app.feedback.UnexpectedStatusException
import com.squareup.moshi.Types
import com.alnevio.mobile.data.repositories.SendVerificationCodeRequestDTO
import java.util.Locale

class DraftState(
    private val apiClient: ApiClient,
) {
    suspend fun getMeWithCode(verificationCode: String?) {
        // A null or blank code sends no code header at all; " 123 " is sent as "123".
        val headers = verificationCode
            ?.trim()
            ?.takeIf { it.isNotEmpty() }
            ?.let { mapOf("code" to it) }
            ?: emptyMap()
        try {
            apiClient.executeRequest(path = "/api/v1/me", extraHeaders = headers, method = "DELETE")
        } catch (error: UnexpectedStatusException) {
            throwAccountError(error)
        }
    }

    /** [getMeWithCode] under the name its frame CacheRefreshContinuation re-enters. */
    suspend fun loadAccount(verificationCode: String?) = getMeWithCode(verificationCode)

    suspend fun sendVerificationCode() {
        val requestJson = apiClient.moshi.adapter(SendVerificationCodeRequestDTO::class.java)
            .toJson(SendVerificationCodeRequestDTO(channel = "email", scene = "delete"))
        apiClient.executeWithBody(
            path = "/api/v1/me/verificationCodes",
            body = requestJson,
            headers = mapOf("Content-Type" to "application/json"),
        )
    }

    private fun throwAccountError(error: UnexpectedStatusException): Nothing {
        val responseBody = error.responseBody
        val errorCode =
            if (responseBody.isNullOrBlank()) {
                null
            } else {
                // A body that cannot be parsed is swallowed by runCatching, which leads to
                // rethrowing the original exception.
                runCatching {
                    @Suppress("UNCHECKED_CAST")
                    apiClient.moshi.adapter<Map<String, Any?>>(
                        Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java),
                    ).fromJson(responseBody)
                }.getOrNull()?.let { payload ->
                    @Suppress("UNCHECKED_CAST")
                    val nestedError = payload["error"] as? Map<String, Any?>
                    // Top-level keys are tried before the nested error object, in this order, and
                    // the first non-blank value wins. For {"error":{"code":"UserHasPaidPlan"}},
                    // the top-level "error" is a map and yields null, so the nested code is used
                    // and ActivePaidPlanError is thrown.
                    listOf(
                        extractErrorField("errorCode", payload),
                        extractErrorField("error_code", payload),
                        extractErrorField("code", payload),
                        extractErrorField("reason", payload),
                        extractErrorField("error", payload),
                        extractErrorField("errorCode", nestedError),
                        extractErrorField("error_code", nestedError),
                        extractErrorField("code", nestedError),
                        extractErrorField("reason", nestedError),
                        extractErrorField("error", nestedError),
                    ).firstOrNull { !it.isNullOrBlank() }
                }
            }

        // Matching ignores case and surrounding spaces. Locale.ROOT keeps the lowercase form
        // independent of the device locale.
        when (errorCode?.trim()?.lowercase(Locale.ROOT)) {
            "userisorganizationmember" ->
                throw OrganizationMemberError.instance
            "verificationcodefailed" ->
                throw VerificationCodeError.instance
            "userhaspaidplan" ->
                throw ActivePaidPlanError.instance
            else -> throw error
        }
    }

    private companion object {
        /**
         * Strings are trimmed and empty ones are ignored, numbers are turned into text, and maps,
         * lists and booleans give null.
         */
        fun extractErrorField(
            key: String,
            source: Map<String, Any?>?,
        ): String? =
            when (val value = source?.get(key)) {
                is String -> value.trim().takeIf { it.isNotEmpty() }
                is Number -> value.toString()
                else -> null
            }
    }
}
