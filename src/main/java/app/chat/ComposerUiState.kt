package app.chat

import android.net.Uri
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.Dp
import app.ui.ThemeColors

/**
 * The idle composer's state as its layout (PlanItemContent) reads it: the text and send flags,
 * the attachments, the run in progress and the plan and spec modes.
 */
data class ComposerUiState(
    val input: Input,
    val attachments: Attachments = Attachments(),
    val run: Run = Run(),
    val modes: Modes = Modes(),
) {
    data class Input(
        val text: String,
        val canSend: Boolean = true,
        val isBusy: Boolean = false,
        val isStopping: Boolean = false,
        val isExpanded: Boolean = false,
        val hasQueuedMessages: Boolean = false,
        /** A send while busy queues the message instead of waiting. */
        val queueOnSend: Boolean = false,
    )

    data class Attachments(
        val files: List<ConversationFileDraft> = emptyList(),
        val images: List<ConversationImageDraft> = emptyList(),
        val isUploading: Boolean = false,
        val isImageSelectionActive: Boolean = false,
        val selectedImage: ConversationImageDraft? = null,
        /** Content shown under the chips, such as an upload notice. */
        val footer: (@Composable () -> Unit)? = null,
    )

    data class Run(
        val status: ComposerRunStatus = ComposerRunStatus.Idle,
        val dropHandler: ComposerDropHandler = ComposerDropHandler { _, _ -> false },
    )

    data class Modes(
        val isPlanMode: Boolean = false,
        val isSpecMode: Boolean = false,
    )
}

/** Whether a reply runs: only an idle composer shows its chips, badges and send row. */
enum class ComposerRunStatus { Idle, Running, Stopping }

/** Takes the uris dropped on the composer at a position (in root coordinates); true when it used them. */
fun interface ComposerDropHandler {
    fun onDrop(items: List<Uri>, position: Offset): Boolean
}

/** What the idle composer reports. */
class ComposerActions(
    val onSend: () -> Unit,
    /** Null while there is nothing to stop. */
    val onStop: (() -> Unit)? = null,
    val onBoundsChanged: (Rect) -> Unit = {},
    val onCloseExpanded: () -> Unit = {},
    val onPlanBadgeClick: () -> Unit = {},
    val onSpecBadgeClick: () -> Unit = {},
    val dropActions: DropActions = DropActions(),
    val attachmentActions: AttachmentActions = AttachmentActions(),
) {
    class DropActions(
        val onDragEntered: () -> Unit = {},
        val onDragExited: () -> Unit = {},
        val onDropped: () -> Unit = {},
    )

    class AttachmentActions(
        val onOpenFile: (ConversationFileDraft) -> Unit = {},
        val onRemoveFile: (ConversationFileDraft) -> Unit = {},
        val onRemoveImage: (ConversationImageDraft) -> Unit = {},
        /** Null leaves image chips without a click. */
        val onImageClick: ((ConversationImageDraft) -> Unit)? = null,
    )
}

/** The idle composer's placement and send button colours. */
data class ComposerLayoutSpec(
    val bottomPadding: Dp,
    val contentPadding: PaddingValues,
    /** A raised background (darker in a dark theme) instead of the surface colour. */
    val elevatedBackground: Boolean = false,
    val sendButtonColor: Color? = null,
    val sendIconColor: Color? = null,
)

/** The composer's test tags: its automation ids (ComposerTags(root) is ComposerAutomation(rootAutomationId = root)). */
typealias ComposerTags = ComposerAutomation

/** The composer's root test tag; null adds none. */
val ComposerAutomation.rootTag: String? get() = rootAutomationId

/** The attachment chips above the field. */
data class ComposerChips(
    val showsChips: Boolean,
    val fileChips: List<ConversationFileDraft> = emptyList(),
    val imageChips: List<ConversationImageDraft> = emptyList(),
    val options: Options = Options(),
) {
    data class Options(
        val imagesRemovable: Boolean = true,
        val maxVisible: Int = Int.MAX_VALUE,
    )
}

/** The field's value and the flags of the editor around it. */
data class ComposerEditorState(
    val value: TextFieldValue,
    val placeholder: String,
    val focusRequester: FocusRequester = FocusRequester(),
    val readOnly: Boolean = false,
    /** Files may be dropped on the composer. */
    val dropEnabled: Boolean = false,
    /** The placeholder shows although there is text (as for a draft not yet shown). */
    val showsHint: Boolean = false,
)

/** The field's handlers. */
data class ComposerEditorActions(
    val onValueChange: (TextFieldValue) -> Unit,
    val onFocusChanged: (FocusState) -> Unit = {},
    val onDragStarted: () -> Unit = {},
)

/** The composer's frame: the field's height, what the bar holds, and its hit region. */
data class ComposerFrame(
    val fieldHeight: Dp,
    val hasAttachments: Boolean,
    val hasContent: Boolean,
    val isOffline: Boolean = false,
    val isLimited: Boolean = false,
    val hitRegion: ComposerHitRegion = ComposerHitRegion(),
)

/**
 * Where the composer sits on screen: its bounds, and the regions (such as an open menu over it)
 * where a drop does not count.
 */
class ComposerHitRegion {
    private var coordinates: LayoutCoordinates? = null
    val excluded: MutableList<Rect> = mutableListOf()

    fun boundsOf(coordinates: LayoutCoordinates): Rect {
        this.coordinates = coordinates
        return coordinates.boundsInRoot()
    }

    /** Maps a position in the composer to root coordinates (unchanged while the composer is detached). */
    fun toRoot(position: Offset): Offset {
        val current = coordinates?.takeIf { it.isAttached } ?: return position
        return current.localToRoot(position)
    }

    fun excludes(position: Offset): Boolean = excluded.any { it.contains(position) }
}

/** The drag over the composer. */
data class ComposerDropState(
    val isDragging: Boolean = false,
    val onDragEnded: () -> Unit = {},
)

/** What the idle composer's text field needs, handed to the one field that moves between its layouts. */
data class ComposerTextFieldParams(
    val state: ComposerUiState,
    val tags: ComposerTags,
    val editorState: ComposerEditorState,
    val editorActions: ComposerEditorActions,
    val modifier: Modifier,
    val startPadding: Dp,
    val endPadding: Dp,
    val topPadding: Dp,
    val topExtra: Dp,
)

/**
 * The send button's state: stopping while a stop is in flight, a stop button while a run can be
 * stopped and nothing is typed (messages already queued make no difference), sending while
 * uploading, disabled offline, at a limit or when sending is off, ready with content (queued
 * while busy), else idle.
 */
fun sendButtonState(
    canSend: Boolean,
    hasAttachments: Boolean,
    isBusy: Boolean,
    hasQueuedMessages: Boolean,
    hasContent: Boolean,
    canStop: Boolean,
    isOffline: Boolean,
    isLimited: Boolean,
    isUploading: Boolean,
    isStopping: Boolean,
): SendState {
    val hasPayload = hasContent || hasAttachments
    return when {
        isStopping -> SendState.INTERRUPTING
        isBusy && canStop && !hasPayload -> SendState.RUNNING
        isUploading -> SendState.SENDING
        isOffline || isLimited || !canSend -> SendState.DISABLED
        hasPayload -> SendState.READY
        else -> SendState.IDLE
    }
}

/** The composer's background slots as the idle composer names them. */
val ThemeColors.composerBackground: Color get() = card

val ThemeColors.composerBackgroundDark: Color get() = surfaceContainerHigh

val ThemeColors.inputBorder: Color get() = outline

/** A text field's fill (ComposerLambda's retry panel). */
val ThemeColors.inputBackground: Color get() = fill
