/*
 * Bundles optional callbacks: draft bootstrap and target changes receive the session holder and
 * controller, thread lifecycle events receive the thread, and the rest receive a String. All
 * default to null, so callers set only the ones they handle.
 */
package app.chat

import app.model.ConversationThread

internal data class ConversationDetailViewEvents(
    val onNewTaskDraftBootstrap: ((SessionHolder, SessionController) -> Unit)? = null,
    val onNewTaskTargetChange: ((SessionHolder, SessionController) -> Unit)? = null,
    val onThreadCreated: ((ConversationThread) -> Unit)? = null,
    val onCloudThreadCreated: ((ConversationThread) -> Unit)? = null,
    val onThreadUpdated: ((ConversationThread) -> Unit)? = null,
    val onThreadArchived: ((ConversationThread) -> Unit)? = null,
    val onThreadDeleted: ((String) -> Unit)? = null,
    val onInitialCloudSandboxBootConsumed: ((String) -> Unit)? = null,
    val onInitialFreshlyCreatedConsumed: ((String) -> Unit)? = null
)
