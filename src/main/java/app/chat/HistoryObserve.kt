package app.chat

import app.account.SecondaryApi
import app.model.VmHistoryScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * The session's updates as collectFlow (CollectFlowCoroutine) observes them: one number a polled page (its turn
 * count), on which StateCollector6 kind 5 prefetches the turn's items again. A guess from the name and the one
 * caller: no file holds the body; it rides on [SecondaryApi.pollSession].
 */
internal fun SecondaryApi.observe(scope: VmHistoryScope): Flow<Long> = pollSession(scope).map { it.turns.size.toLong() }
