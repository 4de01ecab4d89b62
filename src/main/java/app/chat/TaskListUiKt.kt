/*
 * Draws a chat screen's empty task list: an illustration picked by StorageLocation, an optional
 * row of two label buttons, and up to three quick-start suggestion chips. SuggestionList picks
 * each suggestion's title and prompt for a locale and passes them to SuggestionItem. Each chip
 * enters through StampAnimations at its own AnimationStep and can only be tapped while that step
 * is active. ArtworkSection wraps ArtworkContainer and EmptyState, and fades the first-use stamp
 * in from an Animatable that plays once per saved state. SplitLayout stacks an artwork slot above
 * a suggestions slot that scrolls sideways, all inside one vertical scroll.
 */
@file:JvmName("TaskListUiKt")

package app.chat

import app.ui.isDarkTheme
import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.currentStateAsState
import app.ui.AppTheme
import app.ui.drawGlyphByName
import app.ui.IconGlyph
import app.ui.LocalNavigationDrawerState as LocalDrawer
import app.ui.ThemeSetup
import app.ui.window.Size2
import java.util.Locale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.runtime.staticCompositionLocalOf

/** Spacing and size constants used by the task list. */
val ItemWidth = 136.dp
/**
 * Private, and apart from its name it only serves as the height of the ordinal-1 illustration in
 * EmptyState.
 */
private val ItemHeight = 148.dp
val ItemSpacing = 20.dp
/**
 * ItemPadding is an alias of ItemSpacing, so changing the spacing changes the padding too.
 */
val ItemPadding = ItemSpacing
private val IconSize = 48.dp

/**
 * One tappable suggestion chip with its icon and localized title.
 *
 * The chip only becomes clickable once its entry step is active.
 */
@Composable
internal fun SuggestionItem(
    suggestion: QuickStartGuideItem,
    localizedTitle: String,
    visibleState: State<*>,
    substep: AnimationStep,
    initialDelayMultiplier: Int,
    analytics: ((String, QuickStartGuideItem, String, Int) -> Unit)?,
    onClickSuggestion: () -> Unit
) {
    val chipShape = RoundedCornerShape(12.dp)
    // This is recomputed on every recomposition, and it controls both the entry animation and
    // whether the chip can be clicked.
    val visible = StampAnimations.isStepActive(visibleState, substep)

    // isHovered becomes true from onGloballyPositioned, which means as soon as the chip is placed,
    // not from pointer hover. isPressed is set only inside the effect below and acts as an
    // already-reported flag. Both use plain remember, so they reset when the chip leaves
    // composition.
    var isHovered by remember { mutableStateOf(false) }
    var isPressed by remember { mutableStateOf(false) }

    // isPressed is not a key, so setting it does not restart the effect. The effect runs again
    // only when visibility, placement or the presence of analytics changes.
    LaunchedEffect(visible, isHovered, analytics != null) {
        // Reports the suggestion once after it has been shown.
        if (visible && isHovered && !isPressed && analytics != null) {
            isPressed = true
            analytics("quick_start_guide_exposed", suggestion, localizedTitle, initialDelayMultiplier)
        }
    }

    // A chip that is not visible has no test tag and no click handler, so it cannot be tapped or
    // found by tag.
    val clickModifier = if (visible) {
        Modifier
            .testTag("taskList.cloudSuggestion." + suggestion.id)
            .clickable {
                // The click is reported before the handler runs, with the same 1-based position
                // used for the exposure event.
                analytics?.invoke("quick_start_guide_clicked", suggestion, localizedTitle, initialDelayMultiplier)
                onClickSuggestion()
            }
    } else {
        Modifier
    }

    // The placement callback is inside the modifier given to StampAnimations.staggeredEntry, so it
    // fires once the row is laid out.
    Row(
        modifier = StampAnimations.staggeredEntry(
            Modifier.onGloballyPositioned { isHovered = true },
            visibleState,
            substep,
            4,
            visible
        )
            .clip(chipShape)
            .background(AppTheme.colors.chipBackground)
            .border(0.5.dp, AppTheme.colors.chipBorder, chipShape)
            .then(clickModifier)
            .padding(horizontal = 16.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Only the icon name "game-line" uses a bundled drawable. Every other name goes to
        // drawGlyphByName with IconGlyph.CodeLine as its last argument. Both are drawn at 14 and
        // tinted with chipContent.
        if (suggestion.icon == "game-line") {
            Icon(
                painter = painterResource(2131230928),
                contentDescription = null,
                modifier = Modifier.size(14.dp),
                tint = AppTheme.colors.chipContent
            )
        } else {
            drawGlyphByName(
                suggestion.icon,
                14.sp,
                AppTheme.colors.chipContent,
                Modifier,
                IconGlyph.CodeLine
            )
        }

        // Label.
        Text(
            text = localizedTitle,
            modifier = Modifier.weight(1f),
            color = AppTheme.colors.chipContent,
            fontSize = 14.sp,
            lineHeight = 20.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
        )
    }
}

/**
 * The artwork is always centred horizontally. It is centred vertically within the box's measured
 * height, with -1 meaning not yet measured. For example, a 300px box and a 200px image give y =
 * 50. A taller image gives a negative y. containerHeight is state read during placement, so the
 * first reported height places the artwork again.
 */
@Composable
internal fun ArtworkContainer(
    artwork: StorageLocation,
    modifier: Modifier
) {
    var containerHeight by remember { mutableIntStateOf(-1) }
    // The alignment is remembered without keys. It reads containerHeight through the delegated
    // property on each call, so it never goes stale.
    val alignment = remember {
        Alignment { size, space, _ ->
            // Until the container has been laid out, keep the artwork at the top.
            val y = if (containerHeight < 0) 0 else (containerHeight - size.height) / 2
            IntOffset((space.width - size.width) / 2, y)
        }
    }

    Box(
        modifier = modifier
            .fillMaxWidth()
            .onGloballyPositioned { containerHeight = it.size.height },
        contentAlignment = alignment,
    ) {
        EmptyState(artwork)
    }
}

/**
 * Chooses by ordinal. Ordinals 0 and 1 load through ChatHelpers.rememberImageState at original
 * size and fall back to a bundled drawable when that returns null. Ordinal 2 uses a bundled
 * drawable directly. Each picks between a dark and a light resource with isDarkTheme. Any other
 * ordinal throws NoWhenBranchMatchedException.
 */
@Composable
internal fun EmptyState(
    artwork: StorageLocation,
    modifier: Modifier = Modifier,
) {
    when (artwork.ordinal) {
        0 -> {
            val image = if (isDarkTheme()) 2131230924 else 2131230926
            val fallback = if (isDarkTheme()) 2131230925 else 2131230927
            val painter = ChatHelpers.rememberImageState(image, coil.size.Size.ORIGINAL, "cloud")
                ?: painterResource(fallback)
            Image(
                painter = painter,
                contentDescription = null,
                modifier = Modifier
                    .size(145.dp, ItemWidth)
                    .testTag("taskList.cloudEmpty.illustration"),
            )
        }

        1 -> {
            val image = if (isDarkTheme()) 2131230950 else 2131230952
            val fallback = if (isDarkTheme()) 2131230951 else 2131230953
            val painter = ChatHelpers.rememberImageState(image, coil.size.Size.ORIGINAL, "device")
                ?: painterResource(fallback)
            Image(
                painter = painter,
                contentDescription = null,
                modifier = Modifier
                    .size(237.dp, ItemHeight)
                    .testTag("taskList.deviceEmpty.illustration"),
            )
        }

        2 -> {
            Image(
                painter = painterResource(if (isDarkTheme()) 2131230960 else 2131230961),
                contentDescription = null,
                modifier = Modifier
                    .size(208.dp, 169.dp)
                    .testTag("taskList.emptyStamp"),
            )
        }

        else -> throw NoWhenBranchMatchedException()
    }
}

/**
 * Each slot is measured with its minimum constraints dropped. The layout takes the full max width
 * and the sum of the slot heights, and places each slot centred horizontally, one below the other.
 * For example, at width 400 an artwork of 300x200 sits at (50,0) and a 380x150 panel sits at
 * (10,200), for a total height of 350.
 */
@Composable
internal fun SplitLayout(
    onOpenHistory: () -> Unit,
    artwork: @Composable () -> Unit,
    suggestionsPanel: @Composable () -> Unit
) {
    val verticalScrollState = rememberScrollState()
    val horizontalScrollState = rememberScrollState()

    // Stacks the artwork above the suggestions panel.
    SubcomposeLayout(
        modifier = Modifier
            .fillMaxWidth()
            .verticalScroll(verticalScrollState),
    ) { constraints ->
        val childConstraints = constraints.copy(minWidth = 0, minHeight = 0)
        // The whole artwork slot is clickable and opens history.
        val artworkPlaceables = subcompose("artwork") {
            Box(Modifier.clickable(onClick = onOpenHistory)) { artwork() }
        }.map { it.measure(childConstraints) }
        val suggestionPlaceables = subcompose("suggestions") {
            // With horizontalScroll, the panel may be wider than the layout and scroll sideways.
            Box(Modifier.horizontalScroll(horizontalScrollState)) { suggestionsPanel() }
        }.map { it.measure(childConstraints) }

        // The order of this list sets the top-to-bottom order.
        val placeables = artworkPlaceables + suggestionPlaceables
        val width = constraints.maxWidth
        val height = placeables.sumOf { it.height }
        layout(width, height) {
            var y = 0
            placeables.forEach { placeable ->
                placeable.placeRelative((width - placeable.width) / 2, y)
                y += placeable.height
            }
        }
    }
}

/**
 * Only the first three suggestions are shown, because animationStates has three entries indexed by
 * position. The title key is chosen in this order: exact language tag, then language prefix, then
 * en-US, then the first key. For example, with locale fr-CA and keys en-US and fr-FR, the prefix
 * "fr" matches fr-FR. An empty title map makes first() throw, and the prompt map must hold the
 * chosen key or getValue throws.
 */
@Composable
internal fun SuggestionList(
    suggestions: List<QuickStartGuideItem>,
    locale: Locale,
    visible: State<*>,
    analytics: ((String, QuickStartGuideItem, String, Int) -> Unit)? = null,
    onSuggestion: (String) -> Unit
) {
    val animationStates = listOf(
        AnimationStep.FIRST_SUGGESTION,
        AnimationStep.SECOND_SUGGESTION,
        AnimationStep.THIRD_SUGGESTION
    )
    Column(
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        suggestions.take(3).forEachIndexed { index, suggestion ->
            val titles = suggestion.title
            val prompts = suggestion.prompt

            // Pick locale-appropriate title + prompt. Falls back to English, then to the first entry.
            val localeKey = titles.keys.firstOrNull { it.equals(locale.toLanguageTag(), ignoreCase = true) }
                ?: titles.keys.firstOrNull { it.substringBefore('-', it).equals(locale.language, ignoreCase = true) }
                ?: titles.keys.firstOrNull { it.equals("en-US", ignoreCase = true) }
                ?: titles.keys.first()

            val localizedTitle = titles.getValue(localeKey)
            val localizedPrompt = prompts.getValue(localeKey)

            // Keying by type and id ties each chip's remembered flags and click lambda to its
            // suggestion rather than to its position.
            key(suggestion.type, suggestion.id) {
                // The lambda stays the same across recompositions and is rebuilt only when the
                // callback or the resolved prompt changes.
                val onClickSuggestion = remember(onSuggestion, localizedPrompt) {
                    { onSuggestion(localizedPrompt) }
                }

                // index + 1 is the chip's 1-based position. It is passed as initialDelayMultiplier
                // and also reported to analytics.
                SuggestionItem(
                    suggestion = suggestion,
                    localizedTitle = localizedTitle,
                    visible,
                    animationStates[index],
                    index + 1,
                    analytics,
                    onClickSuggestion
                )
            }
        }
    }
}

/**
 * Scales by 0.065 and clamps to 0 to 45, returning a plain float. For example, 400 gives 26, 1000
 * gives 45, and any negative input gives 0.
 */
internal fun sampleGlowTexture(groundGray: Float): Float {
    return (groundGray * 0.065f).dp.coerceIn(0.dp, 45.dp).value
}

// ---- The artwork section (DualModeAction kind 0 restarts it) ----

/** The artwork label's dismiss action, as a screen provides it (none: the button does nothing). Guess: no file declares it. */
val LocalActionCallback = staticCompositionLocalOf<() -> Unit> { {} }

/** Spacing and size constants used by the task list. */
/**
 * Artwork container with dynamic label and animated empty view.
 */
@Suppress("LongParameterList")
@Composable
internal fun ArtworkSection(
    visible: Boolean,
    offsetY: @Composable () -> Unit,
    modifier: Modifier,
    artwork: StorageLocation,
    entered: Boolean,
    active: Boolean,
    onOpenHistory: () -> Unit
) {
    // Any screen that does not provide this local gets a no-op dismiss.
    val dismiss = LocalActionCallback.current
    // Measure the label height from the message and action texts.
    val labelHeight = if (active) {
        // The same two strings are measured here and shown later in the buttons, so the measured
        // height matches what is drawn.
        val message = stringResource(2131887956)
        val actionLabel = stringResource(2131886861)
        val baseStyle = LocalTextStyle.current.copy(
            fontSize = LabelFontSize,
            lineHeight = LabelLineHeight,
        )
        // Each text is measured on one line, the message in Medium weight. The label height is the
        // taller text plus padding on both sides, but never less than LabelMinSize. For example,
        // texts of 18dp and 20dp with 8dp padding give 36dp unless the minimum is larger.
        val textMeasurer = rememberTextMeasurer()
        val messageHeight = textMeasurer.measure(
            message,
            baseStyle.copy(fontWeight = FontWeight.Medium),
            maxLines = 1
        ).size.height
        val actionHeight = textMeasurer.measure(
            actionLabel,
            baseStyle.copy(textDecoration = null),
            maxLines = 1
        ).size.height
        val density = LocalDensity.current
        val textHeight = with(density) { maxOf(messageHeight, actionHeight).toDp() }
        maxOf(LabelMinSize, LabelPadding * 2 + textHeight)
    } else {
        // A zero height means the label row below is skipped.
        0.dp
    }

    // Only the first-use stamp animates; the other artworks use the resting time.
    val stampTime: State<Float> = if (artwork == StorageLocation.FIRST_USE) {
        // The remembered values exist only in this branch, so switching to another artwork
        // discards them, except hasPlayed, which is saveable.
        val lifecycleState by LocalLifecycleOwner.current.lifecycle.currentStateAsState()
        val drawer = LocalDrawer.current
        val isDrawerOpen = drawer != null && drawer.isOpen()
        val animationsEnabled = StampAnimations.areAnimationsEnabled()
        // Animation runs only after entry, with no drawer open, and while the lifecycle is at
        // least RESUMED.
        val shouldAnimate = entered && !isDrawerOpen && lifecycleState.isAtLeast(Lifecycle.State.RESUMED)

        // Because hasPlayed is saved, a restored screen starts at the end time instead of
        // replaying the stamp.
        val hasPlayed = rememberSaveable { mutableStateOf(false) }
        val stampEndTime = 2385f
        val animatable = remember { Animatable(if (hasPlayed.value) stampEndTime else 0f) }

        // If the effect is cancelled mid-animation, for example on pause, animateTo throws before
        // hasPlayed is set. The next run then continues from the current value.
        LaunchedEffect(shouldAnimate, animationsEnabled) {
            if (animationsEnabled && shouldAnimate && !hasPlayed.value) {
                animatable.animateTo(stampEndTime, StampAnimations.stampAnimationSpec)
                hasPlayed.value = true
            }
        }
        // When not animating, restingTime is used no matter what the animatable holds.
        if (shouldAnimate && animationsEnabled) animatable.asState() else StampAnimations.restingTime
    } else {
        StampAnimations.restingTime
    }

    BoxWithConstraints(modifier = modifier.fillMaxWidth()) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            ArtworkContainer(
                artwork = artwork,
                modifier = Modifier.graphicsLayer {
                    // The first-use stamp fades in as its animation time advances.
                    alpha = if (artwork == StorageLocation.FIRST_USE) {
                        (stampTime.value / 2385f).coerceIn(0f, 1f)
                    } else {
                        1f
                    }
                },
            )
            // The offsetY slot goes between the artwork and the label, and only when visible.
            if (visible) {
                offsetY()
            }
            if (labelHeight > 0.dp) {
                Row(
                    modifier = Modifier.heightIn(min = labelHeight),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The message button calls the provided dismiss, and the action button opens
                    // history.
                    TextButton(onClick = dismiss) { Text(stringResource(2131887956)) }
                    TextButton(onClick = onOpenHistory) { Text(stringResource(2131886861)) }
                }
            }
        }
    }
}
