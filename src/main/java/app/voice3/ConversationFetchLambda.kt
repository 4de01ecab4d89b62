package app.voice3

import app.account.AccountApi

/**
 * 获取可用模型列表与当前配置的用例实现。
 */
internal class ConversationFetchLambda(
    private val repository: AccountApi,
) {
    suspend operator fun invoke(conversationId: String): VoiceSchedulerMetadata {
        val configResponse = repository.fetchConversationConfig(conversationId)

        // availableModels falls back to an empty list, so callers never get null for it. The model
        // and the session id pass through unchanged.
        return VoiceSchedulerMetadata(
            currentModel = configResponse.currentModelInfo,
            sessionID = configResponse.threadId,
            availableModels = configResponse.availableModels ?: emptyList(),
        )
    }
}
