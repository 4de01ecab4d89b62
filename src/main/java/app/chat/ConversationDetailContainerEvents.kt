/*
 * Groups five optional callbacks, each taking a ConversationThread, so a detail container can
 * report thread updates, archiving, deletion and consumed initial flags.
 */
package app.chat

import app.model.ConversationThread

internal data class ConversationDetailContainerEvents(
    val onThreadUpdated: ((ConversationThread) -> Unit)?,
    val onThreadArchived: ((ConversationThread) -> Unit)?,
    val onThreadDeleted: ((ConversationThread) -> Unit)?,
    val onInitialCloudSandboxBootConsumed: ((ConversationThread) -> Unit)?,
    val onInitialFreshlyCreatedConsumed: ((ConversationThread) -> Unit)?
)
