package app.chat

import androidx.compose.ui.graphics.asImageBitmap

import androidx.compose.foundation.layout.heightIn

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.draw.drawBehind
import androidx.compose.foundation.horizontalScroll
import androidx.compose.runtime.setValue
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.Alignment
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.diagnostics.AppLogger
import app.model.ArtifactFileKind
import app.model.ArtifactListItem
import app.model.ArtifactListResult
import app.session2.ArtifactListStalledException
import app.model.AvailableModel
import app.model.ConversationMode
import app.model.EnvironmentType
import app.model.RemoteEnvironment
import androidx.compose.runtime.MutableState
import app.ui.IconGlyph
import app.ui.TopBar
import app.ui.drawGlyph
import app.ui.getThemeLocals
import com.alnevio.mobile.R
import kotlinx.coroutines.CancellationException

/**
 * The chat's small composables and helpers that R8 merged into one class: the file icon of an artifact card, the
 * composer's permission-mode icons and labels, the mode options of the mode menu, the model label, the transcript
 * join of voice input, and the rows a message draws (an HTML table, an image with its caption, a list).
 */
object ByteImageComposable {
    // ---- The restart of app.ui.DispatchLambda4 kind 12, written (no file holds it) ----
    /** [content] in a box in [modifier]'s place; its restart group recomposes through DispatchLambda4 kind 12. */
    @JvmStatic
    @Composable
    @androidx.compose.runtime.NonRestartableComposable
    fun renderWithModifier(modifier: Modifier, content: @Composable () -> Unit) {
        app.navigation.restartGroup(androidx.compose.runtime.currentComposer, 0x7f0b0d2a, 0, app.ui.DispatchLambda4(modifier, content, 0, 12)) {
            Box(modifier) { content() }
        }
    }

    // ---- The restart of app.ui3.ComposeLambdaWrapper kind 7, written (no file holds it) ----
    /**
     * [icon] and [content] in a clickable row in [modifier]'s place; a click runs [onClick], and the row then shows
     * [successMessage] in place of [content]. Its restart group recomposes through ComposeLambdaWrapper kind 7.
     */
    @JvmStatic
    @Composable
    @androidx.compose.runtime.NonRestartableComposable
    fun IconActionRow(icon: IconGlyph, content: String, successMessage: String, onClick: () -> Unit, modifier: Modifier) {
        app.navigation.restartGroup(androidx.compose.runtime.currentComposer, 0x7f0b0d2c, 0,
            app.ui3.ComposeLambdaWrapper(icon, content, successMessage, onClick, modifier, 0)) {
            IconActionRowBody(icon, content, successMessage, onClick, modifier)
        }
    }

    @Composable
    private fun IconActionRowBody(icon: IconGlyph, content: String, successMessage: String, onClick: () -> Unit, modifier: Modifier) {
        var done by remember(content) { mutableStateOf(false) }
        val colors = app.ui.getThemeLocals()
        Row(
            modifier.clickable { onClick(); done = true }.padding(horizontal = 12.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            app.ui.drawGlyph(icon, 16.sp, colors.textPrimary)
            Text(if (done) successMessage else content, color = colors.textPrimary, fontSize = 14.sp)
        }
    }

    // ---- DispatchLambdaB kind 2, in the Java call form ----
    /**
     * An image from [url] described by [description] in [modifier]'s place; while it loads, or when it fails,
     * [placeholder] draws with [label]; [crop] fills the bounds. A guess from its arguments.
     */
    @JvmStatic
    fun renderByteImage(
        url: String,
        description: String,
        label: String,
        modifier: androidx.compose.ui.Modifier,
        crop: Boolean,
        placeholder: (Any?, Any?, Any?) -> Any?,
        composer: androidx.compose.runtime.Composer,
        changed: Int,
        defaults: Int,
    ) = app.navigation.restartGroup(
        composer, 0x7f1a0b09, changed,
        app.cytalio.DispatchLambdaB(url, description, label, modifier, crop, placeholder, changed, defaults),
    ) {
        val painter = coil.compose.rememberAsyncImagePainter(url)
        val state = painter.state
        androidx.compose.foundation.layout.Box(modifier) {
            if (state is coil.compose.AsyncImagePainter.State.Success) {
                androidx.compose.foundation.Image(
                    painter, description,
                    contentScale = if (crop) androidx.compose.ui.layout.ContentScale.Crop else androidx.compose.ui.layout.ContentScale.Fit,
                )
            } else {
                placeholder(label, androidx.compose.runtime.currentComposer, 0)
            }
        }
    }

    // ---- The icon button DelegatingAction's kind 1 restarts ----

    /** [icon] as a button across [modifier]: a tap runs [onClick] while [enabled]; accented while [selected]. (Guess.) */
    @Composable
    @JvmStatic
    @JvmName("render")
    fun render(icon: app.ui.IconGlyph, enabled: Boolean, selected: Boolean, onClick: () -> Unit, modifier: androidx.compose.ui.Modifier) {
        val colors = app.ui.getThemeLocals()
        androidx.compose.material3.IconButton(onClick = onClick, modifier = modifier, enabled = enabled) {
            app.ui.drawGlyph(icon, androidx.compose.ui.unit.TextUnit(20f, androidx.compose.ui.unit.TextUnitType.Sp), if (selected) colors.accent else colors.textPrimary)
        }
    }


    /** The file card's icon: the kind's glyph, or the folder and image drawables. */
    @Composable
    operator fun invoke(kind: ArtifactFileKind, fileName: String) {
        FileIcon.drawFileIcon(kind, fileName)
    }

    /**
     * Joins a voice transcript to the text before the cursor: with one space between them unless the prefix is empty
     * or already ends in whitespace, and without the transcript's own leading whitespace.
     */
    @JvmStatic
    fun appendTranscript(prefix: String, transcript: String): String {
        val text = transcript.trimStart()
        if (prefix.isEmpty()) return text
        if (text.isEmpty() || prefix.last().isWhitespace()) return prefix + text
        return "$prefix $text"
    }

    /** The icon of a permission mode string: bypass modes get the alert glyph, plan mode the checklist. */
    @JvmStatic
    fun modeIcon(mode: String): IconGlyph {
        if (normalizedMode(mode) == "plan") return IconGlyph.ListCheck3
        return when (PermissionModes.parse(listOf(mode)).firstOrNull()?.kind) {
            PermissionMode.FULL -> IconGlyph.AlertLine
            PermissionMode.AUTO -> IconGlyph.ShieldCheck2Line
            PermissionMode.ASK -> IconGlyph.ShieldCheckLine
            else -> IconGlyph.Settings3Line
        }
    }

    /** The icon of an agent (Alnevio presentation) mode kind. */
    @JvmStatic
    fun agentModeIcon(kind: PermissionMode): IconGlyph = when (kind) {
        PermissionMode.ASK -> IconGlyph.ShieldCheckLine
        PermissionMode.AUTO -> IconGlyph.ShieldCheck2Line
        PermissionMode.FULL -> IconGlyph.AlertLine
        else -> IconGlyph.Settings3Line
    }

    /** A permission mode string as a label: its words split at case changes, '-' and '_', each capitalized. */
    @JvmStatic
    fun modeLabel(mode: String): String {
        val words = mode.trim()
            .replace(Regex("([a-z0-9])([A-Z])"), "$1 $2")
            .split(' ', '-', '_')
            .filter { it.isNotEmpty() }
        return words.joinToString(" ") { word -> word.replaceFirstChar { it.uppercaseChar() } }
    }

    /** The label of an agent mode: the Alnevio presentation's name of its kind, else the plain mode label. */
    @JvmStatic
    fun agentModeLabel(mode: String): String = when (PermissionModes.parse(listOf(mode)).firstOrNull()?.kind) {
        PermissionMode.ASK -> "Ask"
        PermissionMode.AUTO -> "Auto"
        PermissionMode.FULL -> "Full access"
        else -> modeLabel(mode)
    }

    /** The label of a conversation mode in the mode menu. */
    @Composable
    fun modeLabel(mode: ConversationMode): String = modeLabel(mode.value)

    /** The composer's automation tag on a modifier. */
    @JvmStatic
    fun automationTag(modifier: Modifier, tag: String): Modifier = modifier.automationTag(tag)

    /** A model's label: its display name, or its id when the name is blank. */
    @JvmStatic
    fun modelLabel(model: AvailableModel): String = model.displayName.trim().ifEmpty { model.modelId }

    /**
     * One option of a mode menu: the icon, the label (and a description under it), a check on the selected one; a
     * disabled option takes no click.
     */
    @Composable
    fun modeOption(
        label: String,
        description: String?,
        icon: IconGlyph,
        selected: Boolean,
        enabled: Boolean,
        onClick: () -> Unit,
        tag: String,
        iconTint: Color = Color.Unspecified,
    ) {
        val colors = getThemeLocals()
        val tint = if (iconTint != Color.Unspecified) iconTint else colors.iconSecondary
        Row(
            Modifier
                .fillMaxWidth()
                .automationTag(tag)
                .clickable(enabled = enabled, role = Role.Button, onClick = onClick)
                .padding(horizontal = 16.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            drawGlyph(icon, 20.sp, if (enabled) tint else colors.textDisabled)
            Spacer(Modifier.width(12.dp))
            Column(Modifier.weight(1f)) {
                Text(
                    label,
                    color = if (enabled) colors.textPrimary else colors.textDisabled,
                    fontSize = 15.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                if (!description.isNullOrBlank()) {
                    Text(description, color = colors.textSecondary, fontSize = 13.sp)
                }
            }
            if (selected) {
                Spacer(Modifier.width(8.dp))
                drawGlyph(IconGlyph.CheckLine, 18.sp, colors.accent)
            }
        }
    }

    /** A message's HTML table: its cells placed on the grid by row and column, header cells in bold. */
    @Composable
    fun HtmlTableView(table: HtmlTable, rows: List<*>?) {
        val colors = getThemeLocals()
        val shape = RoundedCornerShape(8.dp)
        Column(Modifier.fillMaxWidth().clip(shape).border(0.5.dp, colors.border, shape)) {
            table.caption?.takeIf { it.isNotBlank() }?.let {
                Text(it, Modifier.padding(8.dp), color = colors.textSecondary, fontSize = 13.sp)
            }
            // The cells sit on the grid FlowRowMeasurePolicy measures (one width a column); LayoutBarsDrawer fills and
            // outlines each cell behind them from the geometry the policy publishes.
            val geometry = remember(table) { mutableStateOf<TableGeometry?>(null) }
            val widths = remember(table) { ArrayList(List(table.columnCount) { 120.dp }) }
            androidx.compose.ui.layout.Layout(
                content = {
                    for (cell in table.cells) {
                        Text(
                            cell.markdown,
                            Modifier.padding(6.dp),
                            color = colors.textPrimary,
                            fontSize = 14.sp,
                            fontWeight = if (cell.header) FontWeight.SemiBold else FontWeight.Normal,
                        )
                    }
                },
                modifier = Modifier
                    .horizontalScroll(androidx.compose.foundation.rememberScrollState())
                    .drawBehind(LayoutBarsDrawer(geometry, table, colors.surface, colors.background, colors.background, colors.border)),
                measurePolicy = remember(table) { FlowRowMeasurePolicy(widths, table, geometry) },
            )
        }
    }

    /** Content that takes clicks as a whole. */
    @Composable
    fun ClickableContainer(onClick: () -> Unit, content: @Composable () -> Unit) {
        Box(Modifier.clickable(role = Role.Button, onClick = onClick)) {
            content()
        }
    }

    /** The items of a list, one line each. */
    @Composable
    fun ItemList(items: List<*>, modifier: Modifier) {
        val colors = getThemeLocals()
        Column(modifier, verticalArrangement = Arrangement.spacedBy(4.dp)) {
            for (item in items) {
                Text(item.toString(), color = colors.textPrimary, fontSize = 14.sp)
            }
        }
    }

    /** An image in a message with its caption under it. */
    @Composable
    fun ImageWithCaption(image: ImageBitmap, caption: String) {
        val colors = getThemeLocals()
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Image(
                image,
                caption,
                Modifier.fillMaxWidth().clip(RoundedCornerShape(8.dp)),
                contentScale = ContentScale.FillWidth,
            )
            if (caption.isNotBlank()) {
                Text(caption, Modifier.padding(top = 4.dp), color = colors.textSecondary, fontSize = 12.sp)
            }
        }
    }

    /** The product a new task on [environment] runs as: bridges are the CLI, editor agents their own, genuine cloud entries the cloud, every other type the desktop. */
    @JvmStatic
    fun isForProduct(environment: RemoteEnvironment, product: TaskProduct): Boolean {
        val environmentProduct = when (environment.type) {
            EnvironmentType.BRIDGE -> TaskProduct.CLI
            EnvironmentType.EDITOR_AGENT -> TaskProduct.EDITOR_AGENT
            EnvironmentType.CLOUD -> if (environment.isGenuineCloudType) TaskProduct.CLOUD else null
            else -> TaskProduct.DESKTOP
        }
        return environmentProduct == product
    }

    /**
     * The cloud environment a new cloud task starts in: the first usable cloud entry (shown on mobile, not disabled)
     * with room for another session; null when every cloud entry is at capacity or there is none.
     */
    @JvmStatic
    fun selectEnvironment(environments: List<RemoteEnvironment>): RemoteEnvironment? = environments.firstOrNull {
        isForProduct(it, TaskProduct.CLOUD) && it.mobileVisible && !it.disabled &&
            (it.maxSessions <= 0 || it.sessionCount < it.maxSessions)
    }

    /** The id of the capture the voice input currently runs. */
    @JvmStatic
    fun getCaptureId(state: MutableState<Long>): Long = state.value

    /** The id of the active recording. */
    @JvmStatic
    fun activeRecordingId(state: MutableState<Long>): Long = state.value

    /** Clears a screen's shown dialogs, sheets and held values when it leaves (ScreenDisposable): a shown flag goes false, any other value null. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun clearStates(vararg states: MutableState<*>) {
        for (state in states) (state as MutableState<Any?>).value = if (state.value is Boolean) false else null
    }

    /**
     * Ends a capture that ran to its time limit (AutoHideJob, when its callback keeps the recording): the capture
     * stops and its audio is kept in [pendingState] for the screen to send; the shown states clear. A guess from the
     * name and the one caller: no file holds the body.
     */
    @JvmStatic
    fun finishTimedOutCapture(
        scope: kotlinx.coroutines.CoroutineScope,
        activeState: MutableState<AudioCaptureController?>,
        visibleState: MutableState<Any?>,
        hiddenState: MutableState<Any?>,
        pendingState: MutableState<Any?>,
        undoState: MutableState<Any?>,
        textState: MutableState<Any?>,
    ) {
        val capture = activeState.value ?: return
        activeState.value = null
        clearStates(visibleState, hiddenState, undoState, textState)
        pendingState.value = capture.finish()
    }

    /**
     * Drops a capture that ran to its time limit (AutoHideJob, when its callback does not keep it): the capture stops
     * and every state the screen holds for it clears, as ResetStateCoroutine clears them after an error.
     */
    @JvmStatic
    fun resetTimedOutCapture(
        replaceState: MutableState<Any?>,
        listState: MutableState<Any?>,
        errorState: MutableState<Any?>,
        busyState: MutableState<Any?>,
        visibleState: MutableState<Any?>,
        activeState: MutableState<AudioCaptureController?>,
        hiddenState: MutableState<Any?>,
        pendingState: MutableState<Any?>,
        resetState: MutableState<Any?>,
    ) {
        activeState.value?.stop()
        clearStates(replaceState, listState, errorState, busyState, visibleState, activeState, hiddenState, pendingState, resetState)
    }

    /** Sets the shown input level of the voice capture. */
    @JvmStatic
    fun setLevel(level: Float, state: MutableState<Float>) {
        state.value = level
    }

    /**
     * One folder of a session's artifacts (the "artifacts" route): under a top bar with the folder's name, its
     * sub-folders, then its files, as the session's artifact list pages ([loadPage] from an offset) place them by
     * their relative path; [folderPath] null is the top folder. A sub-folder goes to [onOpenFolder] with its path,
     * a file to [onOpenFile]. Loading, a failure (tap to retry) and an empty folder show a notice.
     */
    @Composable
    fun ArtifactFolder(
        folderPath: String?,
        loadPage: suspend (offset: Int) -> ArtifactListResult,
        onOpenFolder: (String) -> Unit,
        onOpenFile: (ArtifactListItem) -> Unit,
        onBack: () -> Unit,
    ) {
        val colors = getThemeLocals()
        val pages = remember(loadPage) { ArtifactFolderPages() }
        LaunchedEffect(pages, pages.attempt) { pages.load(loadPage) }
        val prefix = folderPath?.trim('/')?.takeIf { it.isNotEmpty() }
        val (folders, files) = folderEntries(pages.items, prefix)
        Column(Modifier.fillMaxSize().background(colors.background)) {
            TopBar(title = prefix?.substringAfterLast('/') ?: stringResource(R.string.artifact_title), onBack = onBack)
            LazyColumn(Modifier.fillMaxSize()) {
                items(folders, key = { "folder:$it" }) { folder ->
                    ArtifactRow(ArtifactFileKind.FOLDER, folder.substringAfterLast('/')) { onOpenFolder(folder) }
                }
                // The files' rows, as the artifact list content places them: the
                // folder's pages are all loaded before they show, so its pagination footer stays out.
                LazyListContent(files, onOpenFile, emptyMap(), emptyMap(), false, false, false, {}, {})
                val notice = when {
                    pages.loading -> R.string.artifact_loading
                    pages.failed -> R.string.artifact_list_load_failed
                    folders.isEmpty() && files.isEmpty() -> R.string.artifact_empty
                    else -> null
                }
                if (notice != null) {
                    item(key = "notice") {
                        Column(Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                            Text(stringResource(notice), color = colors.textSecondary, fontSize = 14.sp)
                            if (pages.failed) {
                                Text(
                                    stringResource(R.string.artifact_retry),
                                    Modifier.clickable(role = Role.Button) { pages.attempt++ },
                                    color = colors.accent,
                                    fontSize = 14.sp,
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    @Composable
    private fun ArtifactRow(kind: ArtifactFileKind, name: String, onClick: () -> Unit) {
        val colors = getThemeLocals()
        Row(
            Modifier.fillMaxWidth().clickable(role = Role.Button, onClick = onClick).padding(horizontal = 16.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            FileIcon.drawFileIcon(kind, name)
            Spacer(Modifier.width(12.dp))
            Text(name, Modifier.weight(1f), color = colors.textPrimary, fontSize = 15.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
        }
        HorizontalDivider()
    }

    /**
     * The direct sub-folders (their paths, in first-seen order) and files of the folder [prefix] (null: the top
     * folder), by each item's relative path, else its display path.
     */
    internal fun folderEntries(items: List<ArtifactListItem>, prefix: String?): Pair<List<String>, List<ArtifactListItem>> {
        val folders = LinkedHashSet<String>()
        val files = ArrayList<ArtifactListItem>()
        val start = prefix?.let { "$it/" } ?: ""
        for (item in items) {
            val path = (item.relativePath?.takeIf { it.isNotBlank() } ?: item.displayPath).trim('/')
            if (!path.startsWith(start)) continue
            val rest = path.substring(start.length)
            val slash = rest.indexOf('/')
            if (slash < 0) files += item else folders += start + rest.substring(0, slash)
        }
        return folders.toList() to files
    }

    private fun normalizedMode(mode: String): String = mode.trim().lowercase().replace(" ", "")


    /**
     * An image from its encoded [imageBytes], drawn with the composer its Java restart lambda (ByteImageRenderer)
     * is handed: cropped to fill its box when [crop] (fitted otherwise), across the full width when [fillWidth],
     * with rounded corners when [rounded], at most [maxHeight] dp high; when [clickable] a tap hands the bytes to
     * [onClick]. Bytes that don't decode draw nothing. [defaults] is the restart lambda's default mask (every
     * argument is passed).
     */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun render(
        imageBytes: ByteArray,
        crop: Boolean,
        fillWidth: Boolean,
        rounded: Boolean,
        clickable: Boolean,
        maxHeight: Float,
        onClick: (ByteArray) -> Unit,
        composer: androidx.compose.runtime.Composer,
        changed: Int,
        defaults: Int,
    ) {
        app.navigation.restart(composer, changed) image@{
            val bitmap = androidx.compose.runtime.remember(imageBytes) {
                runCatching { android.graphics.BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size) }.getOrNull()
            } ?: return@image
            var modifier: Modifier = if (fillWidth) Modifier.fillMaxWidth() else Modifier
            modifier = modifier.heightIn(max = maxHeight.dp)
            if (rounded) modifier = modifier.clip(androidx.compose.foundation.shape.RoundedCornerShape(12.dp))
            if (clickable) modifier = modifier.clickable { onClick(imageBytes) }
            androidx.compose.foundation.Image(
                bitmap = bitmap.asImageBitmap(),
                contentDescription = null,
                modifier = modifier,
                contentScale = if (crop) androidx.compose.ui.layout.ContentScale.Crop else androidx.compose.ui.layout.ContentScale.Fit,
            )
        }
    }

    /**
     * The composer's header over its field: [label], [content] and [trailing] laid out by [ThreeItemLayoutPolicy] —
     * the height grows from the content's to content plus label as [progress] goes 0 to 1, and with [pageSemantics]
     * the extra height enlarged fonts need is kept in [calculator] ([accent]: the header's overlap with the content,
     * [chipSpacing]: the room around its indicator).
     */
    @Composable
    @JvmStatic
    @JvmName("render")
    fun render(
        progress: Float,
        calculator: SlotOffsetCalculator,
        accent: androidx.compose.ui.unit.Dp,
        chipSpacing: androidx.compose.ui.unit.Dp,
        pageSemantics: Boolean,
        modifier: Modifier,
        label: androidx.compose.runtime.internal.ComposableLambda,
        content: androidx.compose.runtime.internal.ComposableLambda,
        trailing: androidx.compose.runtime.internal.ComposableLambda,
    ) {
        val policy = remember(progress, pageSemantics, calculator, accent, chipSpacing) {
            ThreeItemLayoutPolicy(progress, pageSemantics, calculator, accent, chipSpacing)
        }
        androidx.compose.ui.layout.Layout(
            content = {
                // One node per slot: the policy measures exactly three children.
                Box { label(androidx.compose.runtime.currentComposer, 0) }
                Box { content(androidx.compose.runtime.currentComposer, 0) }
                Box { trailing(androidx.compose.runtime.currentComposer, 0) }
            },
            modifier = modifier,
            measurePolicy = policy,
        )
    }

    /**
     * An option row with its picture: [icon] (tinted [tint], the theme's secondary icon colour when unspecified) in a
     * rounded tile, [title] over [subtitle], marked while [selected]; a tap runs [onClick] while [enabled]. [testTag]
     * tags the row for tests (none when empty).
     */
    @Composable
    @JvmStatic
    @JvmName("renderImage")
    fun renderImage(
        title: String,
        subtitle: String?,
        icon: IconGlyph,
        selected: Boolean,
        enabled: Boolean,
        onClick: () -> Unit,
        testTag: String = "",
        tint: Color = Color.Unspecified,
    ) {
        val colors = getThemeLocals()
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .then(if (testTag.isNotEmpty()) Modifier.testTag(testTag) else Modifier)
                .clip(RoundedCornerShape(12.dp))
                .background(if (selected) colors.highlightBackground else Color.Transparent)
                .clickable(enabled = enabled, onClick = onClick)
                .padding(horizontal = 12.dp, vertical = 10.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Box(
                Modifier.size(36.dp).clip(RoundedCornerShape(8.dp)).background(colors.fill),
                contentAlignment = Alignment.Center,
            ) {
                drawGlyph(icon, 20.sp, if (tint == Color.Unspecified) colors.iconSecondary else tint)
            }
            Column(Modifier.weight(1f)) {
                Text(title, color = if (enabled) colors.textPrimary else colors.textDisabled, fontSize = 15.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
                if (!subtitle.isNullOrEmpty()) Text(subtitle, color = colors.textSecondary, fontSize = 13.sp, maxLines = 2, overflow = TextOverflow.Ellipsis)
            }
            if (selected) drawGlyph(IconGlyph.CheckLine, 18.sp, colors.accent)
        }
    }

    /**
     * A message's action row (ChatStreamRunner's kind 1): [label] as a full-width clickable row, shown while
     * [visible]; it runs [onClick] only while [enabled].
     */
    @JvmStatic
    @Composable
    fun renderActionRow(label: String, visible: Boolean, enabled: Boolean, onClick: () -> Unit) {
        if (!visible) return
        val colors = app.ui.getThemeLocals()
        Text(
            text = label,
            color = if (enabled) colors.textPrimary else colors.textSecondary,
            fontSize = 14.sp,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            modifier = Modifier
                .fillMaxWidth()
                .clickable(enabled = enabled, role = Role.Button, onClick = onClick)
                .padding(horizontal = 16.dp, vertical = 12.dp),
        )
    }

    /**
     * The content of [item] for the artifact viewer, read through [controller] while the organisation's policy
     * ([accessMode]) lets it be viewed (ArtifactViewCoroutine; its suspended frame is NotificationRepository).
     */
    @JvmStatic
    suspend fun loadArtifactContent(
        controller: SessionController,
        accessMode: MutableState<app.model.ArtifactAccessMode>,
        item: ArtifactListItem,
    ): app.model.ConversationArtifactContent = ArtifactViewCoroutine(controller, accessMode).run(item)

    /**
     * An artifact's info ([item], under [title]), shown while [showInfoSheet]: its path, size, last change and the
     * lines it adds and drops. [accountApi], [entry] and [tracker] are handed in for the sheet's own actions.
     * Written from its restart lambda SheetContent.
     */
    @Composable
    @JvmStatic
    fun InfoSheet(
        title: String,
        item: app.model.ArtifactListItem,
        showInfoSheet: Boolean,
        accountApi: app.account.AccountApi,
        entry: app.navigation.NavigationEntry,
        tracker: app.telemetry.EventTracker,
    ) {
        if (!showInfoSheet) return
        Column(Modifier.fillMaxWidth().testTag("artifact.info").padding(16.dp)) {
            Text(title)
            Text(item.displayPath)
            val context = androidx.compose.ui.platform.LocalContext.current
            item.size?.let { Text(android.text.format.Formatter.formatShortFileSize(context, it)) }
            item.mtime?.let { Text(java.text.DateFormat.getDateTimeInstance().format(java.util.Date(it))) }
            if (item.additions != null || item.deletions != null) Text("+${item.additions ?: 0} \u2212${item.deletions ?: 0}")
        }
    }

    /**
     * One service call of a turn: its [title] and [value], marked while [active] (still running). [entry] is the
     * navigation entry it shows on. Written from its restart lambda ServiceCallLambda.
     */
    @Composable
    @JvmStatic
    fun renderServiceCall(title: String, value: String, active: Boolean, entry: app.navigation.NavigationEntry) {
        Row(Modifier.fillMaxWidth().testTag("service.call" + if (active) ".active" else "").padding(vertical = 4.dp)) {
            Text(title, Modifier.padding(end = 8.dp))
            Text(value)
        }
    }

    // ---- The suspend member RetryContinuation re-enters ----

    /**
     * Decodes an image's [bytes] (or the file at [path] when there are none) off the main thread, at most [maxSide]
     * pixels on a side when given; null when it isn't an image. Guess: the frame keeps no locals to name them.
     */
    @JvmStatic
    suspend fun loadImage(bytes: ByteArray?, path: String?, maxSide: Int?): ImageBitmap? =
        kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) {
            val data = bytes ?: path?.let { java.io.File(it).takeIf { file -> file.isFile }?.readBytes() } ?: return@withContext null
            val options = android.graphics.BitmapFactory.Options()
            if (maxSide != null && maxSide > 0) {
                options.inJustDecodeBounds = true
                android.graphics.BitmapFactory.decodeByteArray(data, 0, data.size, options)
                var sample = 1
                while (maxOf(options.outWidth, options.outHeight) / (sample * 2) >= maxSide) sample *= 2
                options.inJustDecodeBounds = false
                options.inSampleSize = sample
            }
            android.graphics.BitmapFactory.decodeByteArray(data, 0, data.size, options)?.asImageBitmap()
        }

    // ---- The image placeholders app.feedback2.ResumeContinuation (kinds 4 and 5) restarts, in the
    // Java call form. Guesses from their names and their one argument, a tap. ----

    /** An image that is still being read: a progress mark; a tap runs [onClick]. */
    @JvmStatic
    fun renderImageBytes(changed: Int, composer: androidx.compose.runtime.Composer, onClick: () -> Unit) =
        app.navigation.restartGroup(composer, 0x7f1a0014, changed, app.feedback2.ResumeContinuation(changed, 4, onClick)) {
            Box(Modifier.size(96.dp).clickable(onClick = onClick), contentAlignment = androidx.compose.ui.Alignment.Center) {
                androidx.compose.material3.CircularProgressIndicator(Modifier.size(24.dp))
            }
        }

    /** An image that could not be shown: the message and a retry ([onRetry]). */
    @JvmStatic
    fun renderImageBytesFallback(changed: Int, composer: androidx.compose.runtime.Composer, onRetry: () -> Unit) =
        app.navigation.restartGroup(composer, 0x7f1a0015, changed, app.feedback2.ResumeContinuation(changed, 5, onRetry)) {
            Column(Modifier.padding(8.dp)) {
                androidx.compose.material3.Text(androidx.compose.ui.res.stringResource(com.alnevio.mobile.R.string.chat_image_load_failed))
                androidx.compose.material3.TextButton(onClick = onRetry) {
                    androidx.compose.material3.Text(androidx.compose.ui.res.stringResource(com.alnevio.mobile.R.string.common_retry))
                }
            }
        }

    // ---- The restarts of the ComposableRenderer and ComposeSwitchContent ----
    /**
     * An artifact of a list with what goes under it: [item]'s file row (a tap runs [onOpen], a long press hands the
     * item to [onSelect]), the loaded [content]'s name under it, then [slot]. A guess from its arguments: the approval
     * callback and the message source are kept for the restart frame (ComposableRenderer) and not read.
     */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    @OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)
    fun render(
        item: ArtifactListItem,
        content: app.model.ConversationArtifactContent?,
        onApproval: ApprovalCallbackAdapter?,
        messages: app.model.MessageSource?,
        onOpen: () -> Unit,
        onSelect: (Any?) -> Any?,
        slot: (androidx.compose.runtime.Composer, Int) -> Any?,
        composer: androidx.compose.runtime.Composer,
        changed: Int,
    ) = app.navigation.restartGroup(
        composer, 0x7f1a0c01, changed,
        ComposableRenderer(item, content, onApproval, messages, onOpen, onSelect, slot, changed, 0),
    ) {
        Column(Modifier.testTag("artifact.item." + item.path).combinedClickable(onLongClick = { onSelect(item) }, onClick = onOpen)) {
            ComposeRenderers.ArtifactListRow(item, null, null, onOpen)
            content?.let { Text(it.filename, color = app.ui.getThemeLocals().textSecondary) }
            slot(androidx.compose.runtime.currentComposer, 0)
        }
    }

    /** The voice state's header: its status line. A guess from the name (ComposeSwitchContent kind 0 restarts it). */
    @JvmStatic
    fun VoiceStateHeader(state: app.model.VoiceStateBinder, composer: androidx.compose.runtime.Composer, changed: Int) =
        app.navigation.restartGroup(composer, 0x7f1a0c02, changed, ComposeSwitchContent(state, changed, 0)) {
            Text(state.status, Modifier.testTag("voice.state.header"), color = app.ui.getThemeLocals().textPrimary)
        }

    /** The voice state's body: the transcript so far. A guess from the name (ComposeSwitchContent's other kind). */
    @JvmStatic
    fun VoiceStateBody(state: app.model.VoiceStateBinder, composer: androidx.compose.runtime.Composer, changed: Int) =
        app.navigation.restartGroup(composer, 0x7f1a0c03, changed, ComposeSwitchContent(state, changed, 1)) {
            Text(state.transcript, Modifier.testTag("voice.state.body"), color = app.ui.getThemeLocals().textSecondary)
        }

    // ---- app.feedback2.RequestDispatcher's kind 4, in the Java call form ----
    /** A labelled tappable chip: [label], a tap running [onClick]. (A guess from its arguments.) */
    @JvmStatic
    fun render(label: String, onClick: () -> Unit, composer: androidx.compose.runtime.Composer, changed: Int) =
        app.navigation.restartGroup(composer, 0x7f1a0204, changed, app.feedback2.RequestDispatcher(label, onClick, changed, 4)) {
            androidx.compose.material3.TextButton(onClick = onClick) { androidx.compose.material3.Text(label) }
        }

    // ---- app.cytalio.StatefulDispatchLambda's kind 1, in the Java call form ----
    /**
     * The model picker's list: [header] over every model of [groups], [selected] marked, a tap handing the model to
     * [onSelect] while [enabled]; [footer] under it. (A guess from its arguments.)
     */
    @JvmStatic
    @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
    fun renderModelPicker(
        groups: ComposerModelGroups,
        selected: AvailableModel,
        enabled: Boolean,
        onSelect: (AvailableModel) -> Unit,
        modifier: Modifier,
        header: (androidx.compose.runtime.Composer, Int) -> Any?,
        footer: (androidx.compose.runtime.Composer, Int) -> Unit,
        composer: androidx.compose.runtime.Composer,
        changed: Int,
    ) = app.navigation.restartGroup(
        composer, 0x7f1a0b10, changed,
        app.cytalio.StatefulDispatchLambda(groups, selected, enabled, onSelect, modifier, header as androidx.compose.runtime.internal.ComposableLambdaImpl, footer, changed),
    ) {
        Column(modifier) {
            header(androidx.compose.runtime.currentComposer, 0)
            groups.all.filterIsInstance<AvailableModel>().forEach { model ->
                renderOption(model, model.modelId == selected.modelId, enabled, { onSelect(model) }, "model.option.${model.modelId}")
            }
            footer(androidx.compose.runtime.currentComposer, 0)
        }
    }

    // ---- The model row app.cytalio.MultiActionInvoker (kind 2) restarts ----
    /**
     * A model's row tagged [tag]: its name over its description, accented while [selected]; a tap runs [onClick] while
     * [enabled]. A guess from its arguments.
     */
    @JvmStatic
    fun render(
        model: AvailableModel,
        selected: Boolean,
        enabled: Boolean,
        onClick: () -> Unit,
        tag: String,
        composer: androidx.compose.runtime.Composer,
        changed: Int,
    ) = app.navigation.restartGroup(composer, 0x7f1a0b49, changed, app.cytalio.MultiActionInvoker(model, selected, enabled, onClick, tag, changed)) {
        val colors = app.ui.getThemeLocals()
        Column(Modifier.testTag(tag).clickable(enabled = enabled, onClick = onClick).padding(8.dp)) {
            Text(model.displayName, color = if (selected) colors.accent else colors.textPrimary)
            Text(model.description, color = colors.textSecondary)
        }
    }

    // ---- app.cytalio.DeferredActionTask kind 2 draws it; a guess from its arguments ----
    /** A file row: the kind's icon, [name] over [size]; a tap runs [onClick] while [enabled]. */
    @Composable
    @JvmStatic
    fun renderArtifactFile(kind: ArtifactFileKind, onClick: () -> Unit, enabled: Boolean, name: String, size: String = "") {
        val colors = app.ui.getThemeLocals()
        androidx.compose.foundation.layout.Row(Modifier.clickable(enabled = enabled, onClick = onClick).padding(8.dp), horizontalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(8.dp)) {
            FileIcon.drawFileIcon(kind, name)
            Column {
                Text(name, color = colors.textPrimary)
                if (size.isNotEmpty()) Text(size, color = colors.textSecondary)
            }
        }
    }

    // ---- A conversation mode's icon, as app.cytalio.QbotItemContent2 (kind 1) draws it ----
    /** The glyph of a conversation [mode]: chat's message, the agent's terminal, the experts' mark (a guess from the names). */
    @JvmStatic
    fun resolveByteImage(mode: app.model.ConversationMode, composer: androidx.compose.runtime.Composer): IconGlyph = when (mode) {
        app.model.ConversationMode.CHAT -> IconGlyph.Message3Line
        app.model.ConversationMode.AGENT -> IconGlyph.DevelopmentTerminalLine
        app.model.ConversationMode.EXPERTS -> IconGlyph.ExpertLine
    }

    /** [glyph] at 20 sp, accented while [selected]; in the Java call form (changed flags and composer first). */
    @JvmStatic
    fun renderByteImage(changed: Int, composer: androidx.compose.runtime.Composer, glyph: IconGlyph, selected: Boolean): Unit =
        app.navigation.restartGroup(composer, 0x7f1a0b46, changed, { next: androidx.compose.runtime.Composer, _: Int -> renderByteImage(changed or 1, next, glyph, selected) }) {
            val colors = app.ui.getThemeLocals()
            app.ui.drawGlyph(glyph, androidx.compose.ui.unit.TextUnit(20f, androidx.compose.ui.unit.TextUnitType.Sp), if (selected) colors.accent else colors.textSecondary)
        }

    // ---- The sheet app.cytalio.ForwardingTask (kind 1) restarts, in the Java call form ----
    /**
     * A choice among [options]: while [error] is set, its title and message with [onRetry]; else each option, a tap
     * handing it to [onSelect] while [enabled]; [onConfirm] and [onDismiss] close it. A guess from the arguments:
     * [verbose] and [strict] are kept by its frame, and no file shows their place in it.
     */
    @JvmStatic
    fun renderSelectionSheet(
        options: List<*>,
        onDismiss: () -> Unit,
        onSelect: (Any?) -> Unit,
        enabled: Boolean,
        verbose: Boolean,
        strict: Boolean,
        error: ErrorMessage?,
        onRetry: () -> Unit,
        onConfirm: () -> Unit,
        composer: androidx.compose.runtime.Composer,
        changed: Int,
    ) = app.navigation.restartGroup(
        composer, 0x7f1a0b43, changed,
        app.cytalio.ForwardingTask(options, onDismiss, onSelect, enabled, verbose, strict, error, onRetry, onConfirm, changed),
    ) {
        Column {
            if (error != null) {
                Text(error.title)
                Text(error.message)
                androidx.compose.material3.TextButton(onClick = onRetry) { Text(androidx.compose.ui.res.stringResource(com.alnevio.mobile.R.string.retry)) }
            } else {
                options.forEach { option ->
                    Text(option.toString(), Modifier.clickable(enabled = enabled) { onSelect(option) }.padding(8.dp))
                }
            }
            androidx.compose.material3.TextButton(onClick = onConfirm, enabled = enabled) { Text(androidx.compose.ui.res.stringResource(com.alnevio.mobile.R.string.qbot_card_confirm)) }
            androidx.compose.material3.TextButton(onClick = onDismiss) { Text(androidx.compose.ui.res.stringResource(com.alnevio.mobile.R.string.qbot_close)) }
        }
    }

    // ---- The restarts of app.benefits.SwitchedComposableLambda kinds 2 and 4, written (no
    // file holds them; guesses from their arguments) ----
    /** An approval's row in [modifier]'s place: its title over its command (else its detail); [showStatus] adds its status. */
    @JvmStatic
    @Composable
    @androidx.compose.runtime.NonRestartableComposable
    fun ApprovalItem(approval: app.model.Approval, modifier: Modifier, showStatus: Boolean) {
        app.navigation.restartGroup(androidx.compose.runtime.currentComposer, 0x7f0b0d60, 0,
            app.benefits.SwitchedComposableLambda(approval, modifier, showStatus, 0, 2)) {
            Column(modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                Text(approval.title, color = getThemeLocals().textPrimary, maxLines = 2, overflow = TextOverflow.Ellipsis)
                (approval.command ?: approval.detail)?.takeIf { it.isNotBlank() }?.let {
                    Text(it, color = getThemeLocals().textSecondary, fontSize = 13.sp, maxLines = 3, overflow = TextOverflow.Ellipsis)
                }
                if (showStatus) Text(approval.status.toString(), color = getThemeLocals().textSecondary, fontSize = 12.sp)
            }
        }
    }

    /** An artifact's row: its file name; [showType] adds its content type and size ([type], its data's length). */
    @JvmStatic
    @Composable
    @androidx.compose.runtime.NonRestartableComposable
    fun ArtifactItem(content: app.model.ConversationArtifactContent, showType: Boolean, type: ContentType) {
        app.navigation.restartGroup(androidx.compose.runtime.currentComposer, 0x7f0b0d61, 0,
            app.benefits.SwitchedComposableLambda(content, showType, type, 0, 4)) {
            Column(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp)) {
                Text(content.filename, color = getThemeLocals().textPrimary, maxLines = 1, overflow = TextOverflow.Ellipsis)
                if (showType) {
                    val size = android.text.format.Formatter.formatShortFileSize(androidx.compose.ui.platform.LocalContext.current, content.data.size.toLong())
                    Text(type.name.lowercase() + " · " + size, color = getThemeLocals().textSecondary, fontSize = 12.sp)
                }
            }
        }
    }
}

/**
 * The artifact pages of a folder screen: every page from offset 0 until the server has no more, merged by path.
 * A page that reports more but doesn't move the offset on, or brings files and adds none, stalls the list, which then
 * fails (the session's artifact list pages by the same rule: a page with no file that moves the offset on is passed over).
 */
internal class ArtifactFolderPages {
    var items by mutableStateOf(emptyList<ArtifactListItem>())
    var loading by mutableStateOf(true)
    var failed by mutableStateOf(false)

    /** Bumped by a retry, which loads the list again. */
    var attempt by mutableStateOf(0)

    suspend fun load(loadPage: suspend (offset: Int) -> ArtifactListResult) {
        loading = true
        failed = false
        var offset = 0
        try {
            var loaded = emptyList<ArtifactListItem>()
            while (true) {
                val page = loadPage(offset)
                @Suppress("UNCHECKED_CAST")
                val pageItems = page.items as List<ArtifactListItem>
                val merged = (loaded + pageItems).distinctBy { it.path }
                if (page.hasMore && (page.nextOffset <= offset || (pageItems.isNotEmpty() && merged.size <= loaded.size))) throw ArtifactListStalledException(offset)
                loaded = merged
                items = merged
                if (!page.hasMore) break
                offset = page.nextOffset
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            failed = true
            AppLogger.i("Alnevio.Network", "artifact_list_failed offset=$offset errorType=${e::class.simpleName ?: "Unknown"}", null)
        } finally {
            loading = false
        }
    }
}
