package app.automation

import app.diagnostics.EncryptedPrefsStore

/*
 * What the account cleanup (AutomationAccountCleanup) calls under other names.
 */

/** Clears the deleted account's automation data (clearUserDataCoroutine). */
internal suspend fun AutomationSessionRepository.clearUserData(aid: String) = clearUserDataCoroutine(aid)

/** Removes a stored value at once, as the reconciler's own writes commit at once. */
internal fun EncryptedPrefsStore.delete(key: String) = removeCommit(key)
