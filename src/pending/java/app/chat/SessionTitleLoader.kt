package app.chat

import app.account.AccountApi
import app.chat.ConversationBodyReference

internal suspend fun loadSessionTitle(
    accountApi: AccountApi,
    reference: ConversationBodyReference,
): String? = accountApi.fetchSessionTitle(
    320,
    reference.sessionId,
)

/**
 * Null reference yields null without calling the account API.
 */
internal suspend fun loadSessionTitleOrNull(
    reference: ConversationBodyReference?,
    accountApi: AccountApi,
): String? {
    if (reference == null) {
        return null
    }
    return loadSessionTitle(accountApi, reference)
}
