/*
 * Sends one benefits-center request built from an epoch and path, checking the session before the
 * call, on each retry and after it. A non-success status comes back as a response with that status
 * and body rather than as an exception. The body is then held to a size limit and must parse as
 * JSON before the response is returned.
 */
package app.benefits

import app.cytalio.executeScopedDefaults
import app.diagnostics.AppLogger
import app.feedback.InvalidResponseException
import app.feedback.InvalidUrlException
import app.feedback.RemoteEndpoint
import app.feedback.UnexpectedStatusException

/**
 * A null result from maskCredential means no usable request, so nothing is sent.
 */
internal suspend fun BenefitsSession.proxyCall(currentApiEpoch: String, benefitsCenterPath: String, useDefaultWebApiBase: BenefitsCenterScope): BenefitsCenterProxyResponse { val completedGeneration = maskCredential(currentApiEpoch ,benefitsCenterPath) ?: throw InvalidUrlException.INVALID_URL
    authenticateRequest(useDefaultWebApiBase)
    AppLogger.info("Nimbus.App", "BenefitsCenter proxy_started method=${completedGeneration.method}", null)
    // The callback re-checks the session each time the client invokes it and throws
    // CancellationException once the session is no longer valid.
    val resp = try { val httpResponse = api.executeScopedDefaults(completedGeneration.path, completedGeneration.method, useDefaultWebApiBase.baseUrl, { authenticateRequest(useDefaultWebApiBase); false }, benefitsHeaders(), timeoutMillis = 2_097_152L, endpoint = RemoteEndpoint.BENEFITS_CENTER)
        BenefitsCenterProxyResponse(status = httpResponse.code, body = httpResponse.body) }
    catch (failure: UnexpectedStatusException) {
        BenefitsCenterProxyResponse(status = failure.code, body = failure.responseBody.orEmpty())
    }
    // Re-check the session once the request has finished.
    authenticateRequest(useDefaultWebApiBase)
    // Counts UTF-8 bytes, not characters: 1,100,000 "é" characters are 2,200,000 bytes and are
    // rejected.
    if (resp.body.toByteArray(Charsets.UTF_8).size > 2_097_152L) {
        throw InvalidResponseException.INVALID_RESPONSE
    }
    if (resp.body.isNotEmpty()) {
        // The parsed value is not kept, so this only makes malformed JSON throw.
        api.moshi.adapter(Any::class.java).fromJson(resp.body)
    }
    AppLogger.info("Nimbus.App", "BenefitsCenter proxy_completed method=${completedGeneration.method} status=${resp.status}", null)
    return resp
}
