/*
 * Sends a blocking POST of a JSON body to the SSO endpoint and reports the result through the
 * caller's Ref holders. The status code goes into endpoint, and the body goes into exactly one of
 * the two string holders depending on success.
 */
package app.session2

import app.diagnostics.AppLogger
import okhttp3.RequestBody.Companion.toRequestBody
import kotlin.jvm.internal.Ref

private suspend fun SsoAuthClient.ssoTokenRequest(
    authorizeUrl: String,
    url: String?,
    endpoint: Ref.IntRef,
    status: Ref.ObjectRef<String?>,
    retryAfterSeconds: Ref.ObjectRef<String?>,
) {
    val builder = okhttp3.Request.Builder()
    builder.url(authorizeUrl)

    // url is the request body, not an address, and a null value throws NullPointerException here.
    val method = url!!.toRequestBody(SsoAuthClient.jsonMediaType)
    builder.method("POST", method)
    // The device id header is added only when the encrypted store holds a value.
    this.encryptedStore.get("mobile_device_id")?.let { deviceId ->
        builder.header("X-Alnevio-Mobile-Device-Id", deviceId)
    }
    // execute blocks the calling thread, and use closes the response even if reading the body
    // throws.
    this.httpClient.newCall(builder.build()).execute().use { response ->
        endpoint.element = response.code
        AppLogger.debug(
            "Alnevio.AuthWire",
            "SSO API <<< headers=<redacted> count=" + response.headers.size,
            null,
        )
        val send: String? = response.body?.string()
        // A 2xx code puts the body in status and clears retryAfterSeconds, and any other code does
        // the reverse.
        if (endpoint.element in 200..299) {
            status.element = send
            retryAfterSeconds.element = null
        } else {
            status.element = null
            retryAfterSeconds.element = send
        }
    }
}
