/*
 * Holds the arguments for one loadSession call and forwards them on run(), passing the callback's
 * id rather than the callback.
 */
package app.session2

import app.cache2.UserCacheDaoLease

/** job for [ConversationRepository3.loadSession]. */
internal class LoadSessionJob(
  private val store: ConversationRepository3,
  private val sessionId: String,
  private val mode: Int,
  private val filter: UserCacheDaoLease,
  private val source: StartCallback,
) {
  suspend fun run(): Any? = store.loadSession(sessionId, mode, filter, source.id)
}
