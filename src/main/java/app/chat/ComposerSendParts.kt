package app.chat

import android.content.Context
import androidx.compose.runtime.MutableState
import app.model.RemoteEnvironment
import kotlinx.coroutines.CoroutineScope
import platform.ComposerHost

// The composer send's two kinds in the shape ComposerSendHandler calls them: kind 0 is
// the conversation send (runConversationSend), kind 1 a project picked for the new task (EnvironmentLoader's form).

/** The new task's GitHub access as the composer's project pick reads it: the new task's target. */
typealias GitHubAccessState = NewTaskTarget

/** The environment sheet the composer's project pick applies its selection to. */
typealias ComposerPanelState = EnvironmentViewModel

/** The composer's project picker; [close] lowers its flag. */
internal class ProjectPicker(private val open: MutableState<Boolean>) {
    fun close() {
        open.value = false
    }
}

/** The controller's selected environment, as the project pick reads it (`workspace.current()`). */
internal class ComposerWorkspace(private val controller: SessionController) {
    fun current(): RemoteEnvironment? = controller.chatSession.selectedEnvironment
}

internal val SessionController.workspace: ComposerWorkspace get() = ComposerWorkspace(this)

/** The drafts split into images and files as the composer queues them ([DeviceScreens.splitAttachments]). */
internal fun splitAttachments(images: List<*>, files: List<*>): NormalizedAttachmentDrafts =
    DeviceScreens.splitAttachments(images.filterIsInstance<ConversationImageDraft>(), files.filterIsInstance<ConversationFileDraft>())

/** The conversation send of ComposerSendHandler kind 0, run by [runConversationSend] with its values in order. */
@Suppress("UNCHECKED_CAST")
internal fun ConversationSendFlow(
    snapshot: PreparedAttachmentSnapshot,
    controller: SessionController,
    text: String,
    onText: Function1<*, *>,
    onImages: Function1<*, *>,
    onFiles: Function1<*, *>,
    images: ArrayList<*>,
    scope: CoroutineScope,
    files: ArrayList<*>,
    textState: MutableState<*>,
    store: ComposerHost,
    cacheGeneration: Long?,
    context: Context,
    imageState: MutableState<*>,
    fileState: MutableState<*>,
): suspend CoroutineScope.() -> Unit = {
    runConversationSend(
        snapshot, controller as ConversationViewModel, text, onText as (String) -> Unit,
        onImages as (List<ConversationImageDraft>) -> Unit, onFiles as (List<FileAttachment>) -> Unit,
        images as ArrayList<Any?>, files as ArrayList<Any?>, textState as MutableState<Any?>, context, scope,
        imageState as MutableState<Any?>, store, cacheGeneration?.toString() ?: controller.getCurrentSessionId().orEmpty(),
        fileState as MutableState<Any?>,
    )
}

/** A picked environment applied as the new task's target ([applyEnvironmentSelectionDefault]). */
@Suppress("UNCHECKED_CAST")
internal fun effectiveGithubGranted(
    controller: SessionController,
    environments: List<*>,
    save: Function2<*, *, *>,
    access: GitHubAccessState,
    panel: ComposerPanelState,
    onResult: Function1<*, *>,
    environment: RemoteEnvironment,
): NewTaskTarget = applyEnvironmentSelectionDefault(
    controller, environments as List<RemoteEnvironment>, save, access, panel, onResult as (String?) -> Any?, environment,
)

/** The GitHub picker's selection and query cleared ([closeGitHubPicker]). */
@Suppress("UNCHECKED_CAST")
internal fun resetPanels(selection: MutableState<*>, query: MutableState<*>) =
    closeGitHubPicker(selection as MutableState<Any?>, query as MutableState<String>)

/** The environment picker closed over the session's new selection ([closeEnvironmentPicker]). */
@Suppress("UNCHECKED_CAST")
internal fun syncComposerState(
    panel: ComposerPanelState,
    holder: SessionHolder,
    controller: SessionController,
    pickerOpen: MutableState<*>,
    gitHubPickerOpen: MutableState<Boolean>,
    selection: MutableState<*>,
    query: MutableState<*>,
    clearPending: Boolean,
) = closeEnvironmentPicker(
    panel, holder, controller, pickerOpen as MutableState<Boolean>, gitHubPickerOpen, selection as MutableState<Any?>,
    query as MutableState<Any?>, clearPending,
)
