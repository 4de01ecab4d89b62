/*
 * Chat and new-task screen helpers. Composables build option lists, rows, dropdowns, guidance
 * artwork and copyable text, and pure functions pick the preselected environment, detect markdown
 * tables, merge voice transcripts and check titles. Several members take a Composer and changed
 * flags first and pass their content through app.navigation.restartGroup or restart, so callers
 * using that explicit form reach the same content. The composables read colours from ThemeLocals
 * and keep their state in remember and rememberUpdatedState slots, so a running effect sees the
 * newest callbacks without restarting. The pure helpers keep no state and can be called in any
 * order.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)
package app.chat

import kotlin.math.roundToInt

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.model.EnvironmentType
import app.model.RemoteEnvironment
import app.ui.drawGlyph
import app.ui.IconGlyph
import app.ui.ThemePalette as ThemeLocals
import app.diagnostics.LocalizedStrings
import kotlin.jvm.functions.Function0
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.IntSize
import app.model.Approval
import app.diagnostics.AppLanguage
import app.diagnostics.LocalAppLocalization
import app.diagnostics.localizedString
import app.diagnostics.ResultHolder
import app.chat.ErrorMapper.hasValidBridgeHost
import app.chat.ErrorMapper.distinctNonBlankSources
import app.ui.isDarkTheme
import coil.size.Dimension as ImageDimension
import coil.size.Precision as ImagePrecision
import java.util.Locale
import kotlin.math.ceil
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.Lifecycle
import com.alnevio.mobile.R
import com.alnevio.mobile.domain.entities.RemoteDevice
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.text.selection.LocalSelectionRegistrar
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.foundation.text.selection.SelectionRegistrarImpl
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.OutlinedButton
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.State
import androidx.compose.runtime.produceState
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.currentStateAsState
import coil.compose.AsyncImagePainter
import coil.compose.rememberAsyncImagePainter
import coil.request.CachePolicy
import coil.request.ImageRequest
import coil.size.Precision
import coil.size.Scale
import coil.size.Size
import java.util.ArrayList
import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.rememberTextMeasurer
import app.bridge.*
import app.model.SandboxKind
import app.ui.BottomSheetStyle
import app.ui.ClipShape
import app.ui.showTitledSheet
import app.chat.VoiceState as RecordingState
import app.model.EnvironmentRef
import app.model.EnvironmentType as EnvironmentKind

object ChatHelpers {
    /** Whether [environment] runs new tasks of [product]: the name the new-task entry's environment filter calls it by. */
    @JvmStatic
    fun isTrue(environment: RemoteEnvironment, product: TaskProduct): Boolean = ByteImageComposable.isForProduct(environment, product)

    // ---- app.chat.ui.DispatchLambda's kinds 8-11, in the Java call form ----
    /** A markdown block, [markdown] drawn unselectable (a guess: the selectable form is MarkdownUtils.MarkdownText). */
    @JvmStatic
    fun MarkdownBlock(changed: Int, composer: androidx.compose.runtime.Composer, markdown: String) =
        app.navigation.restartGroup(composer, 0x7f1a0315, changed, app.chat.ui.DispatchLambda(markdown, changed, 8)) {
            // selectable = false keeps this block out of any surrounding text selection.
            MarkdownText(text = markdown, selectable = false)
        }

    // ---- A composer control's tap, as PermissionSheetAction dispatches it ----

    /**
     * A tap on composer control [control]: a recording of [owner] still running is cancelled unless the control is the
     * microphone, the sheet ([visibleState]) closes unless [expanded], and [onDismiss] hears the control. [draft],
     * [viewModel], [source] and [target] are the caller's context (the last two left out by [defaults]' bits 7
     * and 8). (Guess from the name and the caller: no body anywhere.)
     */
    @JvmStatic
    @JvmName("dispatchFocusAction")
    internal fun dispatchFocusAction(
        owner: VoiceRecordingController,
        draft: ComposerDraft,
        onDismiss: (Any?) -> Any?,
        viewModel: ChatViewModel,
        expanded: Boolean,
        visibleState: androidx.compose.runtime.MutableState<Any?>,
        control: InputControl,
        source: Any?,
        target: Any?,
        defaults: Int,
    ) {
        // A recording is cancelled only while its status is Recording and only for controls other
        // than the microphone, so tapping the microphone leaves a running recording untouched
        // here.
        if (control != InputControl.MICROPHONE && owner.status == VoiceInputState.Recording) owner.cancel()
        // visibleState holds Any?, so false is stored as a boxed value; when expanded is true the
        // sheet's visibility is left as it was.
        if (!expanded) visibleState.value = false
        // onDismiss runs after both state changes and receives the tapped control itself; its
        // return value is ignored.
        onDismiss(control)
    }


/**
 * Launches CatalogEntryAction as a coroutine and relaunches it whenever the entry's id or the
 * enabled flag changes.
 */
@JvmStatic
@Composable
fun ShowCatalogEntry(
    entry: HomeComposerEntryAction?,
    enabled: Boolean,
    binding: HomeComposerBinding?,
    catalog: Function0<*>,
    eventHandler: HomeComposerEventHandler?,
) {
        // The three rememberUpdatedState holders let the running action read the latest binding,
        // catalog and handler without restarting when only they change.
        val bindingState = rememberUpdatedState(binding)
        val catalogState = rememberUpdatedState(catalog)
        val handlerState = rememberUpdatedState(eventHandler)
        val entryId = entry?.id
        // The holders are the same State objects across recompositions, so only enabled or entry
        // cause a new CatalogEntryAction.
        val effect = remember(enabled, entry, bindingState, catalogState, handlerState) {
            CatalogEntryAction(enabled, entry, bindingState, catalogState, handlerState, null)
        }
        // Keyed on entryId, not on entry: a new entry object with the same id keeps the running
        // effect, which still uses the action captured when it launched. A null entry gives a null
        // id and still launches.
        LaunchedEffect(entryId, enabled) { effect(this) }
}

/**
 * One 8-bit channel (at bit [shift]) of two ARGB colours mixed by their weights, as the bloom textures blend their
 * core and plateau colours.
 */
fun blendChannel(first: Int, firstWeight: Float, second: Int, secondWeight: Float, shift: Int, totalWeight: Float): Int =
    (((first ushr shift and 0xFF) * firstWeight + (second ushr shift and 0xFF) * secondWeight) / totalWeight)
        .roundToInt().coerceIn(0, 255)

/** The error shown for a failed action, under the name its callers reach [ErrorMapper.buildErrorDisplay] by. */
fun buildErrorDisplay(error: Throwable, getString: (Int) -> String): ErrorMessage = ErrorMapper.buildErrorDisplay(error, getString)

@Composable
@JvmStatic
@JvmName("ChoiceList")
internal fun ChoiceList(
    options: List<NewTaskWorkspaceOption>,
    showHeader: Boolean,
    environment: RemoteEnvironment,
    enabled: Boolean,
    onAction: () -> Unit,
    onSecondary: () -> Unit,
    showFooter: Boolean,
    onSelect: (NewTaskWorkspaceOption) -> Unit,
) {
    // The remembered list state keeps the scroll position across recompositions.
    val listState = rememberLazyListState()
    LazyColumn(
        modifier = Modifier.fillMaxWidth(),
        state = listState,
        contentPadding = PaddingValues(16.dp, 12.dp, 16.dp, 12.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // With no options the empty-state item is the only item, because items(options) adds
        // nothing.
        if (options.isEmpty()) {
            // onAction is passed through to the empty-state view, whose underlined text calls it
            // when tapped.
            item { ChatHelpers.EmptyStateView(0, androidx.compose.runtime.currentComposer, onAction) } // Through app.ui3.DispatchAction
        }
        // Selection compares environment ids, so several options that share one environment all
        // show as selected. The secondary line comes from remoteAddress, and tertiary is null, so
        // no automation tag is set.
        items(options) { option ->
            LineItemRow(
                text = option.title,
                icon = option.icon,
                selected = option.environment.id == environment.id,
                enabled = enabled,
                secondary = option.remoteAddress(),
                tertiary = null,
                onClick = { onSelect(option) },
            )
        }
    }
}

@Composable
@JvmStatic
fun LineItemRow(
    text: String,
    icon: IconGlyph,
    selected: Boolean,
    enabled: Boolean = true,
    secondary: String? = null,
    tertiary: String?,
    onClick: () -> Unit,
) {
    // Disabled wins over selected: a disabled, selected row uses textDisabled for its glyph, title
    // and check mark.
    val contentColor = if (!enabled) {
        ThemeLocals.current.textDisabled
    } else if (selected) {
        ThemeLocals.current.textPrimary
    } else {
        ThemeLocals.current.textNormal
    }
    // The tag is added only for a non-null tertiary. Semantics mark the selection for
    // accessibility, and padding comes after clickable, so the 24dp and 8dp margins are part of
    // the touch area.
    Row(
        modifier = Modifier.fillMaxWidth().heightIn(min = 48.dp)
            .then(if (tertiary != null) Modifier.automationTag(tertiary) else Modifier)
            .semantics(mergeDescendants = false) { this.selected = selected }
            .clickable(enabled = enabled, onClick = onClick)
            .padding(horizontal = 24.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        drawGlyph(icon, size = 16.sp, color = contentColor)
        // weight(1f) gives the texts the remaining width, which keeps the optional check glyph at
        // the row's end; both lines ellipsize on one line.
        Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.Top) {
            Text(text, color = contentColor, fontSize = 16.sp, fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Medium, maxLines = 1, overflow = TextOverflow.Ellipsis)
            // The muted second line appears only for a non-null secondary; an empty string still
            // takes a line.
            secondary?.let { Text(text = it, color = ThemeLocals.current.textMuted, fontSize = 13.sp, maxLines = 1, overflow = TextOverflow.Ellipsis) }
        }
        if (selected) {
            // The check mark uses contentColor, so it follows the same disabled or selected
            // colouring as the title.
            drawGlyph(IconGlyph.CheckLine, size = 18.sp, color = contentColor)
        }
    }
}

// Picks what to preselect: an explicit selection for this environment first, then the
// current one, then the first usable entry.
fun resolveSelectedItem(
    environment: RemoteEnvironment,
    selection: NewTaskEnvironmentSelection?,
): RemoteEnvironment {
    // The trimmed values below are compared with envKey, which is not trimmed, so an environment
    // id with surrounding spaces never matches an explicit selection.
    val envKey = environment.id
    val selectedProject = environment.selectedIdeProject
    val options = environment.ideProjects
    val workspaceOptions = environment.alnevioWorkspaces
    val type = environment.type
    // Environments whose type is not local come back unchanged, and the selection argument is
    // ignored for them.
    if (!type.isLocal) {
        return environment
    }
    // Only this type weighs workspaces alongside IDE projects; every other local type goes to the
    // path-only branch at the end.
    if (type == EnvironmentType.ALNEVIO) {
        // An explicit selection counts only when its trimmed environmentId equals this
        // environment's id; otherwise every explicit candidate below stays null.
        val explicitSelection = selection?.takeIf { it.environmentId.trim() == envKey }
        // A blank or whitespace-only workspace id counts as no explicit workspace.
        val placeholderItem = explicitSelection?.workspaceId?.trim()?.takeIf { it.isNotEmpty() }
        val selectedPlaceholderItem = placeholderItem?.let { id ->
            workspaceOptions.firstOrNull {
                // A workspace qualifies only when its trimmed id matches and it is locally
                // creatable; a match that is not creatable is skipped and later fallbacks apply.
                it.id.trim() == id && it.isLocallyCreatable
            }
        }
        // Explicit project paths are trimmed and blank ones dropped, but projects have no
        // creatability check.
        val explicitProjectPath = explicitSelection?.ideProjectPath?.trim()?.takeIf { it.isNotEmpty() }
        val buttonItem = explicitProjectPath?.let { path ->
            options.firstOrNull { it.path.trim() == path }
        }
        // The environment's currently applied workspace and project are the next candidates,
        // looked up again in the option lists so that stale entries are ignored.
        val appliedWorkspaceId = environment.selectedAlnevioWorkspace?.id?.trim()
        val appliedWorkspaceItem = appliedWorkspaceId?.let { id ->
            workspaceOptions.firstOrNull {
                it.id.trim() == id && it.isLocallyCreatable
            }
        }
        val appliedProjectPath = selectedProject?.path?.trim()
        val appliedProjectItem = appliedProjectPath?.let { path ->
            options.firstOrNull { it.path.trim() == path }
        }
        // Priority: explicit workspace, explicit project, applied workspace, applied project,
        // first creatable workspace, first non-blank project, then none. For example, a selection
        // naming project path /a while workspace W is applied yields withProject for /a.
        return when {
            selectedPlaceholderItem != null -> environment.withWorkspace(selectedPlaceholderItem)
            buttonItem != null -> environment.withProject(buttonItem)
            appliedWorkspaceItem != null -> environment.withWorkspace(appliedWorkspaceItem)
            appliedProjectItem != null -> environment.withProject(appliedProjectItem)
            // A creatable workspace is preferred over any project fallback.
            workspaceOptions.any { it.isLocallyCreatable } -> environment.withWorkspace(
                workspaceOptions.first {
                    it.isLocallyCreatable
                },
            )
            // isBlank runs without trimming, so paths made only of whitespace count as blank here
            // too.
            options.any { !it.path.isBlank() } -> environment.withProject(
                options.first {
                    !it.path.isBlank()
                },
            )
            else -> environment.withoutWorkspace()
        }
    }
    // For non-ALNEVIO types only project paths are considered; workspaces play no part.
    val explicitProjectPath = selection
        ?.takeIf { it.environmentId.trim() == envKey }
        ?.ideProjectPath?.trim()?.takeIf { it.isNotEmpty() }
    // In this branch only the explicit path is matched against options; workspaces play no part.
    val buttonItem = explicitProjectPath?.let { path ->
        options.firstOrNull { it.path.trim() == path }
    }
    // The current project is kept whenever its path is non-blank, even if it is missing from
    // ideProjects.
    val currentProject = selectedProject?.takeIf { !it.path.isBlank() }
    val firstProject = options.firstOrNull { !it.path.isBlank() }
    // When no candidate exists at all, the environment is returned unchanged.
    val target = buttonItem ?: currentProject ?: firstProject ?: return environment
    // An unchanged pick returns the same environment instead of building a new one with
    // withProject.
    if (selectedProject == target) {
        return environment
    }
    return environment.withProject(target)
}

@Composable
@JvmStatic
fun EmptyStateView(onAction: () -> Unit) {
    // A fixed 260dp tall column that centres an image, a title and an underlined action text.
    Column(
        modifier = Modifier.fillMaxWidth().height(260.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // With a null contentDescription, accessibility services skip the image.
        Image(
            painter = painterResource(2131231092),
            contentDescription = null,
            modifier = Modifier.size(115.dp, 108.dp),
        )
        Spacer(Modifier.height(12.dp))
        Text(
            text = stringResource(2131886871),
            color = ThemeLocals.current.textPrimary,
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold,
        )
        // Only this text is clickable. Padding follows clickable, so the 8dp margin is inside the
        // touch area.
        Text(
            text = stringResource(2131886861),
            modifier = Modifier.clickable(onClick = onAction).padding(8.dp),
            color = ThemeLocals.current.textMuted,
            fontSize = 13.sp,
            textDecoration = TextDecoration.Underline,
        )
    }
}

/**
 * Builds host or host:port from the environment's selected workspace host, but returns it only for
 * options drawn with the RemoteLine icon; all other options get null even when a host exists.
 */
internal fun NewTaskWorkspaceOption.remoteAddress(): String? {
    val target = environment.selectedAlnevioWorkspace?.host
    val hostAddress = if (target != null) {
        // A host with no hostname falls back to its name, and a missing host gives null.
        val address = target.hostname
        if (address != null) {
            // IPv6 addresses are bracketed so the port stays readable
            val host = if (address.contains(':')) {
                "[$address]"
            } else {
                address
            }
            // A null port leaves just the host. For example, hostname a:b with port 22 gives
            // [a:b]:22, and a plain hostname h with no port gives h.
            target.port?.let { port ->
                "$host:${port.toInt()}"
            } ?: host
        } else {
            target.name
        }
    } else {
        null
    }
    return if (icon == IconGlyph.RemoteLine) hostAddress else null
}

@Composable
fun OptionsMenu(options: List<String>, title: String?, onSelect: (String) -> Unit) {
    // Capped at 420dp tall, so long lists scroll. Duplicate strings each get a row, and each one
    // matching title is bold.
    LazyColumn(modifier = Modifier.fillMaxWidth().heightIn(max = 420.dp)) {
        items(options) { option ->
            Text(
                text = option,
                modifier = Modifier.fillMaxWidth().clickable { onSelect(option) }.padding(horizontal = 16.dp, vertical = 12.dp),
                fontWeight = if (option == title) FontWeight.SemiBold else FontWeight.Medium,
            )
        }
    }
}

/**
 * Produces prefix, a space, the styled product and then suffix, with no space added before suffix;
 * only the product carries the link.
 */
fun buildLinkText(prefix: String, product: String, destination: String, style: androidx.compose.ui.text.SpanStyle, suffix: String, onOpen: (String) -> Unit): AnnotatedString =
    buildAnnotatedString {
        append(prefix)
        append(" ")
        // start is read after the space, so the link skips it. For example, prefix "See" and
        // product "Docs" give start 4 and end 8.
        val start = length
        withStyle(style) {
            append(product)
        }
        val end = length
        // Because a listener is supplied, a tap on the link goes to onOpen with destination
        // instead of the default URL handler.
        addLink(LinkAnnotation.Url(destination, TextLinkStyles(style = style)) {
            onOpen(destination)
        }, start, end)
        append(suffix)
    }

@Composable
fun ShowStatCard(
    value: Int,
    label: AnnotatedString?,
    caption: String? = null,
) {
    val modifier = Modifier
    val padding: Float = 14f
    // With a caption, the row aligns to the top so the badge sits beside the label's first line
    // instead of between both lines.
    Row(
        modifier.fillMaxWidth().padding(padding.dp, padding.dp),
        horizontalArrangement = Arrangement.spacedBy((12).dp),
        verticalAlignment = if (caption == null) Alignment.CenterVertically else Alignment.Top,
    ) {
        // Round badge holding the value
        Box(
            modifier.size(24.dp).background(ThemeLocals.colors().accent.copy(alpha = 0.16f), CircleShape),
            contentAlignment = Alignment.Center,
        ) {
            // The value is shown in full inside a 24dp circle; long numbers are not shortened.
            val valueText = value.toString()
            Text(valueText, color = ThemeLocals.colors().accent, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
        }
        Column(Modifier.weight(1.0f), verticalArrangement = Arrangement.spacedBy((3).dp)) {
            val labelColor = ThemeLocals.colors().textPrimary
            // A null label shows an empty text, so the column keeps its layout.
            Text(label ?: AnnotatedString(""), color = labelColor, fontSize = 15.sp, fontWeight = FontWeight.Medium)
            if (caption != null) {
                val captionColor = ThemeLocals.colors().textSecondary
                Text(caption, color = captionColor, fontSize = 13.sp, lineHeight = 18.sp)
            }
        }
    }
}

/** Parse a table's header + delimiter lines; returns column count if they form a table. */
@JvmStatic
fun matchTableColumns(header: String, separator: String): Int? {
    // The outer whitespace is skipped by moving the two indices, not by making a trimmed copy.
    var headerEnd = header.length
    var headerPos = 0
    while (headerPos < headerEnd && header[headerPos].isWhitespace()) headerPos++
    while (headerEnd > headerPos && header[headerEnd - 1].isWhitespace()) headerEnd--
    var headerHasPipe = false
    // A leading pipe is dropped and already marks the line as a table row.
    if (headerPos < headerEnd && header[headerPos] == '|') {
        headerPos++
        headerHasPipe = true
    }
    // CommonMark: a pipe preceded by an odd number of backslashes is escaped
    if (headerEnd > headerPos && header[headerEnd - 1] == '|') {
        // This counts the backslashes just before the trailing pipe. For a\| the count is 1, which
        // is odd, so the pipe is escaped and kept. For a\\| the count is 2, which is even, so the
        // pipe is dropped.
        val last = headerEnd - 2
        var k = last
        while (k >= headerPos && header[k] == '\\') k--
        if ((last - k) % 2 == 0) {
            headerEnd--
            headerHasPipe = true
        }
    }
    // Cells are counted as separators plus one. For example, after stripping, | a | b | becomes "
    // a | b " and gives 2 columns.
    var cols = 0
    if (headerPos <= headerEnd) {
        var esc = false
        var cellStart = headerPos
        while (true) {
            // A cell ends at an unescaped pipe or at the end of the line; the final pass at
            // headerEnd closes the last cell.
            if (headerPos == headerEnd || header[headerPos] == '|' && !esc) {
                // An inner pipe also marks the line, so a | b with no outer pipes still qualifies.
                if (headerPos < headerEnd) headerHasPipe = true
                // The header cell bounds are trimmed, but only the count is used; header content
                // is never checked.
                while (cellStart < headerPos && header[cellStart].isWhitespace()) cellStart++
                var cellEnd = headerPos
                while (cellEnd > cellStart && header[cellEnd - 1].isWhitespace()) cellEnd--
                cols++
                cellStart = headerPos + 1
            }
            // A backslash escapes the character after it
            if (headerPos < headerEnd) esc = header[headerPos] == '\\' && !esc
            if (headerPos == headerEnd) break
            headerPos++
        }
    }
    // A header line with no pipe anywhere is rejected before the separator is read.
    if (!headerHasPipe) return null

    // Accepts an optional colon, at least one dash and an optional colon, and nothing else. For
    // example, ---, :- and :-: pass, while an empty cell, a lone colon or - - fail.
    fun isDelimiterCell(s: String): Boolean {
        if (s.isEmpty()) return false
        var i = 0
        if (i < s.length && s[i] == ':') i++
        var seenDash = false
        while (i < s.length && s[i] == '-') { i++; seenDash = true }
        if (!seenDash) return false
        if (i < s.length && s[i] == ':') i++
        return i == s.length
    }

    // The separator goes through the same trimming, outer-pipe and escape rules as the header.
    var sepEnd = separator.length
    var sepPos = 0
    while (sepPos < sepEnd && separator[sepPos].isWhitespace()) sepPos++
    while (sepEnd > sepPos && separator[sepEnd - 1].isWhitespace()) sepEnd--
    var sepHasPipe = false
    if (sepPos < sepEnd && separator[sepPos] == '|') {
        sepPos++
        sepHasPipe = true
    }
    if (sepEnd > sepPos && separator[sepEnd - 1] == '|') {
        val last = sepEnd - 2
        var k = last
        while (k >= sepPos && separator[k] == '\\') k--
        if ((last - k) % 2 == 0) {
            sepEnd--
            sepHasPipe = true
        }
    }
    var sepCols = 0
    if (sepPos <= sepEnd) {
        var esc = false
        var cellStart = sepPos
        while (true) {
            if (sepPos == sepEnd || separator[sepPos] == '|' && !esc) {
                if (sepPos < sepEnd) sepHasPipe = true
                while (cellStart < sepPos && separator[cellStart].isWhitespace()) cellStart++
                var cellEnd = sepPos
                while (cellEnd > cellStart && separator[cellEnd - 1].isWhitespace()) cellEnd--
                // Validate separator line: each cell must be `:?-+:?`
                if (!isDelimiterCell(separator.substring(cellStart, cellEnd))) return null
                sepCols++
                cellStart = sepPos + 1
            }
            if (sepPos < sepEnd) esc = separator[sepPos] == '\\' && !esc
            if (sepPos == sepEnd) break
            sepPos++
        }
    }
    // Both lines need a pipe and the same cell count. For example, the header | a | b | with the
    // separator |---|:-:| gives 2, while the separator --- alone has no pipe and gives null.
    if (!sepHasPipe || sepCols != cols) return null
    return cols
}


fun mergeTranscript(base: String, transcript: String, selection: Long): String {
    // The Long packs two offsets: the upper 32 bits and the lower 32 bits. min and max make their
    // order irrelevant, and coerceIn clamps both offsets into the text, so negative values become
    // 0.
    val start = minOf((selection shr 32).toInt(), (selection).toInt()).coerceIn(0, base.length)
    val end = maxOf((selection shr 32).toInt(), (selection).toInt()).coerceIn(start, base.length)
    // The selected range is replaced: only the text before start goes into appendTranscript with
    // the transcript.
    val head =
        ByteImageComposable.appendTranscript(base.take(start), transcript)
    // When the selection reaches the end of base, nothing follows. Otherwise one space is always
    // put before the rest, even if that rest already starts with whitespace.
    return if (end == base.length) {
        head
    } else {
        "$head ${base.substring(end)}"
    }
}

// Returns the trimmed title, or null when it is empty, longer than 300 chars,
// contains angle brackets or line breaks, or starts with '{' or '['.
fun sanitizeTitle(title: String?): String? {
    if (title == null) return null
    val trimmed = title.trim()
    // The 300 limit counts UTF-16 chars of the trimmed title.
    if (trimmed.isEmpty() || trimmed.length > 300) return null
    if (trimmed.indexOf('<') >= 0 || trimmed.indexOf('>') >= 0) return null
    if (trimmed.indexOf('\n') >= 0 || trimmed.indexOf('\r') >= 0) return null
    // indexOf(...) == 0 acts as startsWith, so braces or brackets later in the title are allowed.
    // For example, a{b} passes and {x fails.
    if (trimmed.indexOf('{') == 0 || trimmed.indexOf('[') == 0) return null
    return trimmed
}


@Composable
fun rememberProductLabel(source: String?): AnnotatedString {
    // A null source becomes an empty string before it reaches createProductLink along with the two
    // localized strings.
    val label = createProductLink(
        LocalizedStrings.getLocalizedString(
            2131887987,
        ),
        LocalizedStrings.getLocalizedString(
            2131887988,
        ),
        source.orEmpty(),
    )
    return label
}

@Composable
@JvmStatic
fun taskGuidance(
    tab: TaskProduct,
    compact: Boolean,
    modifier: Modifier
) {
    // The language resolved by the app's localization local is used when one is provided.
    // Otherwise the first system locale decides: language zh maps to Chinese and everything else
    // to English.
    val platform = LocalAppLocalization.current?.resolvedLanguage?.collectAsState()?.value ?: LocalConfiguration.current.locales[0].let { locale ->
        if (locale?.language == "zh") AppLanguage.CHINESE else AppLanguage.ENGLISH
    }
    val darkTheme = isDarkTheme()
    // Each choice is a pair of drawables, a still and an animated one. The editor and default tabs
    // vary by language and theme, while the CLI tab varies by theme alone.
    val artwork = when (tab) {
        TaskProduct.EDITOR_AGENT -> when (platform) {
            AppLanguage.CHINESE -> if (darkTheme) {
                HomeGuidanceArtworkResources(R.drawable.im_agent_tasks_empty_cli_zh_dark_static, R.drawable.im_agent_tasks_empty_cli_zh_dark)
            } else {
                HomeGuidanceArtworkResources(R.drawable.im_agent_tasks_empty_cli_zh_light_static, R.drawable.im_agent_tasks_empty_cli_zh_light)
            }

            else -> if (darkTheme) {
                HomeGuidanceArtworkResources(R.drawable.im_agent_tasks_empty_cli_dark_static, R.drawable.im_agent_tasks_empty_cli_dark)
            } else {
                HomeGuidanceArtworkResources(R.drawable.im_agent_tasks_empty_cli_light_static, R.drawable.im_agent_tasks_empty_cli_light)
            }
        }
        TaskProduct.CLI -> if (darkTheme) {
            HomeGuidanceArtworkResources(R.drawable.im_agent_tasks_empty_no_worker_dark_static, R.drawable.im_agent_tasks_empty_no_worker_dark)
        } else {
            HomeGuidanceArtworkResources(R.drawable.im_agent_tasks_empty_no_worker_light_static, R.drawable.im_agent_tasks_empty_no_worker_light)
        }
        else -> when (platform) {
            AppLanguage.CHINESE -> if (darkTheme) {
                HomeGuidanceArtworkResources(R.drawable.im_agent_tasks_empty_zh_dark_static, R.drawable.im_agent_tasks_empty_zh_dark)
            } else {
                HomeGuidanceArtworkResources(R.drawable.im_agent_tasks_empty_zh_light_static, R.drawable.im_agent_tasks_empty_zh_light)
            }
            else -> if (darkTheme) {
                HomeGuidanceArtworkResources(R.drawable.im_agent_tasks_empty_dark_static, R.drawable.im_agent_tasks_empty_dark)
            } else {
                HomeGuidanceArtworkResources(R.drawable.im_agent_tasks_empty_light_static, R.drawable.im_agent_tasks_empty_light)
            }
        }
    }
    // Stays Zero until onSizeChanged reports bounds, which happens only on the editor tab.
    var artworkSize by remember { mutableStateOf(IntSize.Zero) }
    // The editor artwork is scaled down to fit the measured bounds, never above its 1432x992 source size.
    val artworkFrame = when {
        // Other tabs request a fixed 716x496. The editor tab gets null until it has been measured,
        // so its first frame shows the still drawable.
        tab != TaskProduct.EDITOR_AGENT -> IntSize(716, 496)
        else -> artworkSize.takeIf { candidate -> candidate.width > 0 && candidate.height > 0 }?.let { bounds ->
            val scale = minOf(
                bounds.width.toDouble() / 1432.0,
                bounds.height.toDouble() / 992.0,
                1.0
            )
            // ceil rounds up, and coerceIn keeps each side between 1 and the source size, so a
            // zero-sized request is never made.
            IntSize(
                ceil(1432.0 * scale).toInt().coerceIn(1, 1432),
                ceil(992.0 * scale).toInt().coerceIn(1, 992)
            )
        }
    }
    // key(artwork.animated) drops the remembered image state when a theme or language change swaps
    // the drawable, so the old request is not reused.
    val animatedArtwork = key(artwork.animated) {
        // rememberImageState gives null until the app is resumed and the image has loaded; then
        // the still painter is drawn instead.
        artworkFrame?.let { frame ->
            rememberImageState(
                artwork.animated,
                Size(ImageDimension(frame.width), ImageDimension(frame.height)),
                tab.name.lowercase(Locale.ROOT),
                compact,
                if (tab == TaskProduct.EDITOR_AGENT) ImagePrecision.EXACT else null
            )
        }
    }
    // Only the editor tab tracks its size and clips to 16dp rounded corners.
    val artworkModifier = modifier
        .let { base ->
            if (tab == TaskProduct.EDITOR_AGENT) base.onSizeChanged { artworkSize = it }.clip(RoundedCornerShape(16.dp)) else base
        }
    // The test tag tells whether the animated painter or the still drawable is currently shown.
    Image(
        painter = animatedArtwork ?: painterResource(artwork.still),
        contentDescription = null,
        modifier = artworkModifier
            .testTag(if (animatedArtwork != null) "taskList.guidanceArtwork.animated" else "taskList.guidanceArtwork"),
        contentScale = ContentScale.Crop
    )
}

fun fadeState(state: Boolean): FadeState {
    // The flag is inverted before it is stored.
    return FadeState(!state)
}

fun sheetState(
    isLivePreview: Boolean,
    hasChanges: Boolean
): SheetState {
    // The first flag is true when there are no changes. The second is true only when there are no
    // changes and no live preview. For example, a live preview with no changes gives
    // SheetState(true, false).
    return SheetState(!hasChanges, !isLivePreview && !hasChanges)
}




fun taskSummary(approvals: List<Approval>, commands: List<Any?>): TaskSummary {
    // Only the first approval is kept, and it is null for an empty list; commands pass through
    // unchanged.
    return TaskSummary(approvals.firstOrNull(), commands)
}

/** Calls [onReturn] once all three conditions hold again after one of them was lost. */
@Composable
@JvmStatic
fun showReturnPrompt(
    active: Boolean,
    visible: Boolean,
    focused: Boolean,
    onReturn: () -> Unit,
) {
    // Remembers whether any of the three conditions was lost since the last call.
    val leftScreen = remember { mutableStateOf(false) }
    val latestOnReturn = rememberUpdatedState(onReturn)
    // The effect reruns on every change of the three flags.
    LaunchedEffect(active, visible, focused) {
        if (!active || !visible || !focused) {
            leftScreen.value = true
        } else if (leftScreen.value) {
            leftScreen.value = false
            // rememberUpdatedState makes the call reach the newest onReturn passed in, not the one
            // that was current at launch.
            latestOnReturn.value()
        }
    }
}

/** The return prompt of another shape (PanelScaffold variant 1): the page [content] it wraps, for [viewModel]'s
 * screen (guess: no file shows the prompt's own part). */
@Composable
@JvmStatic
@Suppress("UNUSED_PARAMETER")
fun showReturnPrompt(viewModel: ChatViewModel, content: @Composable () -> Unit) {
    // Renders content directly; the wrapper adds nothing around it.
    content()
}

/** Whether [actual] already reflects the values in [submitted] that differ from [base]. */
fun matchesDeviceFilter(
    base: RemoteDevice,
    submitted: DeviceProfileDraft,
    actual: RemoteDevice
): Boolean {
    // Each of alias, icon and visibility passes when the submitted value equals the base value, or
    // when actual already shows the submitted value.
    val visibility = submitted.visibility
    val icon = submitted.icon
    // The trimmed display name becomes null when blank, so clearing the alias matches an actual
    // null alias. For example, base A, submitted B and actual A fail, while actual B passes.
    val alias = submitted.resolveDisplayName(base).trim().takeIf { it.isNotEmpty() }
    // A base with a legacy hostname key skips the alias and icon checks, and a base without
    // products skips the visibility check.
    return (base.hasLegacyHostnameKey() || alias == base.alias || actual.alias == alias) &&
        (base.hasLegacyHostnameKey() || icon == base.icon || actual.icon == icon) &&
        (!base.hasProducts() ||
            visibility == base.mobileVisibilityOverrides ||
            actual.mobileVisibilityOverrides == visibility)
}


@Composable
@JvmStatic
fun SelectionDropdown(
    label: String,
    options: ArrayList<Any>,
    currentKey: String,
    enabled: Boolean,
    useKeyAsLabel: Boolean = false,
    onSelect: (Any?) -> Unit,
) {
    // The open state is local to this composable and starts closed.
    var expanded by remember { mutableStateOf(false) }
    // The button only works when enabled and there is more than one option.
    val enabled2 = enabled && options.size > 1

    // The dimming reads enabled alone, while the button's enabled state also needs more than one
    // option.
    Box(modifier = Modifier.widthIn(max = 220.dp).alpha(if (enabled) 1f else 0.38f)) {
        OutlinedButton(
            onClick = { expanded = !expanded },
            modifier = Modifier.fillMaxWidth(),
            enabled = enabled2,
            contentPadding = PaddingValues(start = 8.dp, end = 3.dp)
        ) {
            Text(text = label, maxLines = if (useKeyAsLabel) 2 else 1)
        }

        // Combining the flag with enabled2 closes a menu that was open when the options dropped to
        // one or the dropdown was disabled.
        DropdownMenu(
            expanded = expanded && enabled2,
            onDismissRequest = { expanded = false },
            modifier = Modifier
                .widthIn(160.dp, 280.dp)
                .heightIn(max = if (useKeyAsLabel) 400.dp else 360.dp),
            containerColor = if (isSystemInDarkTheme()) Color(4279176460) else Color(4294967295)
        ) {
            // Each item gets currentKey and onSelect, plus a callback that closes the menu.
            options.forEach { item ->
                DropdownItem(
                    currentKey,
                    item,
                    onSelect
                ) { expanded = false }
            }
        }
    }
}


@Composable
@JvmStatic
fun LabeledRow(
    label: String,
    content: @Composable RowScope.() -> Unit
) {
    // A row at least 48dp tall, with the label on the left and the content pushed to the end.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 48.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = label,
            modifier = Modifier.weight(1f),
            color = if (isSystemInDarkTheme()) Color(3874418411) else Color(4279505940),
            fontSize = 16.sp,
            fontWeight = FontWeight.Normal
        )
        Spacer(modifier = Modifier.width(12.dp))
        // The weights 1 and 1.4 give the label 1/2.4, about 42%, of the width left after the 12dp
        // spacer.
        Row(
            modifier = Modifier.weight(1.4f),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.CenterVertically
        ) {
            content()
        }
    }
}


@Composable
fun rememberImageState(
    taskId: Int,
    imageUrl: Size,
    token: String,
    corsEnabled: Boolean = true,
    modifier: Precision? = null
): AsyncImagePainter? {
    // Observing the lifecycle state recomposes this function when the screen pauses or resumes.
    val context = LocalContext.current
    val owner = LocalLifecycleOwner.current
    val lifecycle = owner.lifecycle
    val state by lifecycle.currentStateAsState()

    // Returning here skips the remember calls below, so the request and painter are dropped while
    // the screen is not resumed and are built anew on resume.
    if (!corsEnabled || !state.isAtLeast(Lifecycle.State.RESUMED)) {
        return null
    }

    // The request is rebuilt only when the context, the data, the size or the precision changes;
    // token and corsEnabled are not keys.
    val request = remember(
        context, taskId, imageUrl, modifier
    ) {
        // The Int taskId is the request data. taskGuidance passes a drawable id as taskId.
        ImageRequest.Builder(context)
            .apply {
                data(taskId)
                decoderFactory(RendererFactory())
                size(imageUrl)
                modifier?.let {
                    precision(it)
                }
                scale(Scale.FILL)
                // Both caches are off, so every new request decodes the image again.
                memoryCachePolicy(CachePolicy.DISABLED)
                diskCachePolicy(CachePolicy.DISABLED)
                listener(ImageLoadListener())
            }.build()
    }

    val imageState = rememberAsyncImagePainter(request)

    // Returns null until the load succeeds, so callers show their fallback while loading or after
    // a failure.
    val success = imageState.state as? AsyncImagePainter.State.Success ?: return null
    val drawable = success.result.drawable
    // onImageLoaded runs once for each new drawable; the empty onDispose means nothing is undone
    // when it leaves.
    DisposableEffect(drawable) {
        onImageLoaded(
            success,
            context,
            taskId,
            token
        )
        onDispose { }
    }
    return imageState
}

@Composable
@JvmStatic
fun HighlightedText(
    source: String,
    ranges: List<Any>,
    isHighlighted: Boolean,
    modifier: Modifier,
    contentPadding: PaddingValues =
        PaddingValues(16.dp, 12.dp, 16.dp, 12.dp)
) {
    // The SelectionContainer lets the user select the highlighted text. The padding goes inside
    // the caller's modifier chain.
    SelectionContainer {
        Box(
            modifier = modifier.padding(contentPadding)
        ) {
            TextRanges(
                source,
                ranges,
                isHighlighted
            )
        }
    }
}


@Composable
@JvmStatic
fun FocusContainer(
    ownsFocus: State<Boolean>,
    content: @Composable () -> Unit
) {
    val focusState = LocalSelectionRegistrar.current
    // If the registrar is not a SelectionRegistrarImpl, the cast gives null, and that null is
    // still used as an effect key.
    val diffState = focusState as? SelectionRegistrarImpl
    val focusManager =
        LocalFocusManager.current

    // The effect body is remembered for each registrar and focus manager. It sets nothing up; it
    // only acts on dispose.
    val setFocus: DisposableEffectScope.() -> DisposableEffectResult = remember(
        diffState, focusManager
    ) { {
        onDispose {
            // ownsFocus is read when the effect is disposed, so focus is cleared only if this
            // container owns it at that moment.
            if (ownsFocus.value) {
                focusManager.clearFocus()
            }
        }
    } }

    // When the registrar, the focus manager or ownsFocus changes, the old effect is disposed
    // first, which can clear focus.
    DisposableEffect(
        diffState,
        focusManager,
        ownsFocus,
        setFocus
    )
    content()
}



@Composable
@JvmStatic
fun copyableText(copyText: String, content: @Composable () -> Unit) {
    val localRegistrar = LocalSelectionRegistrar.current
    // The copy path works only when LocalCopySelectionEnabled is true and a registrar exists.
    val registrar = if (LocalCopySelectionEnabled.current) localRegistrar else null
    // Empty copy text or no registrar shows the content with no selection support.
    if (registrar == null || copyText.isEmpty()) {
        content()
        return
    }
    // cacheSize = 0 turns off the measurer's cache; the result is kept by remember below instead.
    val measurer = rememberTextMeasurer(cacheSize = 0)
    // An invisible selectable as long as the copy text, so that a surrounding
    // selection picks up the text when copying.
    val writeLayout = remember(registrar, copyText, measurer) {
        // One "x" per character of copyText, all covered by a single 1sp placeholder, gives a
        // layout with the same offsets as copyText at almost no size.
        val layoutResult = measurer.measure(
            text = AnnotatedString("x".repeat(copyText.length)),
            placeholders = listOf(
                AnnotatedString.Range(
                    Placeholder(1.sp, 1.sp, PlaceholderVerticalAlign.Top),
                    0,
                    copyText.length,
                ),
            ),
        )
        TextLayoutDelegate(registrar.nextSelectableId(), AnnotatedString(copyText), layoutResult)
    }
    DisposableEffect(registrar, writeLayout) {
        // Subscribe and unsubscribe are paired, so the registrar drops the delegate when it leaves
        // or is replaced.
        registrar.subscribe(writeLayout)
        onDispose { registrar.unsubscribe(writeLayout) }
    }
    val selectionRange = registrar.subselections[writeLayout.selectableId]
    // A range whose start equals its end, such as a collapsed cursor, does not count as a
    // selection.
    val hasSelection = selectionRange != null && selectionRange.start.offset != selectionRange.end.offset
    val selectionBackground = LocalTextSelectionColors.current.backgroundColor
    // onCopySelectionChanged runs only when hasSelection flips, not on every recomposition.
    LaunchedEffect(hasSelection) {
        onCopySelectionChanged(hasSelection)
    }
    val rootPointerModifier = if (LocalCopySelectionGestures.current) {
        Modifier.pointerInput(registrar, writeLayout) {
            // Selection gestures are attached only when LocalCopySelectionGestures is true.
            detectCopySelection(registrar, writeLayout)
        }
    } else {
        Modifier
    }
    val selectionModifier = Modifier
        .fillMaxWidth()
        .then(rootPointerModifier)
        .onGloballyPositioned { coordinates ->
            writeLayout.layout = coordinates
            // After storing the coordinates, the registrar is told the selectable moved so that it
            // can recompute the selection.
            registrar.notifyPositionChange(writeLayout.selectableId)
        }
        .drawBehind {
            if (hasSelection) {
                // The whole box is highlighted whenever any part is selected; partial selections
                // are not drawn.
                drawRect(selectionBackground)
            }
        }
        .semantics { selected = hasSelection }
    Box(modifier = selectionModifier) {
        content()
    }
}

fun isActionReady(
    line: Boolean,
    let: Boolean,
    debugMessage: Boolean,
    next: Boolean,
): Boolean =
    next && line && let && !debugMessage


fun isSelectionValid(
    let: Boolean,
    line: Boolean,
    pos: Boolean,
    boolean: Boolean,
): Boolean =
    line && let && !pos && !boolean


fun isItemVisible(
    let: Boolean,
    line: Boolean,
    pos: Boolean,
    boolean: Boolean,
): Boolean =
    boolean && let && line && !pos


// ---- Members the Java frames and restart lambdas of app/chat call ----

/**
 * Runs one import off the main thread (RunImportContinuation is its frame): [request], or [fallback] when there is
 * none, is handed to [onResult]; a failure goes to [onError]. Guess: no caller names what is imported.
 */
@JvmStatic
suspend fun runImport(
    source: Any?,
    request: Any?,
    label: String?,
    onResult: ((Any?) -> Unit)?,
    onError: ((Throwable) -> Unit)?,
    fallback: Any?,
): Any? {
    // The request, or the fallback when the request is null, is returned from the IO dispatcher;
    // any exception thrown there becomes a failure result.
    val result = runCatching { kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) { request ?: fallback } }
    // onResult hears a success and onError a failure; a callback that is null is skipped.
    result.onSuccess { onResult?.invoke(it) }.onFailure { onError?.invoke(it) }
    // Returns null after a failure, and also when both request and fallback are null.
    return result.getOrNull()
}

/**
 * The environment sheet of a new task (ModelApplyLambda is its restart): [items]' environments, [selected] marked;
 * a tap hands the environment to [onPick] and closes through [onDismiss]. [product], [isLoading] and [state]'s
 * loaded value are what its host hands on; [onRefresh], [onRename] and [onDelete] are the row's other actions.
 * Eleven arguments and one changed word, as its Java restart calls it: it runs its content through `restart`.
 */
@JvmStatic
fun EnvironmentSheet(
    product: TaskProduct,
    selected: app.model.RemoteEnvironment?,
    items: java.util.ArrayList<*>,
    isLoading: Boolean,
    state: app.diagnostics.ResultHolder?,
    onDismiss: () -> Unit,
    onRefresh: () -> Unit,
    onAdd: () -> Unit,
    onRename: (Any?) -> Unit,
    onDelete: (Any?) -> Unit,
    onPick: (Any?) -> Unit,
    composer: androidx.compose.runtime.Composer,
    changed: Int,
) = app.navigation.restart(composer, changed) {
    Column(Modifier.fillMaxWidth().padding(vertical = 8.dp)) {
        // The title text appears only while loading with an empty list.
        if (isLoading && items.isEmpty()) Text(stringResource(R.string.choose_environment_title), Modifier.padding(16.dp))
        items.forEach { environment ->
            val name = (environment as? app.model.RemoteEnvironment)?.name ?: environment.toString()
            Row(
                Modifier.fillMaxWidth()
                    .clickable { onPick(environment); onDismiss() }
                    .semantics { this.selected = environment == selected }
                    .padding(horizontal = 20.dp, vertical = 12.dp),
            ) { Text(name) }
        }
    }
}

// ---- The Java call form (changed flags and composer first) app.ui3.DispatchAction restarts ----
@JvmStatic
fun EmptyStateView(changed: Int, composer: androidx.compose.runtime.Composer, onAction: () -> Unit) = app.navigation.restartGroup(composer, 0x7f1a0107, changed, app.ui3.DispatchAction(changed, 7, onAction)) { EmptyStateView(onAction) }

// ---- The guidance app.cytalio.ActionDispatchLambda (kind 2) restarts, in the Java call form ----
/** The history import guidance (ErrorMapper.kt's composable: remote control entry, modifier, online). */
@JvmStatic
fun historyImportGuidance(compact: Boolean, modifier: Modifier, enabled: Boolean, composer: androidx.compose.runtime.Composer, changed: Int) =
    app.navigation.restartGroup(composer, 0x7f1a0b45, changed, app.cytalio.ActionDispatchLambda(compact, modifier, enabled, changed)) {
        // The fully qualified name reaches the package-level composable, not this member of the
        // same name.
        app.chat.historyImportGuidance(compact, modifier, enabled)
    }

// ---- The import dialog app.feedback2.RequestDispatcher (kind 6) restarts, in the Java call form ----
/** A dialog over [message] that closes through [onDismiss]. (A guess from its name and arguments.) */
@JvmStatic
fun importDialog(message: String, onDismiss: () -> Unit, composer: androidx.compose.runtime.Composer, changed: Int) =
    app.navigation.restartGroup(composer, 0x7f1a0206, changed, app.feedback2.RequestDispatcher(message, onDismiss, changed, 6)) {
        // The dialog gets the message and closes through onDismiss.
        app.ui.dialog.NoticeDialog(onDismiss, message = message)
    }
}

@Composable
fun RunEffectOnChange(
    configuration: NewTaskComposerConfiguration?,
    text: String?,
    binding: HomeComposerBinding?,
    enabled: Boolean,
) {
    // binding is read through this State, so the job sees the newest binding.
    val bindingState = rememberUpdatedState(binding)
    // binding?.editingState is a key, so a change in editing state relaunches the job, but the job
    // object itself is rebuilt only when enabled, configuration or text changes.
    val keys = arrayOf<Any?>(binding?.editingState, configuration, text, enabled)

    val effect = remember(enabled, configuration, text, bindingState) {
        BannerDismissJob(enabled, configuration, text, bindingState)
    }
    // Spreading the array makes every key a relaunch trigger.
    LaunchedEffect(*keys) { effect() }
}

fun EnvironmentRef.environmentLabel(): String {
    // A bridge reference shows its display name, or environment: followed by its id when it has
    // none; every other kind shows its raw id.
    if (kind == EnvironmentKind.BRIDGE) {
        return bridgeDisplayName() ?: "environment:$id"
    }
    return id
}
