/*
 * Looks up a thread by key and returns its environment type, or null.
 */
package app.chat

import app.cache2.ConversationDao

class ResultFetcher(
    private val key: String,
) {
    suspend fun fetch(service: ConversationDao): String? {
        return service.getThread(key)?.environmentType
    }
}
