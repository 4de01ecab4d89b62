package app.cytalio

import com.alnevio.mobile.features.qbot.QbotPage

/**
 * Handles a [QbotPage] delivered to [owner]: marks the owner as started,
 * hands the page to [SourceQueryJobs.ready] and then suspends on [SourceQueryJobs.done].
 */
private class PageLoadCollector(
    private val owner: SourceQueryJobs
) {
    suspend fun collect(page: QbotPage) {
        owner.started.set(true)
        owner.ready.Z(page)
        // The page is handed over before suspending on done, and started is set before either
        // step, so started is already true while the page is processed.
        owner.done.z()
    }
}
