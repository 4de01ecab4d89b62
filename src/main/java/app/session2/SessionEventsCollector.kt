/*
 * Resolves each event record through the governor in order while summing timing into totalElapsed.
 * The resolved list then builds a timeline page, with nextAfterSequenceNumber overwritten by
 * startCursor.
 */
package app.session2

import app.cache.entity.ConversationEventRecord
import app.cache2.ConversationDao
import app.model.ConversationMessagePage
import app.timing.EventTiming
import com.alnevio.mobile.data.repositories.ConversationSupport

internal suspend fun List<ConversationEventRecord>.collectSessionEvents(
    before: Boolean,
    limit: Int,
    startCursor: Int?,
    governor: ConversationRepository3,
    dao: ConversationDao
): ConversationMessagePage {
    var totalElapsed = 0L
    // map runs in order, so each advance call sees the total from all earlier records, including
    // what resolveEvent added through its callback.
    val resolved = map { record ->
        totalElapsed += EventTiming.advance(record.createdAt, governor.timeOffset, totalElapsed)
        governor.resolveEvent(record, dao) { totalElapsed += it }
    }
    return ConversationSupport.buildTimelineState(resolved, before, limit).copy(nextAfterSequenceNumber = startCursor)
}
