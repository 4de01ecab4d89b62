package app.chat

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.ui.platform.testTag
import app.model.VoiceInputEvent
import kotlinx.coroutines.launch

// Owners written from the calls of the chat screens' frames; the guesses are named in README.

/**
 * The selected artifact's viewer intents, as EffectLaunchCoroutine reads them under the name LazyKeyProvider: the
 * intent the viewer shows next ([uiIntent], snapshot state) and the project viewer it opens ([showProjectViewer]).
 */
internal class ArtifactViewerIntents {
    var uiIntent: Any? by mutableStateOf(null)
    var projectViewer: Any? by mutableStateOf(null)
        private set

    fun showProjectViewer(target: Any?) {
        projectViewer = target
    }
}

/**
 * One intent of [ArtifactViewerIntents] handled (EffectLaunchCoroutine's collector): a null intent does nothing; any
 * other becomes the viewer's result and opens the project viewer over it, and the intent is taken (guess).
 */
internal fun SessionDispatcher(
    intent: Any?,
    artifactLoader: ArtifactViewerIntents,
    viewerResult: MutableState<Any?>,
    showProjectViewer: (Any?) -> Unit,
) {
    if (intent == null) return
    viewerResult.value = intent
    showProjectViewer(intent)
    if (artifactLoader.uiIntent === intent) artifactLoader.uiIntent = null
}

/**
 * The composer's voice input as FlowCollectJob reads it under the name LazyKeyProvider: the recognizer's latest
 * [event] (snapshot state, so the collector sees each new one) and the id of the recognition session it belongs to.
 */
internal class VoiceInputEvents {
    var event: VoiceInputEvent? by mutableStateOf(null)
    var sessionId: Any? by mutableStateOf(null)

    /** The event to apply now; the marker, view model and states are the collector's (read by none here). */
    fun currentEvent(
        marker: VoiceCancelMarker,
        viewModel: ConversationViewModel,
        pendingTranscript: MutableState<Any?>,
        cancelledSessionId: MutableState<Any?>,
    ): Any? = event
}

/**
 * The id of the voice session the user cancelled (FlowCollectJob reads it under the name WindowPositioner): its
 * transcripts are dropped by ConversationViewModel.
 */
internal class VoiceCancelMarker {
    private var cancelledSessionId: Any? = null

    fun getCancelledSessionId(): Any? = cancelledSessionId

    fun cancel(sessionId: Any?) {
        cancelledSessionId = sessionId
    }

    /**
     * A partial transcript of [sessionId] arrived: a session other than the cancelled one clears the mark (a new
     * recognition began; guess). Returns the mark now held.
     */
    fun setCancelledSessionId(pendingTranscript: MutableState<Any?>, sessionId: Any?): Any? {
        if (sessionId != null && sessionId != cancelledSessionId) cancelledSessionId = null
        return cancelledSessionId
    }
}

/**
 * A composer host's slot (ComposerHostContent's kind), as ComposerContent2 implements it under the name
 * AnalyticsSink: [renderComposer] draws the slot in the host's column.
 */
internal interface ComposerSlot : @androidx.compose.runtime.Composable (androidx.compose.foundation.layout.ColumnScope, ConversationComposerHostActions) -> Unit {
    @androidx.compose.runtime.Composable
    fun renderComposer(scope: androidx.compose.foundation.layout.ColumnScope, actions: ConversationComposerHostActions)

    @androidx.compose.runtime.Composable
    override fun invoke(scope: androidx.compose.foundation.layout.ColumnScope, actions: ConversationComposerHostActions) =
        renderComposer(scope, actions)
}

/** [DeviceScreens.turnActivity] with the panel's setters as the frames hand them (StateSetter kinds 23 and 24). */
@androidx.compose.runtime.Composable
internal fun DeviceScreens.turnActivity(
    activity: app.model.ConversationTurnActivity,
    tab: PanelTab,
    onSelectTab: (Any?) -> Any?,
    onOpenAgent: (Any?) -> Any?,
    enabled: Boolean,
    modifier: androidx.compose.ui.Modifier,
) = turnActivity(activity, tab, { onSelectTab(it) }, { agent: app.model.Agent2 -> onOpenAgent(agent) }, enabled, modifier)

/** The table group a chunk belongs to (ChunkLayout's name for [ArtifactMarkdownChunk.tableGroup]). */
internal val ArtifactMarkdownChunk.table: MarkdownTableGroup? get() = tableGroup

/** The index of the table a chunk belongs to (ChunkLayout's name for [ArtifactMarkdownChunk.tableId]). */
internal val ArtifactMarkdownChunk.tableIndex: Int? get() = tableId

/** A table group as one render segment: its header and body rows as markdown table text. */
internal fun MarkdownTableGroup.segment(): MarkdownRenderSegment = MarkdownRenderSegment(render(), BlockKind.TABLE)

/**
 * This segment followed by [other], as one segment of [other]'s kind (a table chunk's lead text and its table): a
 * blank side adds nothing (guess: the chunk's text comes first).
 */
internal fun MarkdownRenderSegment.merge(other: MarkdownRenderSegment): MarkdownRenderSegment = when {
    text.isBlank() -> other
    other.text.isBlank() -> this
    else -> MarkdownRenderSegment(text.trimEnd('\n') + "\n" + other.text, other.kind)
}

/** A plan's chunks as ChunkLayout lays them out: a plain text chunk (the written plan's kind) becomes a text chunk. */
internal val ArtifactMarkdownDocumentPlan.renderChunks: List<ArtifactMarkdownChunk>
    get() = chunks.map { it as? ArtifactMarkdownChunk ?: ArtifactMarkdownChunk(MarkdownRenderSegment(it.toString(), BlockKind.TEXT)) }

/**
 * One chunk of a markdown document drawn as the app draws markdown ([segment], the chunk's text merged with its
 * table's): selectable when [isInternalSelectionEnabled]. [chunkIndex] tags it; [isSelected] (the document selected
 * as a whole) leaves the text to the outer selection.
 */
@androidx.compose.runtime.Composable
internal fun ArtifactChunkContent(
    chunk: ArtifactMarkdownChunk,
    segment: MarkdownRenderSegment,
    chunkIndex: Int,
    isSelected: Boolean,
    isInternalSelectionEnabled: Boolean,
) {
    MarkdownText(
        segment.text,
        androidx.compose.ui.Modifier.fillMaxWidth().testTag("markdown.chunk.$chunkIndex"),
        selectable = isInternalSelectionEnabled && !isSelected,
    )
}

/** The screen's resource navigator as ArtifactSheetContent provides it again inside the sheet (LocalResourceNavigator). */
typealias SessionBinding = Any?

/** The VM resource sheet's root selection (ArtifactSheetContent's artifactsState), shown when the stack is empty. */
typealias ArtifactsState = VmResourceSelection

/**
 * The onResize that a visualization gets inside the resource sheet (ArtifactSheetContent, kind 27): the sheet sizes
 * itself, so a visualization's resize request is dropped (guess).
 */
internal class ResizeHandler(private val kind: Int) : (Any?) -> Unit {
    override fun invoke(size: Any?) = Unit
}

/**
 * The item callbacks the resource sheet's content reads, provided again inside the sheet (ArtifactSheetContent): with
 * no screen providing them, a call does nothing.
 */
val CallbacksLocal = androidx.compose.runtime.staticCompositionLocalOf<(Any?, Any?, Any?) -> Any?> { { _, _, _ -> null } }

/** The environment catalog's retry (BottomSheetContent2, kind 2): loads the catalog again on the view model's scope. */
internal class EventsPage(private val viewModel: EnvironmentViewModel, private val kind: Int) : () -> Unit {
    override fun invoke() {
        viewModel.scope.launch { viewModel.loadEnvironments() }
    }
}

/** [EnvironmentList] with the select and add-project callbacks as the sheet's frames hand them (ForwardingCallback, DispatchFunction). */
@androidx.compose.runtime.Composable
internal fun EnvironmentList(
    viewModel: EnvironmentViewModel,
    mode: String?,
    onSelectProject: (Any?) -> Any?,
    onAddDevice: (app.model.RemoteEnvironment) -> Unit,
    onAddProject: (Any?) -> Any?,
    onBack: () -> Unit,
) = EnvironmentList(viewModel, mode, { env: app.model.RemoteEnvironment -> onSelectProject(env); Unit }, onAddDevice, { env: app.model.RemoteEnvironment -> onAddProject(env); Unit }, onBack)

/** The revision of the composer's text (ComposerEffect's name for [app.chat.ui.EditorState.revision]). */
internal val app.chat.ui.EditorState.textRevision: Long get() = revision
