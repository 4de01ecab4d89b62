/*
 * Renders the bottom sheet as a composable function object that picks one panel from its
 * constructor values. An attachment shows the device list. Otherwise a file draft shows the
 * environment panel, or the preview flag shows the list panel. Failing all three, the catalog
 * state read from composerState chooses between a placeholder, the environment list and an error
 * view.
 */
package app.chat

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.chat.ui.ForwardingCallback
import app.diagnostics.ComposerState2
import app.diagnostics.ComposerState3
import app.diagnostics.ComposerState4
import app.diagnostics.ComposerState5
import app.benefits.DispatchFunction
import app.layout.SheetScope
import app.model.RemoteEnvironment
import app.chat.EnvironmentViewModel as ComposerState

class BottomSheetContent2(
    private val attachment: RemoteEnvironment?,
    private val composerState: ComposerState,
    private val onDismiss: (Any?) -> Unit,
    private val fileDraft: RemoteEnvironment?,
    onAction: () -> Unit,
    layoutDensity: Any?,
    private val showFilePreview: Boolean,
    private val filePreview: RemoteEnvironment?,
    private val fileName: String,
    private val onRetry: (Any?) -> Unit,
    private val fileId: String,
    private val onRemove: (Any?) -> Unit,
    private val onAdd: (Any?) -> Unit,
    private val onAddClick: () -> Unit,
) : @Composable (SheetScope) -> Unit {
    @Composable
    override fun invoke(scope: SheetScope) {
        // Branch order sets priority: a non-null attachment wins even when a file draft or preview
        // is also present.
        if (attachment != null) {
            DeviceListContent(composerState, attachment, onDismiss)
        } else if (fileDraft != null) {
            EnvironmentPanel(fileDraft)
        } else if (showFilePreview) {
            // filePreview is asserted non-null, so showFilePreview must only be true together with
            // a filePreview, or this throws NullPointerException.
            EnvironmentListPanel(filePreview!!, fileName, onRetry)
        } else {
            when (val value = composerState.getCatalog()) {
                is ComposerState2, is ComposerState3 -> EmptyPlaceholder()

                is ComposerState4 -> {
                    // remember keeps these wrappers across recompositions until their key changes.
                    val remove = remember(onRemove) { ForwardingCallback(8, onRemove) }
                    val select = remember(composerState) { DispatchFunction(26, composerState) }
                    EnvironmentList(composerState, fileId, remove, onAdd, select, onAddClick)
                }

                is ComposerState5 -> {
                    val error = value.error
                    DeviceInfo(
                        error.title, error.message,
                        remember(composerState) { EventsPage(composerState, 2) },
                    )
                }
            }
        }
    }
}
