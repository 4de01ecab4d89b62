package app.cytalio

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.update

/** The account and service a qbot profile stream follows (one thing with [SourceKey]: its scope is the account). */
typealias ProfileSource = SourceKey

/**
 * The state the qbot profile stream's events act on (SseEventProcessor mode 1): the [profileCache] their deletes
 * update and the [source] the stream follows now; events of a replaced source are ignored.
 */
class QbotProfileEventsCollector(val profileCache: ProfileCache) {
    @Volatile
    var source: ProfileSource? = null

    /** Events may have been missed: every observer of the cache reloads. */
    fun invalidate() {
        profileCache.versionCounter.update { it + 1L }
    }

    companion object {
        fun isSourceCurrent(collector: QbotProfileEventsCollector, source: ProfileSource): Boolean = collector.source == source
    }
}

/** The profile requests a stream event asks for (the processor's QbotProfileSync.requestProfile). */
object QbotProfileRequests {
    /** Queues a fresh load of [botId]'s profile in [pendingBotIds] and marks a refresh as asked for. */
    fun requestProfile(pendingBotIds: LinkedHashSet<String>, refreshRequested: Ref.BooleanRef, botId: String) {
        pendingBotIds.add(botId)
        refreshRequested.element = true
    }
}
