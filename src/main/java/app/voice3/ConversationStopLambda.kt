/*
 * Stops the given conversation by passing its id straight to the account API.
 */
package app.voice3

import app.account.AccountApi

/**
 * 停止会话的用例实现。
 */
internal class ConversationStopLambda(
    private val repository: AccountApi,
) {
    suspend operator fun invoke(conversationId: String) {
        repository.stopConversation(conversationId)
    }
}
