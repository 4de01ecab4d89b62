/*
 * Fetches the latest message page for a session by calling loadLatestMessages with 320 and the
 * session id; the OrNull variant returns null without a call when the reference is null.
 */
package app.chat

import app.account.AccountApi
import app.chat.ConversationBodyReference
import app.model.ConversationMessagePage

internal suspend fun loadSessionTitle(
    accountApi: AccountApi,
    reference: ConversationBodyReference,
): ConversationMessagePage? = accountApi.loadLatestMessages(
    320,
    reference.sessionId,
)

internal suspend fun loadSessionTitleOrNull(
    reference: ConversationBodyReference?,
    accountApi: AccountApi,
): ConversationMessagePage? {
    if (reference == null) {
        return null
    }
    return loadSessionTitle(accountApi, reference)
}
