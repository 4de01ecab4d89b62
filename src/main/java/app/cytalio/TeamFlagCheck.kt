/*
 * Reads the user's team flag from account preferences under a key built from the user id and base
 * with ".qteam" appended.
 */
package app.cytalio

import app.session.UserSession
import kotlinx.coroutines.CoroutineScope

class TeamFlagCheck(
    val repository: QbotRepository,
    val session: UserSession,
    val base: String,
) : suspend (CoroutineScope) -> Boolean {
    override suspend fun invoke(scope: CoroutineScope): Boolean {
        val accountPrefs = repository.accountPrefs
        val userId = session.userId
        val value = accountPrefs.store.get(QbotAccountPrefs.key(userId, base) + ".qteam")
        // Only the exact string "1" counts as set; any other value, including null, gives false.
        return value == "1"
    }
}
