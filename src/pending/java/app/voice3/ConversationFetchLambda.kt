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

        // availableModels falls back to an empty list, so callers never get null for it. config
        // and systemInfo pass through unchanged.
        return VoiceSchedulerMetadata(
            config = configResponse.currentModelInfo,
            systemInfo = configResponse.threadId,
            availableModels = configResponse.availableModels ?: emptyList(),
        )
    }
}
