/*
 * Creates a ResumableSyncJob from the source, the request and null, and returns what
 * runCatchingSuspend yields for running it.
 */
package app.session3

import app.account.SecondaryApi
import app.coroutine.ResumableSyncJob
import app.parcel2.ParcelSource
import app.util.runCatchingSuspend

internal class ResourceLoader(
    private val source: ParcelSource,
    private val request: SecondaryApi,
) {
    suspend fun invokeSuspend(): Result<Any?> {
        val job = ResumableSyncJob(source, request, null)
        return runCatchingSuspend(job)
    }
}
