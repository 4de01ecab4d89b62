/*
 * Sends one blocking SSO POST with a JSON body and reports the outcome through shared Ref holders
 * instead of a return value. A device id header is added when the encrypted store has one, and
 * Google exchange URLs are tagged with their endpoint. Callers read statusCodeRef, then tokenRef
 * on a 2xx status or errorRef otherwise.
 */
package app.session2

import app.diagnostics.AppLogger
import app.feedback.RemoteEndpoint
import okhttp3.Request.Builder
import kotlin.jvm.internal.Ref.IntRef
import kotlin.jvm.internal.Ref.ObjectRef
import okhttp3.RequestBody.Companion.toRequestBody

class SsoRequestCoroutine(
    val url: String,
    val body: String,
    val client: SsoAuthClient,
    val statusCodeRef: IntRef,
    val tokenRef: ObjectRef<String?>,
    val errorRef: ObjectRef<String?>,
) {
    suspend fun run() {
        val requestBuilder = Builder()
        requestBuilder.url(url)
        requestBuilder.method(
            "POST",
            body.toRequestBody(SsoAuthClient.jsonMediaType),
        )
        if (url.contains("/app/auth/google")) {
            requestBuilder.tag(RemoteEndpoint::class.java, RemoteEndpoint.GOOGLE_TOKEN_EXCHANGE)
        }
        val deviceId = client.encryptedStore.get("mobile_device_id")
        if (deviceId != null) {
            requestBuilder.header("X-Alnevio-Mobile-Device-Id", deviceId)
        }

        client.httpClient.newCall(requestBuilder.build()).execute().use { response ->
            statusCodeRef.element = response.code
            // Only the header names are logged, not their values.
            response.headers.forEach { header ->
                AppLogger.debug("Corvane.AuthWire", "SSO API <<< header: ${header.first}")
            }
            // The body is read only once. Either ref can still end up null when the response has
            // no body.
            val responseBody = response.body?.string()
            if (statusCodeRef.element in 200..299) {
                tokenRef.element = responseBody
                errorRef.element = null
                return@use
            }
            tokenRef.element = null
            errorRef.element = responseBody
            return@use
        }
    }
}
