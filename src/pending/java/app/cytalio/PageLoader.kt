package app.cytalio

import com.alnevio.mobile.features.qbot.QbotPage

internal class PageLoader(private val repo: QbotRepository, private val request: QbotPageQuery, private val listener: PageLoadListener) {
    suspend operator fun invoke(): QbotPage {
        // A failure is reported to the listener's result and then rethrown, so callers still see
        // it.
        return runCatching {
            (repo as QbotRepositoryImpl).cachePage(request = request, emit = PageLoadCollector(listener, null))
        }.getOrElse {
            listener.result.fail(it)
            throw it
        }
    }
}
