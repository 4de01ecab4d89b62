package app.chat

import androidx.compose.foundation.layout.size

import androidx.compose.foundation.focusable

import androidx.compose.foundation.combinedClickable

import androidx.compose.ui.draw.alpha

import androidx.compose.ui.draw.clip

import androidx.compose.foundation.background

import androidx.compose.foundation.clickable

import android.net.Uri
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.launch
import androidx.compose.ui.unit.sp
import app.model.AvailableModel
import app.model.RemoteEnvironment
import app.ui.IconGlyph
import app.ui.drawGlyph
import app.ui.getThemeLocals

/**
 * The chat's helpers and small composables that R8 merged into one class: model titles and their localized texts,
 * test tags, the route encoding of a new task's entry, the node count of a markdown table, an error message and a
 * section separator.
 */
object ComposeRenderers {
    // ---- The suspend call ThumbnailRenderContinuation re-enters ----

    /**
     * Renders the thumbnail of each of [source]'s rows not in [skip] at [size] px through [thumbnailSource], in row
     * order: each lands in [target] under its row's key and is told to [onRendered]; a row that fails is told to
     * [onFailed] and the rest go on; [onDone] hears the end. (From the frame's saved locals: the source, the target,
     * the row, the thumbnail source, the request, the result and the row index; no body anywhere.)
     */
    @JvmStatic
    suspend fun renderThumbnails(
        source: List<AttachmentRow>?,
        size: Int,
        thumbnailSource: app.media.ThumbnailSource?,
        target: MutableMap<String, app.media.ThumbnailResult>?,
        skip: Set<String>?,
        onRendered: ((AttachmentRow, app.media.ThumbnailResult) -> Unit)?,
        onFailed: ((AttachmentRow, Throwable) -> Unit)?,
        onDone: (() -> Unit)?,
    ) {
        val rows = source.orEmpty()
        for (index in rows.indices) {
            val row = rows[index]
            if (skip?.contains(row.key) == true) continue
            val request = app.media.ThumbnailRequest(row.key, row.uri, size)
            val thumbnailResult = try {
                thumbnailSource?.render(request) ?: continue
            } catch (error: kotlinx.coroutines.CancellationException) {
                throw error
            } catch (error: Exception) {
                onFailed?.invoke(row, error)
                continue
            }
            target?.put(row.key, thumbnailResult)
            onRendered?.invoke(row, thumbnailResult)
        }
        onDone?.invoke()
    }

    // ---- An artifact list item, as ScreenContentComposable kind 1 restarts it ----

    /**
     * One artifact of a list in the Java call form of its restart frame: the list's file row ([ArtifactListRow]) for
     * [item]; a tap runs [onOpen]. Guess: no file shows the body; the access mode and the other callbacks are not read.
     */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun ArtifactItem(
        item: app.model.ArtifactListItem,
        onOpen: () -> Unit,
        mode: app.model.ArtifactAccessMode?,
        onShare: (() -> Any?)?,
        onPreview: ((Any?, Any?) -> Any?)?,
        onSave: ((Any?, Any?) -> Any?)?,
        onApprove: ((Any?, Any?, Any?) -> Any?)?,
        onDelete: (() -> Any?)?,
        onRename: ((Any?, Any?) -> Any?)?,
        onSelect: ((Any?) -> Any?)?,
        onDecline: ((Any?, Any?, Any?) -> Any?)?,
        onSubmit: ((Any?, Any?, Any?) -> Any?)?,
        composer: androidx.compose.runtime.Composer,
        changed: Int,
        changed1: Int,
    ) = app.navigation.restartGroup(composer, 0x7f0b1a04, changed, app.ui3.ScreenContentComposable(item, onOpen, mode, onShare,
        onPreview, onSave, onApprove, onDelete, onRename, onSelect, onDecline, onSubmit, changed, changed1)) {
        ArtifactListRow(item, null, null, onOpen)
    }

    // ---- An artifact's content screen, as the ScreenContentLambda restarts it ----

    /**
     * [content]'s screen: its file name over its text when it is text (a `text/` type, or [mode] 't'), else over its
     * type and size. A guess from the arguments: the approval callback and the feedback sender are kept for the
     * restart frame and not read.
     */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun renderScreenContent(
        content: app.model.ConversationArtifactContent,
        onApproval: ApprovalCallbackAdapter?,
        feedback: app.feedback3.FeedbackSender?,
        mode: Char,
        composer: androidx.compose.runtime.Composer,
        changed: Int,
    ) = app.navigation.restartGroup(composer, 0x7f1a0c04, changed, ScreenContentLambda(content, onApproval, feedback, mode, changed)) {
        val colors = app.ui.getThemeLocals()
        androidx.compose.foundation.layout.Column(androidx.compose.ui.Modifier.testTag("artifact.screen")) {
            androidx.compose.material3.Text(content.filename, color = colors.textPrimary)
            val isText = mode == 't' || content.mimeType?.startsWith("text/") == true
            androidx.compose.material3.Text(
                if (isText) content.data.decodeToString() else (content.mimeType ?: "") + " " + content.data.size + " B",
                color = colors.textSecondary,
            )
        }
    }

    // ---- An event row, as RenderLambda2's third kind restarts it ----

    /** [item]'s glyph ([size] high) then its text, in one row. (Guess: no body anywhere.) */
    @JvmStatic
    @JvmName("EventRowItemView")
    @androidx.compose.runtime.Composable
    fun EventRowItemView(item: EventRowItem, size: androidx.compose.ui.unit.Dp) {
        val colors = app.ui.getThemeLocals()
        androidx.compose.foundation.layout.Row(
            verticalAlignment = androidx.compose.ui.Alignment.CenterVertically,
            horizontalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(6.dp),
        ) {
            app.ui.drawGlyph(item.glyph, androidx.compose.ui.unit.TextUnit(size.value, androidx.compose.ui.unit.TextUnitType.Sp), colors.textSecondary)
            androidx.compose.material3.Text(item.text, color = colors.textPrimary)
        }
    }


    /**
     * Imports a conversation file of the workspace as a new session (ConversationImporter): the file that
     * [workspace] names under [workspaceUri] is read through the content resolver and handed to [importer] with the
     * session's title and the day's key. A guess from the names and the one caller: no file holds the body.
     */
    suspend fun importConversationData(
        context: android.content.Context,
        workspace: app.model.ArtifactListItem,
        importer: (Any?, Any?, Any?) -> Any?,
        todayKey: String,
        workspaceUri: String,
        title: String,
    ) {
        val uri = Uri.parse(workspaceUri).buildUpon().appendEncodedPath(workspace.path.trimStart('/')).build()
        val text = kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) {
            context.contentResolver.openInputStream(uri)?.use { it.readBytes().decodeToString() }
        }
        importer(title.ifBlank { workspace.displayName }, text, todayKey)
    }

    /** Whether [error] says the artifact is gone: the service's 404, or a missing file. */
    @JvmStatic
    fun isNotFoundError(error: Throwable): Boolean =
        (error is app.feedback.UnexpectedStatusException && error.code == 404) || error is java.io.FileNotFoundException

    /** The id a state holds (a number), as a Long. */
    @JvmStatic
    fun readId(state: MutableState<*>): Long = (state.value as Number).toLong()

    /** Whether [environment] runs new tasks of [product], as the new-task sheet groups them. */
    @JvmStatic
    fun matchesProduct(environment: RemoteEnvironment, product: TaskProduct): Boolean = ByteImageComposable.isForProduct(environment, product)

    /** Whether [environment] may be picked for a new task: shown on mobile and not disabled. */
    @JvmStatic
    fun isSelectable(environment: RemoteEnvironment): Boolean = environment.mobileVisible && !environment.disabled

    /**
     * A model's text for one field ("title", "description") in the app's language: the remote text under the model's
     * key, else the bundled one; null when neither holds it (a lookup that gives back its key or a blank holds none).
     */
    @JvmStatic
    fun localizedModelText(
        model: AvailableModel,
        field: String,
        fallback: String?,
        remoteText: (String) -> String,
        bundledText: (String) -> String,
    ): String? {
        val key = "model.${model.modelId}.$field"
        val remote = remoteText(key)
        if (remote.isNotBlank() && remote != key && remote != fallback) return remote
        val bundled = bundledText(key)
        if (bundled.isNotBlank() && bundled != key) return bundled
        return null
    }

    /** A model's title in the model list. */
    @Composable
    fun modelTitle(model: AvailableModel): String = modelDisplayName(model)

    /** A model's name as the conversation's details show it. */
    @JvmStatic
    fun modelDisplayName(model: AvailableModel): String = ByteImageComposable.modelLabel(model)

    /** A new task's title as a route parameter. */
    @JvmStatic
    fun encodeEntryIntent(title: String): String = Uri.encode(title)

    /** The test tag that finds a screen's element. */
    @JvmStatic
    fun testTag(modifier: Modifier, tag: String): Modifier = modifier.testTag(tag)

    /** The test tag that finds a screen's element. */
    @JvmStatic
    fun withTestTag(modifier: Modifier, tag: String): Modifier = modifier.testTag(tag)

    /**
     * The nodes a markdown table renders to (a row and each of its cells, and each inline code, emphasis or link in
     * them), counted until the count passes [limit]; [onProgress] is called for each line.
     */
    @JvmStatic
    fun countNodes(limit: Int, markdown: String, onProgress: () -> Unit): Int {
        var count = 0
        for (line in markdown.lineSequence()) {
            onProgress()
            val row = line.trim()
            if (row.isEmpty()) continue
            // The header's separator row (|---|:--:|) draws nothing.
            if (row.all { it == '|' || it == '-' || it == ':' || it == ' ' }) continue
            val cells = row.removePrefix("|").removeSuffix("|").split('|')
            count += 1 + cells.size
            for (cell in cells) {
                count += cell.count { it == '`' } / 2 + Regex("\\*\\*|__").findAll(cell).count() / 2 +
                    Regex("\\]\\(").findAll(cell).count()
            }
            if (count > limit) return count
        }
        return count
    }

    /**
     * A page's error: the warning glyph over the message. [showIcon] draws the glyph, [centered] centres the text,
     * [fillWidth] takes the full width, [compact] uses the smaller text.
     */
    @Composable
    fun ErrorBanner(message: String?, compact: Boolean, centered: Boolean, showIcon: Boolean, fillWidth: Boolean) {
        val colors = getThemeLocals()
        Column(
            (if (fillWidth) Modifier.fillMaxWidth() else Modifier).padding(horizontal = 32.dp, vertical = 16.dp),
            horizontalAlignment = if (centered) Alignment.CenterHorizontally else Alignment.Start,
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            if (showIcon) {
                drawGlyph(IconGlyph.ErrorWarningLine, 28.sp, colors.errorColor)
            }
            Text(
                message.orEmpty(),
                color = colors.textSecondary,
                fontSize = if (compact) 13.sp else 14.sp,
                lineHeight = if (compact) 19.sp else 21.sp,
                textAlign = if (centered) TextAlign.Center else TextAlign.Start,
            )
        }
    }

    /** A no-argument slot body (ComposeLambdas kinds 2 and 3): the busy ring (a guess; its callers hand nothing more). */
    @Composable
    fun Render() {
        ChatThinkingIndicator(Modifier.size(20.dp), false)
    }

    /** [icon]'s glyph at 20sp in the primary icon colour, over [modifier] (ComposeLambdas kind 4; size a guess). */
    @Composable
    fun RenderIcon(icon: SsoRequestMode, modifier: Modifier?) {
        drawGlyph(icon.glyph, 20.sp, getThemeLocals().iconPrimary, modifier ?: Modifier)
    }

    /** A thin line between two sections of a details sheet. */
    @Composable
    fun SectionSeparator(modifier: Modifier) {
        Row(modifier.fillMaxWidth()) {
            HorizontalDivider(thickness = 0.5.dp, color = getThemeLocals().divider)
        }
    }

    /**
     * A line [thickness] dp thick in [color] (a packed Compose colour) across [modifier], drawn with the composer
     * its Java restart lambda (SizedRenderer) is handed: the divider's three arguments are what that lambda keeps.
     */
    @JvmStatic
    fun renderSizedContent(thickness: Float, changed: Int, color: Long, composer: androidx.compose.runtime.Composer, modifier: Modifier) {
        app.navigation.restart(composer, changed) {
            HorizontalDivider(modifier = modifier, thickness = thickness.dp, color = androidx.compose.ui.graphics.Color(color.toULong()))
        }
    }

    /**
     * An artifact's button: its kind's file icon and its [filename] in a rounded row that runs [onClick] while
     * [enabled] (dimmed otherwise).
     */
    @JvmStatic
    @Composable
    fun renderArtifactButton(kind: app.model.ArtifactFileKind, onClick: () -> Unit, enabled: Boolean, modifier: Modifier = Modifier, filename: String) {
        val colors = getThemeLocals()
        Row(
            modifier = modifier
                .clip(androidx.compose.foundation.shape.RoundedCornerShape(12.dp))
                .background(colors.fill)
                .clickable(enabled = enabled, onClick = onClick)
                .alpha(if (enabled) 1f else 0.5f)
                .padding(horizontal = 12.dp, vertical = 10.dp)
                .testTag("artifact.button"),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            FileIcon.drawFileIcon(kind, filename, 24f)
            Text(filename, color = colors.textPrimary, fontSize = 14.sp, maxLines = 1, overflow = androidx.compose.ui.text.style.TextOverflow.Ellipsis)
        }
    }

    /**
     * A row of the composer's menu, drawn with the composer its Java restart lambda (ComposerRowLambda) is handed:
     * [label] (through [labelModifier]) in a row across [modifier] that runs [onClick] and, held, [onLongClick] while
     * [enabled]; [selected] rows are tinted, [checked] ones end with a check glyph, [loading] ones with a spinner,
     * and a row with a trailing action ends with its more glyph ([onTrailingClick]). Nothing is drawn while not
     * [visible]; a [focusable] row takes focus. [changed1] and [defaults] are the restart lambda's second changed
     * mask and default mask (every argument is passed, so they change nothing here).
     */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    @OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)
    fun ComposerRow(
        label: String,
        onClick: () -> Unit,
        onLongClick: () -> Unit,
        enabled: Boolean,
        selected: Boolean,
        checked: Boolean,
        modifier: Modifier,
        onTrailingClick: () -> Unit,
        visible: Boolean,
        loading: Boolean,
        focusable: Boolean,
        labelModifier: Modifier,
        composer: androidx.compose.runtime.Composer,
        changed: Int,
        changed1: Int,
        defaults: Int,
    ) {
        app.navigation.restart(composer, changed) row@{
            if (!visible) return@row
            val colors = getThemeLocals()
            Row(
                modifier = modifier
                    .fillMaxWidth()
                    .then(if (selected) Modifier.background(colors.fill) else Modifier)
                    .focusable(focusable)
                    .combinedClickable(enabled = enabled, onClick = onClick, onLongClick = onLongClick)
                    .alpha(if (enabled) 1f else 0.5f)
                    .padding(horizontal = 16.dp, vertical = 12.dp)
                    .testTag("composer.row"),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                Text(label, color = colors.textPrimary, fontSize = 15.sp, modifier = labelModifier.weight(1f), maxLines = 1)
                if (loading) {
                    androidx.compose.material3.CircularProgressIndicator(modifier = Modifier.size(16.dp), strokeWidth = 2.dp, color = colors.textTertiary)
                }
                if (checked) {
                    drawGlyph(IconGlyph.CheckLine, 18.sp, colors.accent)
                }
                androidx.compose.foundation.layout.Box(Modifier.clickable(enabled = enabled, onClick = onTrailingClick).padding(4.dp)) {
                    drawGlyph(IconGlyph.MoreFill, 18.sp, colors.iconSecondary)
                }
            }
        }
    }

    /**
     * A message's content [blocks], drawn with the composer its Java restart lambda (BlockRenderer2) is handed: a
     * markdown block as markdown text (selectable when [selectable], without its copy buttons when [compact]), a
     * tool use as a row that hands the tool use to [onToolClick]; with no block to draw, [text] stands as markdown.
     * A [compact] message shows its first block and an expand row ([onExpand]); a full one of several blocks ends
     * with a collapse row ([onCollapse]).
     */
    @JvmStatic
    fun renderBlocks(
        blocks: List<*>,
        text: String,
        selectable: Boolean,
        onToolClick: (app.model.ToolUse) -> Unit,
        onExpand: () -> Unit,
        onCollapse: () -> Unit,
        compact: Boolean,
        modifier: Modifier,
        composer: androidx.compose.runtime.Composer,
        changed: Int,
    ) {
        app.navigation.restart(composer, changed) {
            val colors = getThemeLocals()
            val drawable = blocks.filter { it is app.model.MarkdownBlock || it is app.model.ToolUseBlock }
            Column(modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                if (drawable.isEmpty()) {
                    MarkdownText(text = text, selectable = selectable, showCopyButtons = !compact)
                }
                (if (compact) drawable.take(1) else drawable).forEach { block ->
                    when (block) {
                        is app.model.MarkdownBlock -> MarkdownText(text = block.text, selectable = selectable, showCopyButtons = !compact)
                        is app.model.ToolUseBlock -> Row(
                            Modifier.fillMaxWidth().clickable { onToolClick(block.toolUse) }.padding(vertical = 4.dp),
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.spacedBy(6.dp),
                        ) {
                            drawGlyph(IconGlyph.DevelopmentTerminalLine, 14.sp, colors.textTertiary)
                            Text(block.toolUse.summary ?: block.toolUse.name, color = colors.textSecondary, fontSize = 13.sp, maxLines = 1)
                        }
                    }
                }
                if (compact && drawable.size > 1) {
                    Row(Modifier.clickable(onClick = onExpand).padding(vertical = 4.dp).testTag("message.blocks.expand")) {
                        drawGlyph(IconGlyph.ArrowDownSLine, 16.sp, colors.textTertiary)
                    }
                } else if (!compact && drawable.size > 1) {
                    Row(Modifier.clickable(onClick = onCollapse).padding(vertical = 4.dp).testTag("message.blocks.collapse")) {
                        drawGlyph(IconGlyph.ArrowUpLine, 16.sp, colors.textTertiary)
                    }
                }
            }
        }
    }

    /** A size in dp as text ("12.0.dp"), as a size label shows it (FloatTextLambda). */
    @JvmStatic
    fun toDp(size: Float): String = size.dp.toString()

    /**
     * The foot of a list: nothing while hidden; while [visible], the room below the last row, with a small spinner
     * while more rows are on their way ([enabled]).
     */
    @Composable
    @JvmStatic
    fun renderFooter(visible: Boolean, enabled: Boolean) {
        if (!visible) return
        androidx.compose.foundation.layout.Box(
            Modifier.fillMaxWidth().padding(vertical = 16.dp).testTag("list.footer"),
            contentAlignment = Alignment.Center,
        ) {
            if (enabled) {
                androidx.compose.material3.CircularProgressIndicator(
                    modifier = Modifier.size(18.dp),
                    color = getThemeLocals().iconTertiary,
                    strokeWidth = 1.5.dp,
                )
            } else {
                androidx.compose.foundation.layout.Spacer(Modifier.size(18.dp))
            }
        }
    }

    /**
     * A voice button row: [primaryText] over [secondaryText], tagged [detailText] for tests and accessibility; a tap
     * runs [onClick] while [enabled]. Its Java restart lambda (InvokeAction) hands the changed flags and the composer
     * first, as R8 ordered them.
     */
    @JvmStatic
    fun renderVoiceButton(
        changed: Int,
        composer: androidx.compose.runtime.Composer,
        primaryText: String,
        secondaryText: String,
        detailText: String,
        onClick: () -> Unit,
        enabled: Boolean,
    ) {
        app.navigation.restart(composer, changed) { VoiceButtonRow(primaryText, secondaryText, detailText, onClick, enabled) }
    }

    @Composable
    private fun VoiceButtonRow(primaryText: String, secondaryText: String, detailText: String, onClick: () -> Unit, enabled: Boolean) {
        val colors = getThemeLocals()
        Column(
            Modifier
                .fillMaxWidth()
                .testTag(detailText)
                .clickable(enabled = enabled, onClick = onClick)
                .padding(horizontal = 16.dp, vertical = 12.dp),
            verticalArrangement = Arrangement.spacedBy(2.dp),
        ) {
            Text(primaryText, color = if (enabled) colors.textPrimary else colors.textSecondary, fontSize = 15.sp)
            if (secondaryText.isNotEmpty()) Text(secondaryText, color = colors.textSecondary, fontSize = 13.sp)
        }
    }

    /** [text] in the body style, for the Java lambdas of the chat (FloatTextLambda), which cannot call Text itself. */
    @Composable
    @JvmStatic
    fun showText(text: String) {
        Text(text)
    }

    /**
     * One view mode of an artifact ([content]): under its [toolbar], the picture ([preview], decoded from the
     * artifact) unless [showSource] or there is none, else the artifact's text in a monospace face. [fitWidth] fills
     * the width with the picture instead of fitting it whole.
     */
    @Composable
    @JvmStatic
    fun renderModeItem(
        content: app.model.ConversationArtifactContent,
        showSource: Boolean,
        toolbar: androidx.compose.runtime.internal.ComposableLambda,
        preview: androidx.compose.ui.graphics.ImageBitmap?,
        fitWidth: Boolean = false,
    ) {
        val colors = getThemeLocals()
        Column(Modifier.fillMaxWidth().testTag("artifact.mode." + if (showSource || preview == null) "source" else "preview")) {
            toolbar(androidx.compose.runtime.currentComposer, 0)
            if (!showSource && preview != null) {
                androidx.compose.foundation.Image(
                    bitmap = preview,
                    contentDescription = content.filename,
                    modifier = Modifier.fillMaxWidth(),
                    contentScale = if (fitWidth) androidx.compose.ui.layout.ContentScale.FillWidth else androidx.compose.ui.layout.ContentScale.Fit,
                )
            } else {
                val text = androidx.compose.runtime.remember(content) { content.data.decodeToString() }
                Text(
                    text,
                    modifier = Modifier.fillMaxWidth().padding(16.dp),
                    color = colors.textPrimary,
                    fontSize = 13.sp,
                    lineHeight = 19.sp,
                    fontFamily = androidx.compose.ui.text.font.FontFamily.Monospace,
                )
            }
        }
    }

    /**
     * The start that a composer's click hands on (LaunchAction, built by StartVoiceCaptureAction once the microphone
     * is granted and by ConditionalAction for the expected entry): when [enabled] and not [busy], the work runs as a
     * job of [scope], kept in [jobState] while it runs (a job already there is cancelled first) and cleared when it
     * ends, with the last issue ([issueState]) cleared. Written from LaunchAction's call alone (guess, README).
     */
    @JvmStatic
    fun renderAll(
        enabled: Boolean,
        busy: Boolean,
        scope: kotlinx.coroutines.CoroutineScope,
        captureState: MutableState<Any?>,
        jobState: MutableState<Any?>,
        issueState: MutableState<Any?>,
        permissionState: MutableState<Any?>,
        pendingState: MutableState<Any?>,
        retryState: MutableState<Any?>,
        lastSeen: MutableState<Any?>,
        lastCount: MutableState<Any?>,
        sessionScope: kotlinx.coroutines.CoroutineScope,
        flagState: MutableState<Any?>,
        stateTwo: MutableState<Any?>,
    ) {
        if (!enabled || busy) return
        (jobState.value as? kotlinx.coroutines.Job)?.cancel()
        val job = scope.launch { issueState.value = null }
        jobState.value = job
        job.invokeOnCompletion { if (jobState.value === job) jobState.value = null }
    }

    // ---- The suspend member ContextContinuation re-enters ----

    /**
     * Resolves the route [routeName] against the application context (ContextContinuation is its frame): the route's
     * arguments [first], [second] and [third] are handed to [open] on the main thread. Guess: no caller names the
     * arguments; the route opens with them in order.
     */
    @JvmStatic
    suspend fun renderRoute(
        appContext: android.content.Context?,
        routeName: String?,
        first: Any?,
        second: Any?,
        third: Any?,
        open: ((String?, List<Any?>) -> Unit)?,
    ): Any? = kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.Main.immediate) {
        open?.invoke(routeName, listOf(first, second, third))
        routeName
    }

    // ---- The mode section ThreeModeContent kind 0 restarts ----

    /**
     * The conversation's mode picker: one row per mode of [modes], the [current] one marked; a tap hands the mode to
     * [onModeChange] and closes through [onDismiss]. While [isSending] the rows take no tap. Guess: [onToggle] is the
     * section's header tap (it folds the list), drawn as the current mode's row.
     */
    @JvmStatic
    @Composable
    fun renderModeSection(
        modes: List<*>,
        current: app.model.ConversationMode?,
        isSending: Boolean,
        onModeChange: (Any?) -> Unit,
        onToggle: () -> Unit,
        onDismiss: () -> Unit,
        modifier: Modifier,
    ) {
        Column(modifier.fillMaxWidth()) {
            Text(
                current?.value.orEmpty(),
                Modifier.fillMaxWidth().clickable(enabled = !isSending, onClick = onToggle).padding(horizontal = 16.dp, vertical = 10.dp),
            )
            modes.forEach { mode ->
                val label = (mode as? app.model.ConversationMode)?.value ?: mode.toString()
                Text(
                    if (mode == current) "\u2713 $label" else label,
                    Modifier.fillMaxWidth()
                        .clickable(enabled = !isSending) { onModeChange(mode); onDismiss() }
                        .padding(horizontal = 16.dp, vertical = 10.dp),
                )
            }
        }
    }

    // The inline image's cache read and gated load (loadInlineImage).

    /**
     * [artifact]'s cached image in [mode], through [loader] (the image context's cached-content check); null when
     * nothing is cached. Guess: a cache entry the policy lets through is fresh, so no network load follows it.
     */
    internal suspend fun readCache(artifact: app.model.ArtifactListItem, mode: app.model.ImageLoadMode, loader: InvokeWithInput): CachedArtifactImage? =
        loader(artifact)?.let { CachedArtifactImage(it, isFresh = true) }

    /**
     * Runs [block] as one load of [label] ([size] bytes, null when unknown) under [runner], which lets two loads
     * run at once; its result, as loaded.
     */
    internal suspend fun runGated(size: Long?, label: String, mode: app.model.ImageLoadMode, runner: MutexRunner, block: suspend () -> Any?): Any? =
        runner.runExclusive { block() }
}

/** A cached artifact image: its model (bytes or a file) and whether it is fresh enough to show without a reload. */
internal class CachedArtifactImage(val model: Any, val isFresh: Boolean)

