/*
 * Downloads an HTTPS resource into a file by turning OkHttp's asynchronous callback into a
 * suspending call. It uses a copy of the shared client with every interceptor, authenticator,
 * event listener and cookie removed, with redirects between HTTP and HTTPS refused, and with each
 * call limited to 120 seconds; writing the file and checking sizes are left to
 * FileDownloadCallback.
 */
package app.feedback

import java.io.File
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Authenticator
import okhttp3.CookieJar
import okhttp3.EventListener
import okhttp3.Headers
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request

internal class ArtifactClient(client: OkHttpClient) {
    private val httpClient: OkHttpClient =
        client.newBuilder().apply {
            interceptors().clear()
            networkInterceptors().clear()
            authenticator(Authenticator.NONE)
            proxyAuthenticator(Authenticator.NONE)
            eventListener(EventListener.NONE)
            cookieJar(CookieJar.NO_COOKIES)
            followSslRedirects(false)
            callTimeout(120L, TimeUnit.SECONDS)
        }.build()

    suspend fun downloadToFile(url: String, file: File, maxBytes: Long, expectedBytes: Long?) {
        val parsedUrl = url.toHttpUrl()
        // Rejects non-HTTPS URLs and any URL with embedded user info; toHttpUrl already throws on
        // malformed input.
        require(parsedUrl.isHttps && parsedUrl.username.isEmpty() && parsedUrl.password.isEmpty())
        require(maxBytes > 0L)
        // Asking for identity encoding stops OkHttp from transparently gunzipping, so byte counts
        // refer to the body as sent.
        val request =
            Request.Builder()
                .url(parsedUrl)
                .headers(
                    Headers.Builder().apply { set("Accept-Encoding", "identity") }.build(),
                )
                .get()
                .build()
        suspendCancellableCoroutine<Unit> { continuation ->
            val httpCall = httpClient.newCall(request)
            continuation.invokeOnCancellation(
                { httpCall.cancel() },
            )
            httpCall.enqueue(
                FileDownloadCallback(file, continuation, maxBytes, expectedBytes),
            )
        }
    }
}
