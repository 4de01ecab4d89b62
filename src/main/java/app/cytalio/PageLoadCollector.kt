package app.cytalio

import com.alnevio.mobile.features.qbot.QbotPage

/**
 * Handles a [QbotPage] delivered to [owner]: marks the owner as started,
 * hands the page to [SourceQueryJobs.firstPage] and then suspends on [SourceQueryJobs.consumed].
 */
internal class PageLoadCollector(
    private val owner: SourceQueryJobs
) {
    suspend fun collect(page: QbotPage) {
        owner.started.set(true)
        owner.firstPage.complete(page)
        // The page is handed over before suspending on consumed, and started is set before either
        // step, so started is already true while the page is processed.
        owner.consumed.await()
    }
}
