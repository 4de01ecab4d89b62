package app.chat

import android.content.ClipData
import android.net.Uri
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.draganddrop.dragAndDropTarget
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draganddrop.DragAndDropEvent
import androidx.compose.ui.draganddrop.DragAndDropTarget
import androidx.compose.ui.draganddrop.toAndroidDragEvent
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.IconGlyph
import app.ui.drawGlyph
import app.ui.getThemeLocals

/*
 * The pieces of the idle composer's layout (PlanItemContent): its drop target and shadow, the mode
 * badges and attachment chips, the field with its toolbar, and the row shown while a reply runs.
 */

/**
 * Takes files dragged onto the composer while [enabled]. A drop at a position [excludes] rejects
 * (in root coordinates, through [toRoot]) is refused; otherwise [onDrop] gets the dropped uris.
 */
@OptIn(ExperimentalFoundationApi::class)
fun Modifier.composerDropTarget(
    enabled: Boolean,
    excludes: (Offset) -> Boolean,
    toRoot: (Offset) -> Offset,
    onDragStarted: () -> Unit,
    onDragEnded: () -> Unit,
    onDrop: (List<Uri>, Offset) -> Boolean,
    onDragEntered: () -> Unit,
    onDragExited: () -> Unit,
    onDropped: () -> Unit,
): Modifier {
    if (!enabled) return this
    val target = object : DragAndDropTarget {
        override fun onStarted(event: DragAndDropEvent) = onDragStarted()

        override fun onEntered(event: DragAndDropEvent) = onDragEntered()

        override fun onExited(event: DragAndDropEvent) = onDragExited()

        override fun onEnded(event: DragAndDropEvent) = onDragEnded()

        override fun onDrop(event: DragAndDropEvent): Boolean {
            val dragEvent = event.toAndroidDragEvent()
            val position = toRoot(Offset(dragEvent.x, dragEvent.y))
            if (excludes(position)) return false
            val uris = dragEvent.clipData?.uris().orEmpty()
            if (uris.isEmpty()) return false
            val taken = onDrop(uris, position)
            if (taken) onDropped()
            return taken
        }
    }
    return dragAndDropTarget(shouldStartDragAndDrop = { true }, target = target)
}

private fun ClipData.uris(): List<Uri> = (0 until itemCount).mapNotNull { getItemAt(it).uri }

/**
 * A soft shadow under the composer's [shape] (rounded by [cornerRadius] when one is given), as
 * deep as its [blur] and [offsetY]; Compose's shadow has no spread, so [spread] adds to the depth.
 */
fun Modifier.homeInputShadow(
    shape: Shape,
    color: Color,
    blur: Dp,
    offsetY: Dp,
    spread: Dp = 0.dp,
    cornerRadius: Dp = 0.dp,
): Modifier = shadow(
    elevation = (blur + offsetY) / 2 + spread,
    shape = if (cornerRadius > 0.dp) RoundedCornerShape(cornerRadius) else shape,
    clip = false,
    ambientColor = color,
    spotColor = color,
)

/** A mode badge above the field; a dismissible one shows a close mark. */
@Composable
fun ComposerModeBadge(
    text: String,
    testTag: String,
    onClick: () -> Unit,
    icon: IconGlyph? = null,
    dismissible: Boolean = false,
) {
    val colors = getThemeLocals()
    Row(
        modifier = Modifier
            .padding(horizontal = 12.dp)
            .clip(RoundedCornerShape(14.dp))
            .background(colors.fill)
            .testTag(testTag)
            .clickable(onClick = onClick)
            .padding(horizontal = 10.dp, vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        if (icon != null) drawGlyph(glyph = icon, size = 14.sp, color = colors.accent)
        Text(text, color = colors.accent, fontSize = 13.sp, maxLines = 1)
        if (dismissible) drawGlyph(glyph = IconGlyph.CloseLine, size = 12.sp, color = colors.textSecondary)
    }
}

/** The expanded composer's header: collapse on the left, close on the right. */
@Composable
fun ExpandedComposerHeader(onCollapse: () -> Unit, onClose: () -> Unit) {
    val colors = getThemeLocals()
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        HeaderButton(IconGlyph.ArrowDownSLine, "composer.collapseButton", colors.textPrimary, onCollapse)
        Spacer(Modifier.weight(1f))
        HeaderButton(IconGlyph.CloseLine, "composer.closeExpandedButton", colors.textPrimary, onClose)
    }
}

@Composable
private fun HeaderButton(glyph: IconGlyph, tag: String, color: Color, onClick: () -> Unit) {
    Box(
        modifier = Modifier.size(36.dp).clip(CircleShape).testTag(tag).clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        drawGlyph(glyph = glyph, size = 20.sp, color = color)
    }
}

/** File chips in one scrolling row, at most [maxVisible] of them; a tap opens the file, the mark removes it. */
@Composable
fun FileChipsRow(
    files: List<ConversationFileDraft>,
    onOpen: (ConversationFileDraft) -> Unit,
    onRemove: (ConversationFileDraft) -> Unit,
    trailing: (@Composable () -> Unit)?,
    maxVisible: Int,
) {
    ChipRow {
        for (file in files.take(maxVisible)) {
            Chip(file.filename, "composer.fileChip", { onOpen(file) }, { onRemove(file) })
        }
        trailing?.invoke()
    }
}

/**
 * Image chips in one scrolling row. While [removable] a chip's mark removes the image; the
 * [selection], if any, is drawn selected; a tap goes to [onClick].
 */
@Composable
fun ImageChipsRow(
    images: List<ConversationImageDraft>,
    onRemove: (ConversationImageDraft) -> Unit,
    trailing: (@Composable () -> Unit)?,
    removable: Boolean,
    selection: ConversationImageDraft?,
    onClick: ((ConversationImageDraft) -> Unit)?,
) {
    ChipRow {
        for (image in images) {
            Chip(
                image.uri.lastPathSegment ?: image.id,
                "composer.imageChip",
                onClick?.let { { it(image) } },
                if (removable) ({ onRemove(image) }) else null,
                selected = selection?.id == image.id,
            )
        }
        trailing?.invoke()
    }
}

@Composable
private fun ChipRow(content: @Composable () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()).padding(horizontal = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
    ) { content() }
}

@Composable
private fun Chip(label: String, tag: String, onClick: (() -> Unit)?, onRemove: (() -> Unit)?, selected: Boolean = false) {
    val colors = getThemeLocals()
    Row(
        modifier = Modifier
            .heightIn(min = 32.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(colors.fill)
            .then(if (selected) Modifier.border(1.dp, colors.accent, RoundedCornerShape(8.dp)) else Modifier)
            .testTag(tag)
            .then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier)
            .padding(horizontal = 8.dp, vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        Text(label, color = colors.textPrimary, fontSize = 13.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
        if (onRemove != null) {
            Box(Modifier.size(16.dp).clip(CircleShape).clickable(onClick = onRemove), contentAlignment = Alignment.Center) {
                drawGlyph(glyph = IconGlyph.CloseLine, size = 12.sp, color = colors.textSecondary)
            }
        }
    }
}

/**
 * The idle, collapsed composer: the field (between [minFieldHeight] and [maxFieldHeight], at least
 * [fieldHeight]) above the toolbar row, with the trailing content at the row's end.
 */
@Composable
fun ComposerInputLayout(
    fieldHeight: Dp,
    minFieldHeight: Dp,
    maxFieldHeight: Dp,
    topPadding: Dp,
    showsHint: Boolean,
    modifier: Modifier,
    field: @Composable () -> Unit,
    toolbar: @Composable () -> Unit,
    trailing: @Composable () -> Unit,
) {
    Column(modifier) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = topPadding)
                .heightIn(min = maxOf(minFieldHeight, minOf(fieldHeight, maxFieldHeight)), max = maxFieldHeight),
            contentAlignment = Alignment.TopStart,
        ) { field() }
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Box(Modifier.weight(1f)) { toolbar() }
            trailing()
        }
    }
}

/** The idle composer's text field, with its placeholder while the text is empty (or the hint is asked for). */
@Composable
fun ComposerTextField(params: ComposerTextFieldParams) {
    val colors = getThemeLocals()
    val editor = params.editorState
    Box(
        modifier = params.modifier
            .fillMaxWidth()
            .padding(start = params.startPadding, end = params.endPadding, top = params.topExtra),
    ) {
        if (editor.value.text.isEmpty() || editor.showsHint) {
            Text(editor.placeholder, color = colors.textTertiary, fontSize = 16.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
        }
        BasicTextField(
            value = editor.value,
            onValueChange = params.editorActions.onValueChange,
            modifier = Modifier
                .fillMaxWidth()
                .focusRequester(editor.focusRequester)
                .onFocusChanged(params.editorActions.onFocusChanged)
                .testTag(params.tags.inputAutomationId),
            readOnly = editor.readOnly || params.state.input.isStopping,
            textStyle = TextStyle(color = colors.textPrimary, fontSize = 16.sp),
            cursorBrush = SolidColor(colors.accent),
        )
    }
}

/** The idle composer's toolbar: its send button at the end ([toolbarStyle] packs it tighter). */
@Composable
fun ComposerToolbar(
    state: ComposerUiState,
    actions: ComposerActions,
    layout: ComposerLayoutSpec,
    tags: ComposerTags,
    frame: ComposerFrame,
    dropState: ComposerDropState,
    trailingPadding: Dp,
    toolbarStyle: ComposerToolbarStyle,
    contentPadding: PaddingValues,
    fieldHeight: Dp,
) {
    val input = state.input
    val buttonSize = if (toolbarStyle == ComposerToolbarStyle.COMPACT) 32.dp else 40.dp
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(contentPadding)
            .padding(end = trailingPadding)
            .heightIn(min = minOf(fieldHeight, buttonSize)),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Spacer(Modifier.weight(1f))
        // A drag over the composer keeps the send button still.
        if (!dropState.isDragging) {
            render(
                status = sendButtonState(
                    input.canSend,
                    frame.hasAttachments,
                    input.isBusy,
                    input.hasQueuedMessages,
                    frame.hasContent,
                    actions.onStop != null,
                    frame.isOffline,
                    frame.isLimited,
                    state.attachments.isUploading,
                    input.isStopping,
                ),
                onSend = actions.onSend,
                onStop = actions.onStop ?: remember { {} },
                minBottomInset = buttonSize,
                maxBottomInset = buttonSize - 4.dp,
                containerColor = layout.sendButtonColor,
                contentColor = layout.sendIconColor,
            )
        }
    }
}

/** While a reply runs: its stop button at the row's end (showing the stop in flight once asked). */
@Composable
fun ComposerRunningContent(
    state: ComposerUiState,
    actions: ComposerActions,
    frame: ComposerFrame,
    dropState: ComposerDropState,
    layout: ComposerLayoutSpec,
) {
    val stopping = state.run.status == ComposerRunStatus.Stopping || state.input.isStopping
    Row(
        modifier = Modifier.fillMaxWidth().padding(layout.contentPadding).padding(horizontal = 12.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Spacer(Modifier.weight(1f))
        render(
            status = if (stopping) SendState.INTERRUPTING else SendState.RUNNING,
            onSend = actions.onSend,
            onStop = actions.onStop ?: remember { {} },
            minBottomInset = 40.dp,
            maxBottomInset = 36.dp,
            containerColor = layout.sendButtonColor,
            contentColor = layout.sendIconColor,
        )
    }
}
