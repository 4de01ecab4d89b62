/*
 * Carries optional conversation metadata, from model and permission mode to execution status,
 * title and plan steps. Every field defaults to null, so an instance can set only some fields.
 */
package app.model

data class ConversationMetadataUpdate(
    val currentModelId: String? = null,
    val availableModels: List<Any>? = null,
    val currentPermissionMode: String? = null,
    val availablePermissionModes: List<Any>? = null,
    val currentPlanMode: Boolean? = null,
    val executionStatus: String? = null,
    val composerQueueCapability: ComposerQueueCapability? = null,
    val title: String? = null,
    val planId: String? = null,
    val planSteps: List<Any>? = null
)
