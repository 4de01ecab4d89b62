/*
 * Runs one blocking HTTP call for the stored request and writes the status code and body text into
 * shared reference cells that the caller reads afterwards.
 */
package app.session2

import kotlin.jvm.internal.Ref
import okhttp3.Request

class CacheEntryReader(
    private val owner: SsoAuthClient,
    private val cacheKey: Request,
    private val statusCodeRef: Ref.IntRef,
    private val bodyRef: Ref.ObjectRef<String>
) : Function0<Unit> {
    override fun invoke() {
        val response = owner.httpClient.newCall(cacheKey).execute()
        response.use {
            statusCodeRef.element = it.code
            bodyRef.element = it.body?.string() ?: ""
        }
    }
}
