package app.chat

import app.model.AvailableModel
import app.model.ConversationThread
import app.session3.ConversationDetailEntryLoad

/**
 * A thread's composer metadata: what the composer offers for it (models, the current model, permission and plan
 * modes). Written for [EntryMetadataSaver]: its fields are the thread's own, a guess from
 * SessionController.refreshComposerMetadata ("models, permission modes, title").
 */
data class ComposerMetadata(
    val threadId: String? = null,
    val availableModels: List<AvailableModel>? = null,
    val currentModel: AvailableModel? = null,
    val permissionMode: String? = null,
    val availablePermissionModes: List<String>? = null,
    val planMode: Boolean? = null,
) {
    /** [other]'s set values win over this one's. */
    fun mergedWith(other: ComposerMetadata?): ComposerMetadata = if (other == null) this else ComposerMetadata(
        other.threadId ?: threadId,
        other.availableModels ?: availableModels,
        other.currentModel ?: currentModel,
        other.permissionMode ?: permissionMode,
        other.availablePermissionModes ?: availablePermissionModes,
        other.planMode ?: planMode,
    )

    /** The metadata for [thread]: what is set here, the rest from the thread. */
    fun forThread(thread: ConversationThread): ComposerMetadata = of(thread).mergedWith(copy(threadId = thread.id))

    fun applyTo(thread: ConversationThread): ConversationThread = thread.copy(
        availableModels = availableModels ?: thread.availableModels,
        currentModelInfo = currentModel ?: thread.currentModelInfo,
        permissionMode = permissionMode ?: thread.permissionMode,
        availablePermissionModes = availablePermissionModes ?: thread.availablePermissionModes,
        planMode = planMode ?: thread.planMode,
    )

    companion object {
        fun of(thread: ConversationThread): ComposerMetadata = ComposerMetadata(
            thread.id, thread.availableModels, thread.currentModelInfo, thread.permissionMode,
            thread.availablePermissionModes, thread.planMode,
        )
    }
}

/** Metadata composed at [composedAt], to be refreshed once older than [minAge] ms. */
data class ComposedComposerMetadata(val metadata: ComposerMetadata, val composedAt: Long, val minAge: Long)

/** Composes metadata over its [base] (empty until a load sets it). */
class ComposerMetadataComposer(var base: ComposerMetadata = ComposerMetadata()) {
    fun compose(metadata: ComposerMetadata, minAge: Long): ComposedComposerMetadata {
        base = metadata
        return ComposedComposerMetadata(metadata, System.currentTimeMillis(), minAge)
    }
}

/** The entry load's metadata: the session response's, once it arrived, else none. */
val ConversationDetailEntryLoad.composerMetadata: ComposerMetadata?
    get() = if (sessionResponse.isCompleted) {
        @OptIn(kotlinx.coroutines.ExperimentalCoroutinesApi::class)
        sessionResponse.getCompleted().getOrNull()?.let { ComposerMetadata.of(it) }
    } else null
