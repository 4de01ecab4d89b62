package app.session2

import app.cache2.ConversationDao

// What AvailabilityStatus calls before it writes a thread's snapshot.
/** Stamps the cached thread [threadId] as used now, as a sync does before it writes to the thread. */
internal suspend fun prepareThread(dao: ConversationDao, threadId: String) = CommonUtils.refreshSession(dao, threadId)
