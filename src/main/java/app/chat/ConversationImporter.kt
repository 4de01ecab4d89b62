/*
 * Imports a conversation into a new session through ComposeRenderers.importConversationData,
 * reading the session key from the supplier at call time.
 */
package app.chat

import android.content.Context
import androidx.compose.runtime.MutableState
import app.model.ArtifactListItem

// ========== handleImportConversation 引入的状态回调 ==========

// === Methods ===
internal suspend fun importConversationAsNewSession(
    context: Context,
    workspace: ArtifactListItem,
    eventLogger: (Any?, Any?, Any?) -> Any?,
    sessionKeySupplier: () -> String,
    workspaceUri: String,
    title: String,
    loadingState: MutableState<Boolean>,
) {
    try {
        ComposeRenderers.importConversationData(
            context = context,
            workspace = workspace,
            importer = eventLogger,
            todayKey = sessionKeySupplier.invoke(),
            workspaceUri = workspaceUri,
            title = title,
        )
    } finally {
        // This sits in finally so the loading flag returns to false when the import returns,
        // throws or is cancelled; any exception still reaches the caller.
        loadingState.value = false
    }
}
