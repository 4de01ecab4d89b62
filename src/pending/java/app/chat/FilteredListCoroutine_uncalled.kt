// Moved whole, line for line: built only by app.ui3.DrawerContent variant 2, which no file builds
// (that variant moved to the uncalled piece beside DrawerContent). Out of the build.
package app.chat

import app.callbacks.LocalizationHandler
import app.diagnostics.AppLocalization
import app.model.ConversationThread
import app.model.EnvironmentType
import app.model.VmTimelineItem
import kotlinx.coroutines.coroutineScope

class FilteredListCoroutine(
    private val owner: RepositoryHost,
    private val onAction: VmTimelineItem,
    private val onCopied: Map<String, List<ContextAttachmentAttachment>?>,
    private val item: String,
    private val searchMatches: ConversationThread?,
    private val query: AppLocalization,
) {
    suspend fun run(sink: Function1<Any?, Unit>) {

        // A missing key and a null list both become an empty list.
        val attachmentList = onCopied[onAction.turnKey()]
        val list = attachmentList ?: emptyList()
        // False when searchMatches is null or has a different environment type.
        val boolean = searchMatches?.environmentType == EnvironmentType.EDITOR_AGENT
        val conditionalLoadTask = LocalizationHandler(4, query)
        // Every collected value is forwarded through sink by the copy task.
        coroutineScope(
            CopyPageTask(
                owner,
                onAction,
                list,
                item,
                boolean,
                conditionalLoadTask,
                sink,
                null
            )
        )
    }
}
