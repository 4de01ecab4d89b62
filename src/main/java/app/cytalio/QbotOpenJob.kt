/*
 * Opens a warm session for one bot by refreshing its profile and then bundling it with query jobs
 * for a default page query, the current connectivity and the given completion job. The entry check
 * runs before and after the refresh, each time with a budget of 15, and a failed check ends the
 * open with a CancellationException.
 */
package app.cytalio

import app.common.QbotOperationBudget
import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CompletableJob

class QbotOpenJob(
    private val entryCheck: ExecuteRequestContinuation,
    private val prefetch: SessionPrefetcher,
    private val botId: String,
    private val scope: CoroutineScope,
    private val sink: CompletableJob,
) : suspend (CoroutineScope) -> QbotWarmSession {
    override suspend operator fun invoke(coroutineScope: CoroutineScope): QbotWarmSession {
        if (!entryCheck(QbotOperationBudget(15))) {
            throw CancellationException("QBot entry expired")
        }
        val session = prefetch.store.refreshProfile(botId)
        if (!entryCheck(QbotOperationBudget(15))) {
            throw CancellationException("QBot entry expired")
        }
        return QbotWarmSession(
            session,
            SourceQueryJobs(
                scope,
                session,
                QbotPageQuery(),
                prefetch.connectivity.isAvailable(),
            ),
            sink,
        )
    }
}
