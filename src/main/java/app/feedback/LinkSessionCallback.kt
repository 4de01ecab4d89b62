package app.feedback

import kotlinx.coroutines.CancellableContinuation
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Resumes [LinkSessionCall] with the status, the Set-Cookie values and the request id of the
 * answer, or with the failure. It shares [cancelled] with the call's cancellation handler: only the
 * first of them to set it acts.
 */
internal class LinkSessionCallback(
    private val cancelled: AtomicBoolean,
    private val continuation: CancellableContinuation<AuthCookieResponse>,
) : Callback {
    override fun onResponse(call: Call, response: Response) {
        val answer = response.use { AuthCookieResponse(it.code, it.headers("Set-Cookie"), it.header("X-Request-Id")) }
        if (cancelled.compareAndSet(false, true)) continuation.resume(answer)
    }

    override fun onFailure(call: Call, e: IOException) {
        if (cancelled.compareAndSet(false, true)) continuation.resumeWithException(e)
    }
}
