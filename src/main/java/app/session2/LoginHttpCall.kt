/*
 * Sends a JSON POST login request and returns the outcome through reference holders that the
 * caller supplies and reads after call() returns. The status code always gets a value once a
 * response arrives. The success body is filled only for 2xx responses, and the error body only for
 * other codes. If writing or reading throws, later holders keep their earlier values and the
 * exception propagates. The connection is disconnected in every case.
 */
package app.session2

import app.diagnostics.AppLogger
import app.model.ServiceAccessContext
import java.net.HttpURLConnection
import java.net.URL
import kotlin.jvm.internal.Ref

internal class LoginHttpCall(
    private val url: String,
    private val captchaParam: String,
    private val config: ServiceAccessContext,
    private val session: NativePasswordAuthRepository,
    private val statusCode: Ref.IntRef,
    private val responseBody: Ref.ObjectRef<String?>,
    private val errorBody: Ref.ObjectRef<String?>,
    private val requestBody: String,
) {
    fun call() {
        val conn = URL(url).openConnection() as HttpURLConnection
        conn.requestMethod = "POST"
        val version = config.remoteAPIVersion
        val deviceDescriptor = session.secureStore.get("mobile_device_id")
        val headerMap =
            buildMap<String, String> {
                put("Content-Type", "application/json")
                // The captcha header is sent only when a value is given, so an empty string leaves
                // it out.
                if (captchaParam.isNotEmpty()) put("x-captcha-verify-param", captchaParam)
                put("X-Alnevio-Remote-Api-Version", "$version")
                // The device id header is added only when the secure store holds a value under
                // that key.
                if (deviceDescriptor != null) {
                    put("X-Alnevio-Mobile-Device-Id", deviceDescriptor)
                }
            }
        headerMap.forEach { (key, value) -> conn.setRequestProperty(key, value) }
        // doOutput must be true before the output stream is requested, or the body cannot be
        // written.
        conn.doOutput = true
        conn.connectTimeout = 10_000
        conn.readTimeout = 10_000
        try {
            conn.outputStream.bufferedWriter().use { it.write(requestBody) }
            // Reading responseCode after the body is written sends the request and waits for the
            // reply, within the 10-second connect and read limits.
            val responseCode = conn.responseCode
            statusCode.element = responseCode

            // Only headers whose lowercased name is in the repository's passthrough set are
            // logged. The null key that HttpURLConnection uses for the status line is skipped.
            conn.headerFields?.forEach { (key, values2) ->
                if (key != null && key.lowercase() in NativePasswordAuthRepository.passthroughHeaders) {
                    AppLogger.authWire(
                        "Alnevio.AuthWire",
                        "Login API <<< header: $key: ${values2.joinToString(", ")}",
                    )
                }
            }

            responseBody.element =
                if (responseCode in 200..299) {
                    conn.inputStream.bufferedReader().readText()
                } else {
                    null
                }
            // Exactly one body is filled: a 200 gives responseBody and a null errorBody, while a
            // 401 gives a null responseBody and whatever errorStream yields.
            errorBody.element =
                if (statusCode.element in 200..299) {
                    null
                } else {
                    // A missing error stream, or a failure while reading it, yields null instead
                    // of failing the call.
                    try {
                        conn.errorStream?.bufferedReader()?.readText()
                    } catch (e: Exception) {
                        null
                    }
                }
        } finally {
            conn.disconnect()
        }
    }
}
