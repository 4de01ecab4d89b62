/*
 * Refreshes one page through the repository and feeds results to a PageLoadCollector.
 */
package app.cytalio

import com.alnevio.mobile.features.qbot.QbotPage

internal class PageLoader(private val repo: QbotRepository, private val request: QbotPageQuery, private val listener: SourceQueryJobs) {
    suspend operator fun invoke(): QbotPage {
        return runCatching {
            repo.refresh(request, PageLoadCollector(listener)::collect)
        }.getOrElse {
            // Fails firstPage with the same error so anyone awaiting it is released, then rethrows
            // to this caller.
            listener.firstPage.completeExceptionally(it)
            throw it
        }
    }
}
