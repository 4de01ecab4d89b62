/*
 * Posts an empty request with a bearer token to the link-session endpoint and suspends until the
 * callback yields an AuthCookieResponse. The endpoint is parsed by both java.net.URI and OkHttp
 * and is used only when both agree it is plain HTTPS on port 443 with the exact path. A shared
 * cancelled flag links the cancel handler and the callback.
 */
package app.feedback

import app.diagnostics.AppLogger
import java.net.URI
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Request

internal class LinkSessionCall(
    private val stateHolder: ApiHttpClientFactory,
    private val endpoint: String,
    private val bearerToken: String,
) {
    suspend fun run(): AuthCookieResponse {
        val uri = try {
            URI(endpoint)
        } catch (ex: Exception) {
            // The message is fixed and the cause is not attached, so the endpoint text is not
            // carried along.
            throw IllegalArgumentException("Invalid link-session endpoint")
        }
        // toHttpUrlOrNull returns null instead of throwing, and the check below turns a null into
        // the same error.
        val validatedUrl = endpoint.toHttpUrlOrNull()
        // Only the exact HTTPS link-session path on the default port, without credentials, query or fragment.
        if (!uri.scheme.equals("https", ignoreCase = true) ||
            uri.isOpaque ||
            uri.rawAuthority == null ||
            uri.rawAuthority.contains('@') ||
            uri.rawUserInfo != null ||
            (uri.port != -1 && uri.port != 443) ||
            uri.rawPath != "/api/v1/auth/link-session" ||
            uri.rawQuery != null ||
            uri.rawFragment != null ||
            validatedUrl == null ||
            validatedUrl.scheme != "https" ||
            validatedUrl.port != 443 ||
            validatedUrl.username.isNotEmpty() ||
            validatedUrl.password.isNotEmpty() ||
            validatedUrl.encodedPath != "/api/v1/auth/link-session"
        ) {
            throw IllegalArgumentException("Invalid link-session endpoint")
        }
        // Checked before the token goes into a header; the failure message leaves the token out.
        require(ApiHttpClientFactory.TOKEN_PATTERN.matches(bearerToken)) { "Invalid bearer credential" }

        val request = Request.Builder()
            .url(validatedUrl)
            .header("Authorization", "Bearer $bearerToken")
            .post(EmptyRequestBody())
            .build()

        AppLogger.info("Beacon.Auth", "link_session_http stage=request", null)

        val httpCall =
            try {
                stateHolder.client.newCall(request)
            } catch (ex: Exception) {
                throw AuthTransportException("Restricted auth transport failed")
            }

        return suspendCancellableCoroutine<AuthCookieResponse> { cont ->
            val cancelled = AtomicBoolean(false)
            @Suppress("UNCHECKED_CAST")
            cont.invokeOnCancellation(
                LinkSessionCancelHandler(httpCall, cancelled) as (Throwable?) -> Unit,
            )
            val callback = LinkSessionCallback(cancelled, cont)
            try {
                httpCall.enqueue(callback)
            } catch (ex: Exception) {
                // An enqueue failure goes through the same callback path as a transport failure
                // instead of being thrown out of the coroutine block.
                callback.onFailure(httpCall, AuthTransportException("Restricted auth transport failed"))
            }
        }
    }
}
