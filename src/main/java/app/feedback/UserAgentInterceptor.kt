/*
 * Rewrites each outgoing request's User-Agent header with the value the provider derives from the
 * current one, then passes the request on.
 */
package app.feedback

import app.auth3.AuthSessionInitializer
import okhttp3.Interceptor
import okhttp3.Response
import java.util.concurrent.atomic.AtomicBoolean

class UserAgentInterceptor(
    private val userAgent: UserAgentProvider,
    private val environment: AuthSessionInitializer,
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val current = request.header("User-Agent")
        // current is null when the request has no User-Agent; header() then replaces any existing
        // value rather than adding a second.
        val userAgent = this.userAgent.appendUserAgent(current)
        val requestBuilder = request.newBuilder()
            .header("User-Agent", userAgent)

        return chain.proceed(requestBuilder.build())
    }

    companion object {
        @Volatile
        private var unused: AtomicBoolean = AtomicBoolean(false)
    }
}
