/*
 * Renders a full-screen viewer for a file's text: a top bar with the title, a back action and a
 * copy action, then a loading message, a markdown preview or a scrollable syntax-highlighted
 * source view. Markdown files are recognised by extension and get a bottom switcher between
 * preview and source modes, and the chosen mode is saved until the content changes. Copying puts
 * the whole content on the clipboard, tells the caller, shows a toast and turns the copy icon into
 * a check mark for two seconds. The file also declares composition locals and entry points that
 * take the changed flags and a composer first, then hand off to the composable forms.
 */
@file:JvmName("MarkdownViews")

package app.chat

import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.currentComposer
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.voice.LocalToaster
import app.ui.IconGlyph as AppIcon
import app.ui.TopBar
import app.ui.drawGlyph as FontIcon
import app.ui.AppTheme as ThemeTokens
import app.ui.TitleAlignment
import app.ui.isDarkTheme
import app.design.pressFadeClickable as pressable
import app.ui.successColor
import app.ui.touchTargetSize
import java.util.Locale
import kotlinx.coroutines.delay

/**
 * These are static composition locals, so providing a new value recomposes everything below the
 * provider, not only the readers; Color.Unspecified is the value when nothing is provided.
 */
val LocalSurfaceColor = staticCompositionLocalOf { Color.Unspecified }

val LocalOnSurfaceColor = staticCompositionLocalOf { Color.Unspecified }

/**
 * Matched against the extension after trimming and lowercasing with Locale.ROOT, so " MD " counts
 * as markdown but ".md" with a leading dot does not.
 */
val markdownExtensions: Set<String> = setOf("markdown", "md", "mdown", "mdx", "mkdn")

@Composable
internal fun ContentPanel(
    fileName: String,
    content: String,
    onBack: () -> Unit,
    extension: String,
    isLoading: Boolean,
    onCopied: () -> Unit,
) {
    val clipboard = LocalClipboardManager.current
    val toaster = LocalToaster.current
    // stringResource is composable and cannot be called inside onCopy, which runs as a click
    // handler, so the message is resolved here during composition.
    val copiedMessage = stringResource(2131886884)
    // A blank name falls back to a resource string; for example "  " trims to "" and takes the
    // fallback.
    val title = fileName.trim().takeIf { it.isNotEmpty() } ?: stringResource(2131887208)
    val isMarkdown = remember(extension) { extension.trim().lowercase(Locale.ROOT) in markdownExtensions }
    // rememberSaveable keeps the mode across configuration changes, and because content is its
    // key, loading new content resets the mode to "PREVIEW".
    var viewMode by rememberSaveable(content) { mutableStateOf("PREVIEW") }
    // Keyed by content, so new content also clears a pending check mark.
    var copied by remember(content) { mutableStateOf(false) }
    // Setting copied last is what starts the effect below that clears the check mark.
    val onCopy = {
        clipboard.setText(AnnotatedString(content))
        onCopied()
        toaster.show(copiedMessage)
        copied = true
    }
    // Resets the copied indicator after a short moment.
    LaunchedEffect(copied, content) {
        // The effect restarts only when copied or content changes, so a second tap while the check
        // is showing does not extend the timer: tapping at 0 s and again at 1.5 s still clears it
        // at 2 s.
        if (copied) {
            delay(2000)
            copied = false
        }
    }
    // The background is a fixed light or dark colour chosen by the theme, not taken from the theme
    // tokens.
    val backgroundColor = Color(if (isDarkTheme()) 0xFF151515 else 0xFFFAF9F7)
    val codeColors = syntaxColors(isDarkTheme())
    val plainTextColor = codeColors.plainText
    // Highlighting is recomputed only when the extension, the content or the colour set changes,
    // not on every recomposition.
    val highlighted = remember(extension, content, codeColors) { highlightCode(extension, content, codeColors) }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(backgroundColor)
            .statusBarsPadding()
            .navigationBarsPadding(),
    ) {
        // The copy action is offered only once loading has finished.
        StatusLabel(title, copied, !isLoading, onCopy, onBack)
        if (isLoading) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .padding(horizontal = 32.dp),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = stringResource(2131886639),
                    color = plainTextColor.copy(alpha = 0.6f),
                    fontSize = 14.sp,
                    lineHeight = 21.sp,
                )
            }
        } else {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
            ) {
                // Non-markdown files always take the source branch, even though viewMode starts as
                // "PREVIEW".
                if (isMarkdown && viewMode == "PREVIEW") {
                    // The file's plan, one lazy item a chunk, drawn by the markdown document list
                    // (ArtifactMarkdownContent's kind 1, the markdown locals around its kind 0: ToolResultList over
                    // itemRenderer, 18 dp at the sides). Kind 1 hands kind 0 its flags in another order: these give
                    // the list no per-item selection containers, and selectable text.
                    val plan = remember(content) { ArtifactMarkdownDocumentPlan(content.toByteArray(Charsets.UTF_8)) }
                    // The expanded flag starts false and is never reset by this screen, since this
                    // remember has no key.
                    val expanded = remember { mutableStateOf(false) }
                    val footnoteScroll = remember { TextBoundsOffsetModifier() }
                    // The prepared-markdown cache is keyed by plan, so it is dropped whenever the
                    // content, and therefore the plan, changes.
                    val prepared = remember(plan) { HashMap<String, VmPreparedMarkdown>() }
                    val listState = rememberLazyListState()
                    // The call returns a composable lambda, which is invoked directly with the
                    // current composer and changed flags of 0, so it renders inside this box.
                    ArtifactMarkdownContent(false, plan, expanded, listState, 18f, footnoteScroll, prepared, true, true)
                        .invoke(currentComposer, 0)
                } else {
                    // Scrolling on both axes gives the text unbounded width, so long lines stay
                    // unwrapped. Markdown gets the larger bottom padding, which keeps the last
                    // lines clear of the mode switcher.
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .verticalScroll(rememberScrollState())
                            .horizontalScroll(rememberScrollState())
                            .padding(
                                start = 18.dp,
                                top = 16.dp,
                                end = 18.dp,
                                bottom = if (isMarkdown) 76.dp else 34.dp,
                            ),
                    ) {
                        // The highlighted text is selectable as one block.
                        SelectionContainer {
                            Text(text = highlighted, color = plainTextColor)
                        }
                    }
                }
                // The switcher is shown in both modes, so the user can always get back from source
                // view to preview.
                if (isMarkdown) {
                    ModeSwitcher(
                        listOf(
                            ViewModeOption("PREVIEW", ViewModeContent.preview),
                            ViewModeOption("SOURCE", ViewModeContent.source),
                        ),
                        viewMode,
                        { viewMode = it },
                        Modifier
                            .align(Alignment.BottomCenter)
                            .padding(bottom = 20.dp),
                        0.dp,
                        0.dp,
                    )
                }
            }
        }
    }
}

@Composable
internal fun StatusLabel(
    title: String,
    copied: Boolean,
    showCopy: Boolean,
    onCopy: () -> Unit,
    onBack: () -> Unit,
) {
    // The localized copy label serves as the button's content description for accessibility.
    val copyLabel = stringResource(2131886538)
    val actions: (@Composable RowScope.() -> Unit)? = if (showCopy) {
        { CopyButton(copied, copyLabel, onCopy, Modifier) }
    } else {
        // Without copy, no action content is handed to the top bar.
        null
    }
    TopBar(
        title = title,
        onBack = onBack,
        titleAlignment = TitleAlignment.Start,
        titleColor = ThemeTokens.colors.textPrimary,
        actions = actions,
    )
}

@Composable
internal fun CopyButton(
    copied: Boolean,
    contentDescription: String,
    onClick: () -> Unit,
    modifier: Modifier,
) {
    // The outer box sizes the touch target, while the inner 36 dp circle is only the visible part,
    // so taps just outside the circle still count.
    Box(
        modifier = modifier
            .size(touchTargetSize.dp)
            .semantics { this.contentDescription = contentDescription }
            .pressable(0.5f, onClick),
        contentAlignment = Alignment.Center,
    ) {
        // The shadow modifier comes before clip, so clipping to the circle does not cut the shadow
        // off.
        Box(
            modifier = Modifier
                .size(36.dp)
                .coloredShadow(CircleShape, Color(0x1A0C0C0D), 12.dp, 2.dp, (-2).dp, 18.dp)
                .clip(CircleShape)
                .background(ThemeTokens.colors.buttonBackground, CircleShape),
            contentAlignment = Alignment.Center,
        ) {
            // The copied state swaps in an 18 sp check in the success colour; otherwise the 20 sp
            // copy glyph uses the primary text colour.
            if (copied) {
                FontIcon(AppIcon.CheckLine, 18.sp, successColor())
            } else {
                FontIcon(AppIcon.FileCopyLine, 20.sp, ThemeTokens.colors.textPrimary)
            }
        }
    }
}

@Composable
internal fun ActionTitle(icon: AppIcon, label: String, active: Boolean) {
    // One colour serves both the glyph and the label: primary while active, secondary otherwise.
    val color = if (active) ThemeTokens.colors.textPrimary else ThemeTokens.colors.textSecondary
    FontIcon(icon, 15.sp, color)
    Text(
        text = label,
        color = color,
        fontSize = 13.sp,
        fontWeight = FontWeight.SemiBold,
        maxLines = 1,
    )
}

/**
 * A status line of a rendered block: its [glyph] then its [text], in the primary colour while [enabled] and in the
 * tertiary one otherwise.
 */
@Composable
fun StatusLabel(glyph: AppIcon, text: String, enabled: Boolean) {
    // A disabled label dims both the glyph and the text to the tertiary colour.
    val color = if (enabled) AppTheme.colors.textPrimary else AppTheme.colors.textTertiary
    androidx.compose.foundation.layout.Row(
        modifier = Modifier.padding(vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(6.dp),
    ) {
        FontIcon(glyph, 14.sp, color)
        Text(text, color = color, fontSize = 13.sp)
    }
}

/**
 * [CopyButton] as its Java restart lambda (ActionContentLambda) calls it, with the changed flags and the composer
 * first: the copy button across [modifier], described by [label], running [onClick], showing the done state when
 * [copied].
 */
fun CopyButton(changed: Int, composer: androidx.compose.runtime.Composer, modifier: Modifier, label: String, onClick: () -> Unit, copied: Boolean) {
    // The lambda reorders the arguments into the composable form, whose Boolean first parameter
    // selects that overload rather than this one.
    app.navigation.restart(composer, changed) { CopyButton(copied, label, onClick, modifier) }
}

/** The usage context of the agent output shown below it (the voice history's input rows provide it); none by default. */
val LocalAgentOutputUsageContext = staticCompositionLocalOf<AgentOutputUsageContext?> { null }

// ---- The titled action row, as DelegatingAction's kind 0 restarts it ----

/**
 * [title] as a row: a tap runs [onClick], a long press [onLongClick]; dimmed and inert unless [enabled], bold while
 * [selected]. The restart form (changed flags and composer first). (Guess from the restart lambda: no body anywhere.)
 */
fun ActionTitle(
    changed: Int,
    composer: androidx.compose.runtime.Composer,
    title: String,
    onClick: () -> Unit,
    onLongClick: () -> Unit,
    enabled: Boolean,
    selected: Boolean,
) {
    // The arguments keep their order and go straight to the private row composable below.
    app.navigation.restart(composer, changed) { ActionTitleRow(title, onClick, onLongClick, enabled, selected) }
}

/**
 * When enabled is false, combinedClickable ignores both taps and long presses. Padding comes after
 * the clickable modifier, so the 8 dp above and below the text is part of the touch area.
 */
@OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)
@Composable
private fun ActionTitleRow(title: String, onClick: () -> Unit, onLongClick: () -> Unit, enabled: Boolean, selected: Boolean) {
    // maxLines = 1 keeps the row to one line.
    Text(
        text = title,
        color = if (enabled) AppTheme.colors.textPrimary else AppTheme.colors.textTertiary,
        fontSize = 14.sp,
        fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Normal,
        maxLines = 1,
        modifier = Modifier
            .combinedClickable(enabled = enabled, onClick = onClick, onLongClick = onLongClick)
            .padding(vertical = 8.dp),
    )
}
