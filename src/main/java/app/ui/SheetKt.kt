/*
 * Shows a bottom sheet by handing a composable to the sheet host from the composition locals, and
 * lays it out as a docked, inset or floating-form panel. showBottomSheet wraps its options in
 * updated state, so the lambda given to host.show can stay registered while still reading the
 * newest values; that lambda rebuilds a BottomSheetStyle and calls sheetLayout. sheetLayout
 * derives minimum, maximum, expanded and initial heights from the available height. It keeps
 * measured and target heights in state that starts over when sizing inputs change, and attaches
 * drag handling to the header. showTitledSheet and showDismissableSheet narrow the parameters,
 * while sheetHeader and sheetIcon draw the grabber, title and buttons.
 */
@file:JvmName("SheetKt")
package app.ui

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.snap
import androidx.compose.animation.core.spring
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.coerceAtMost
import androidx.compose.ui.unit.coerceIn
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.effects.softShadow
import app.overlay.LocalSheetController
import app.overlay.LocalSheetHost
import app.overlay.SheetShadow
import app.ui.IconGlyph as AppIcons
import app.ui.drawGlyph as AppIcon
import kotlin.math.min

val MaxSheetHeight: Dp = 1200.dp

// Tells the sheet content whether the sheet height is driven by dragging.
val SheetCache: ProvidableCompositionLocal<Boolean> = staticCompositionLocalOf { false }

/**
 * Registers the sheet with LocalSheetHost when it enters composition and hides it again on
 * dispose. A change to host, dismissOnTouch, overlay, sheetId or shadow hides the sheet and shows
 * it again. Every other option reaches the already-registered lambda through the updated-state
 * values below. modifier and floating are captured as they were when the effect last started.
 */
@Composable
fun showBottomSheet(
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
    dismissOnTouch: Boolean = true,
    cancelable: Boolean = true,
    overlay: Boolean = false,
    sheetConfig: BottomSheetStyle = BottomSheetStyle(),
    onBack: () -> Unit = {},
    topContent: @Composable ColumnScope.() -> Unit = {},
    title: @Composable () -> Unit = {},
    content: @Composable ColumnScope.() -> Unit,
) {
    val host = LocalSheetHost.current
    val controller = LocalSheetController.current
    // Each rememberUpdatedState holds the latest argument, so the long-lived content lambda reads
    // current values on its next recomposition rather than the values from when the effect
    // started.
    val currentDialogMode by rememberUpdatedState(sheetConfig.floatingForm)
    val currentScrimStyle by rememberUpdatedState(sheetConfig.scrimColor)
    val currentRoundAllCorners by rememberUpdatedState(sheetConfig.roundFloatingBottomCorners)
    val currentDialogHeightFraction by rememberUpdatedState(sheetConfig.floatingMaxHeightFraction)
    val currentOnDismiss by rememberUpdatedState(onDismiss)
    val currentCancelable by rememberUpdatedState(cancelable)
    val currentOnBack by rememberUpdatedState(onBack)
    val currentBackButtonModifier by rememberUpdatedState(sheetConfig.backButtonModifier)
    val currentShowGrabber by rememberUpdatedState(sheetConfig.showGrabber)
    val currentShowBack by rememberUpdatedState(sheetConfig.showBack)
    val currentShowClose by rememberUpdatedState(sheetConfig.showClose)
    val currentCloseButtonModifier by rememberUpdatedState(sheetConfig.closeButtonModifier)
    val currentButtonStyle by rememberUpdatedState(sheetConfig.topBarButtonStyle)
    val currentCompactHeader by rememberUpdatedState(sheetConfig.compactTopBar)
    val currentCornerRadius by rememberUpdatedState(sheetConfig.cornerRadius)
    val currentFloatingCornerRadius by rememberUpdatedState(sheetConfig.insetCornerRadius)
    val currentContainerColor by rememberUpdatedState(sheetConfig.backgroundColor)
    val currentDraggable by rememberUpdatedState(sheetConfig.draggable)
    val currentInitialHeightFraction by rememberUpdatedState(sheetConfig.collapsedHeightFraction)
    val currentMaxHeightFraction by rememberUpdatedState(sheetConfig.expandedHeightFraction)
    val currentHeightFractionLimit by rememberUpdatedState(sheetConfig.maximumHeightFraction)
    val currentStartExpanded by rememberUpdatedState(sheetConfig.initiallyExpanded)
    val currentContentKey by rememberUpdatedState(sheetConfig.heightMeasurementKey)
    val currentBottomPadding by rememberUpdatedState(sheetConfig.minimumBottomPadding)
    val currentWrapContentHeight by rememberUpdatedState(sheetConfig.fitContent)
    val currentHeaderTopPadding by rememberUpdatedState(sheetConfig.headerTopPadding)
    val currentTopContent by rememberUpdatedState(topContent)
    val currentTitle by rememberUpdatedState(title)
    val currentContent by rememberUpdatedState(content)
    val floating = sheetConfig.insetSheet
    // An explicit shadowColor wins. Otherwise inset sheets use the theme's floatingShadow and
    // other sheets get no shadow at all; for example, insetSheet false with no color gives a null
    // shadow.
    val shadowColor = sheetConfig.shadowColor ?: if (floating) appColors().floatingShadow else null
    // Inset sheets get 8dp of elevation and others 0dp. shadow is an effect key, so whenever it
    // compares unequal to the previous value, the sheet is re-registered.
    val shadow = if (shadowColor != null) SheetShadow(if (floating) 8.dp else 0.dp, shadowColor) else null
    // Uses overlayName when one is given; otherwise it builds a unique id from nanoTime.
    // Remembering it keeps the id stable across recompositions, and a new id appears only when
    // overlayName changes.
    val sheetId = remember(sheetConfig.overlayName) {
        sheetConfig.overlayName ?: "__app_sheet__${System.nanoTime()}"
    }
    DisposableEffect(host, dismissOnTouch, overlay, sheetId, shadow) {
        // The host supplies the container size to the content lambda. Host dismiss requests are
        // dropped while cancelable is false, but the header close button and the drag-to-dismiss
        // paths call onDismiss directly, whatever cancelable is.
        host.show(
            id = sheetId,
            controller = controller,
            dismissOnTouch = dismissOnTouch,
            overlay = overlay,
            shadow = shadow,
            onDismissRequest = { if (currentCancelable) currentOnDismiss() },
        ) { containerSize ->
            sheetLayout(
                containerSize = containerSize,
                sheetConfig = BottomSheetStyle(
                    floatingForm = currentDialogMode,
                    floatingMaxHeightFraction = currentDialogHeightFraction,
                    showGrabber = currentShowGrabber,
                    showBack = currentShowBack,
                    backButtonModifier = currentBackButtonModifier,
                    showClose = currentShowClose,
                    closeButtonModifier = currentCloseButtonModifier,
                    topBarButtonStyle = currentButtonStyle,
                    cornerRadius = currentCornerRadius,
                    backgroundColor = currentContainerColor,
                    draggable = currentDraggable,
                    collapsedHeightFraction = currentInitialHeightFraction,
                    expandedHeightFraction = currentMaxHeightFraction,
                    scrimColor = currentScrimStyle,
                    compactTopBar = currentCompactHeader,
                    heightMeasurementKey = currentContentKey,
                    insetSheet = floating,
                    minimumBottomPadding = currentBottomPadding,
                    maximumHeightFraction = currentHeightFractionLimit,
                    insetCornerRadius = currentFloatingCornerRadius,
                    fitContent = currentWrapContentHeight,
                    headerTopPadding = currentHeaderTopPadding,
                    roundFloatingBottomCorners = currentRoundAllCorners,
                    initiallyExpanded = currentStartExpanded,
                ),
                onDismiss = { currentOnDismiss() },
                onBack = { currentOnBack() },
                title = currentTitle,
                content = {
                    currentTopContent(this)
                    currentContent(this)
                },
                modifier = modifier,
            )
        }
        // Hides by the same id that was shown, so both leaving composition and a key change remove
        // this sheet's entry.
        onDispose { host.hide(sheetId) }
    }
}

/**
 * Puts a Text of the given title and titleFontSize into the title slot and passes every other
 * argument to showBottomSheet unchanged.
 */
@Composable
@JvmName("showTitledSheet")
fun showTitledSheet(
    title: String,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
    dismissOnTouch: Boolean = true,
    cancelable: Boolean = true,
    overlay: Boolean = false,
    sheetConfig: BottomSheetStyle = BottomSheetStyle(),
    onBack: () -> Unit = {},
    titleFontSize: TextUnit = 16.sp,
    topContent: @Composable ColumnScope.() -> Unit = {},
    content: @Composable ColumnScope.() -> Unit,
) {
    showBottomSheet(
        onDismiss = onDismiss,
        modifier = modifier,
        dismissOnTouch = dismissOnTouch,
        cancelable = cancelable,
        overlay = overlay,
        sheetConfig = sheetConfig,
        onBack = onBack,
        topContent = topContent,
        title = { Text(text = title, fontSize = titleFontSize) },
        content = content,
    )
}

/**
 * Sizes and draws the sheet in one of three ways. floatingForm gives a width-capped form that can
 * be dragged down to dismiss. A docked sheet with a known collapsed height and no fitContent can
 * be dragged to expand or dismiss. Any other sheet is simply bounded by heightIn between minHeight
 * and maxHeight.
 */
@Composable
fun sheetLayout(
    containerSize: DpSize,
    sheetConfig: BottomSheetStyle,
    onDismiss: () -> Unit,
    onBack: () -> Unit,
    title: @Composable () -> Unit,
    content: @Composable ColumnScope.() -> Unit,
    modifier: Modifier,
) {
    val bottomPadding = sheetConfig.minimumBottomPadding
    val contentKey = sheetConfig.heightMeasurementKey
    val heightFractionLimit = sheetConfig.maximumHeightFraction
    val floating = sheetConfig.insetSheet
    val dialogMode = sheetConfig.floatingForm
    val cornerRadius = if (floating) sheetConfig.insetCornerRadius else sheetConfig.cornerRadius
    val containerColor = sheetConfig.backgroundColor
    val draggable = sheetConfig.draggable
    // fitContent is ignored in floating-form mode.
    val wrapContent = sheetConfig.fitContent && !dialogMode
    val initialHeightFraction = sheetConfig.collapsedHeightFraction
    // Inset sheets always use 0.9, and other sheets use expandedHeightFraction;
    // maximumHeightFraction then caps either. For example, 0.95 with a limit of 0.8 gives 0.8.
    val maxHeightFraction = min(if (floating) 0.9f else sheetConfig.expandedHeightFraction, heightFractionLimit ?: 1.0f)
    val density = LocalDensity.current
    // The smaller of the screen and the host container. For example, an 800dp screen with a 760dp
    // container gives 760dp.
    val screenHeight = LocalConfiguration.current.screenHeightDp.dp
    val availableHeight = minOf(screenHeight, containerSize.height)
    // Inset sheets use 0.9, floating forms use their own fraction clamped to 0.3..1, and docked
    // sheets use 0.75, each capped by the limit. For example, a docked sheet at 760dp gives 570dp,
    // or 456dp with a 0.6 limit.
    val maxHeight = availableHeight * min(
        if (floating) 0.9f else if (dialogMode) sheetConfig.floatingMaxHeightFraction.coerceIn(0.3f, 1.0f) else 0.75f,
        heightFractionLimit ?: 1.0f,
    )
    // Inset sheets that do not fit their content have no minimum. Otherwise the minimum is 30% of
    // the available height, capped at maxHeight; for example, 760dp gives 228dp.
    val minHeight = if (floating && !wrapContent) 0.dp else (availableHeight * 0.3f).coerceAtMost(maxHeight)
    // Serves as the height a full drag-up expands to and as the ceiling for drag targets and the
    // animated height.
    val expandedHeight = availableHeight * maxHeightFraction
    // An explicit backgroundColor wins. Otherwise inset sheets use floatingBackground, and docked
    // sheets use surfaceVariant in dark theme and surface in light theme.
    val backgroundColor = containerColor
        ?: if (floating) {
            appColors().floatingBackground
        } else if (isSystemInDarkTheme()) {
            appColors().surfaceVariant
        } else {
            appColors().surface
        }
    // Non-inset sheets round only their top corners, unless they are floating forms with
    // roundFloatingBottomCorners set. Inset sheets round all four corners.
    val shape = if (!floating && (!dialogMode || !sheetConfig.roundFloatingBottomCorners)) {
        RoundedCornerShape(topStart = cornerRadius, topEnd = cornerRadius)
    } else {
        RoundedCornerShape(cornerRadius)
    }
    val shadowColor = appColors().shadow.copy(alpha = 0.12f)
    // This is null when no fraction is given or the sheet fits its content; the collapsed height
    // is then taken from the first measured size. For example, 0.5 of 760dp gives 380dp, which is
    // then clamped to expandedHeight.
    val initialHeight = initialHeightFraction
        ?.takeIf { !wrapContent }
        ?.let { (availableHeight * it).coerceIn(0.dp, expandedHeight) }
    val navigationBars = WindowInsets.navigationBars
    val layoutDirection = LocalLayoutDirection.current
    // Changes whenever the sizing inputs change, so the height states below start over.
    val resetKey = remember(
        contentKey,
        containerSize,
        availableHeight,
        density.density,
        density.fontScale,
        navigationBars.getTop(density),
        navigationBars.getBottom(density),
        navigationBars.getLeft(density, layoutDirection),
        navigationBars.getRight(density, layoutDirection),
        initialHeightFraction,
        maxHeightFraction,
        wrapContent,
        maxHeight,
    ) { Any() }
    // Keyed only on contentKey, so the expanded flag survives sizing resets. initiallyExpanded is
    // read only when the state is created.
    val expanded = remember(contentKey) { mutableStateOf(sheetConfig.initiallyExpanded) }
    // Holds the collapsed height. It stays null until either an initial fraction or a measurement
    // supplies one.
    val sheetHeight = remember(resetKey) { mutableStateOf(initialHeight) }
    // The height the animation moves toward. It starts at expandedHeight if the sheet is still
    // marked expanded after a reset, and at the collapsed height otherwise.
    val targetHeight = remember(resetKey) {
        mutableStateOf(if (expanded.value) expandedHeight else initialHeight)
    }
    val dragging = remember(resetKey) { mutableStateOf(false) }
    // Pulls the collapsed height of a docked, non-fitting sheet down to expandedHeight. For
    // example, a measured 570dp with an expanded fraction of 0.6 at 760dp becomes 456dp.
    LaunchedEffect(resetKey, sheetHeight.value) {
        val height = sheetHeight.value
        if (!wrapContent && !dialogMode && height != null && height > expandedHeight) {
            sheetHeight.value = expandedHeight
        }
    }
    // When the first collapsed height arrives from measurement, a null target adopts it, so the
    // animation has somewhere to go. A target that is already set is never overwritten here.
    LaunchedEffect(sheetHeight.value) {
        if (targetHeight.value == null) {
            targetHeight.value = sheetHeight.value
        }
    }
    // The sheet is resizable only once a collapsed height exists and it does not fit its content.
    // Before the first measurement it falls back to heightIn bounds.
    val resizable = !wrapContent && sheetHeight.value != null
    // With a height limit on a resizable sheet, the block is keyed on resetKey, so the animations
    // and the form offset restart instead of carrying over from stale sizes. Otherwise a null key
    // keeps them alive across resets.
    key(if (!resizable || heightFractionLimit == null) null else resetKey) {
        // Springs toward the target height, falling back to the collapsed height and then to 0dp
        // while both are null.
        val animatedHeight by animateDpAsState(
            targetValue = targetHeight.value ?: sheetHeight.value ?: 0.dp,
            animationSpec = spring(stiffness = 400f),
            label = "appSheetHeight",
        )
        // The downward offset, in pixels, of a floating form while it is being dragged. snapOffset
        // makes the offset track the finger during a drag and spring back after release.
        var formOffset by remember { mutableStateOf(0f) }
        var snapOffset by remember { mutableStateOf(false) }
        val animatedFormOffset by animateFloatAsState(
            targetValue = formOffset,
            animationSpec = if (snapOffset) snap<Float>() else spring<Float>(stiffness = 400f),
            label = "appFormOffset",
        )
        // The offset is never allowed below zero, so dragging up does not lift the form. A release
        // with downward velocity and a positive offset dismisses the form. The offset is reset to
        // zero on every release.
        val dragModifier = if (dialogMode && draggable) {
            Modifier.draggable(
                state = rememberDraggableState { delta -> formOffset = (formOffset + delta).coerceAtLeast(0f) },
                orientation = Orientation.Vertical,
                onDragStarted = { snapOffset = true },
                onDragStopped = { velocity ->
                    snapOffset = false
                    if (velocity > 0f && formOffset > 0f) {
                        onDismiss()
                    }
                    formOffset = 0f
                },
            )
        } else if (!dialogMode && draggable && resizable) {
            // Captures the collapsed height from this composition; being resizable means the value
            // is present.
            val currentHeight = sheetHeight.value!!
            Modifier.draggable(
                state = rememberDraggableState { delta ->
                    dragging.value = true
                    // An upward drag has a negative delta and so raises the target, which is
                    // capped at expandedHeight. For example, a 380dp collapsed height dragged up
                    // 50dp targets 430dp. There is no lower bound here, because heightModifier
                    // clamps the result at 0dp.
                    val current = targetHeight.value ?: currentHeight
                    targetHeight.value = (current - with(density) { delta.toDp() }).coerceAtMost(expandedHeight)
                },
                orientation = Orientation.Vertical,
                onDragStopped = {
                    dragging.value = false
                    val target = targetHeight.value ?: currentHeight
                    if (target > currentHeight) {
                        // Any release above the collapsed height, by however little, expands the
                        // sheet fully.
                        expanded.value = true
                        targetHeight.value = expandedHeight
                    } else {
                        // A release at or below the collapsed height returns to it. A release
                        // strictly below also dismisses, so with a 380dp collapsed height,
                        // releasing at 379dp closes the sheet, while releasing at exactly 380dp
                        // does not.
                        expanded.value = false
                        targetHeight.value = currentHeight
                        if (target < currentHeight) {
                            onDismiss()
                        }
                    }
                },
            )
        } else {
            Modifier
        }
        // Keeps touches on the sheet from reaching what lies behind it.
        val touchBlocker = Modifier.pointerInput(Unit) { detectTapGestures { } }
        // A floating form is only capped at maxHeight. A resizable sheet follows the animated
        // height, and any other sheet stays within the minimum and maximum bounds.
        val heightModifier = if (dialogMode) {
            Modifier.heightIn(max = maxHeight)
        } else if (resizable) {
            // The clamp keeps spring overshoot and a long downward drag within
            // 0dp..expandedHeight.
            Modifier.height(animatedHeight.coerceIn(0.dp, expandedHeight))
        } else {
            Modifier.heightIn(minHeight, maxHeight)
        }
        // The shadows come before clip so they are not cut off. The bottom padding comes after
        // background, so the padded strip is filled with the sheet color.
        val sheetModifier = modifier
            .then(if (dialogMode) Modifier.widthIn(max = 440.dp) else Modifier)
            .fillMaxWidth()
            .then(heightModifier)
            .onSizeChanged { size ->
                if (!dialogMode && !wrapContent && sheetHeight.value == null) {
                    // The first size reported becomes the collapsed height, clamped to the minimum
                    // and maximum; for example, a measured 900dp becomes 570dp. Because of the
                    // null check, later size changes are ignored until a reset clears the state.
                    sheetHeight.value = with(density) { size.height.toDp() }.coerceIn(minHeight, maxHeight)
                }
            }
            .then(
                if (contentKey != null) {
                    // When a contentKey is set, this is a second route to the same capture. It
                    // uses the same null check, so whichever callback runs first sets the height.
                    Modifier.onGloballyPositioned { coordinates ->
                        if (!dialogMode && !wrapContent && sheetHeight.value == null) {
                            sheetHeight.value =
                                with(density) { coordinates.size.height.toDp() }.coerceIn(minHeight, maxHeight)
                        }
                    }
                } else {
                    Modifier
                },
            )
            .then(touchBlocker)
            .then(
                if (floating) {
                    // The soft shadow is applied outside the clip so its 40dp blur stays visible.
                    Modifier.softShadow(shape, shadowColor, 40.dp, 8.dp, 0.dp, cornerRadius)
                } else {
                    Modifier
                },
            )
            .then(
                if (dialogMode) {
                    // Moves the form through graphicsLayer, so dragging shifts it without a new
                    // layout, and its shadow moves with it.
                    Modifier
                        .graphicsLayer { translationY = animatedFormOffset }
                        .shadow(8.dp, shape, false)
                } else {
                    Modifier
                },
            )
            .clip(shape)
            .background(backgroundColor)
            .then(
                if (dialogMode) {
                    Modifier
                } else if (bottomPadding > 0.dp) {
                    // Pads by the larger of minimumBottomPadding and the navigation bar inset; for
                    // example, 16dp with a 48dp bar gives 48dp.
                    Modifier.padding(
                        bottom = maxOf(bottomPadding, with(density) { navigationBars.getBottom(density).toDp() }),
                    )
                } else {
                    // With no minimum set, this pads by the navigation bar inset alone.
                    Modifier.navigationBarsPadding()
                },
            )
        Column(sheetModifier) {
            // The drag modifier goes on the header only, so drags start there and content below
            // keeps its own gestures. Inset sheets force plain buttons, a compact header and 24sp
            // icons.
            sheetHeader(
                onClose = onDismiss,
                modifier = if (dialogMode) Modifier.heightIn(min = 32.dp) else Modifier,
                showGrabber = sheetConfig.showGrabber,
                showBack = sheetConfig.showBack,
                onBack = onBack,
                backButtonModifier = sheetConfig.backButtonModifier,
                showClose = sheetConfig.showClose,
                closeButtonModifier = sheetConfig.closeButtonModifier,
                buttonStyle = if (floating) SheetButtonStyle.Plain else sheetConfig.topBarButtonStyle,
                headerModifier = dragModifier.padding(top = sheetConfig.headerTopPadding),
                compact = sheetConfig.compactTopBar || floating,
                iconSize = if (floating) 24.sp else 20.sp,
                title = title,
            )
            // Tells the content whether it sits in a resizable docked sheet, which is false for
            // floating forms and for sheets without a collapsed height.
            CompositionLocalProvider(SheetCache provides (resizable && !dialogMode)) {
                content()
            }
        }
    }
}

/**
 * Always hides the back button, even though onBack and its modifier are passed on. A null
 * collapsed fraction makes the sheet's height come from measuring its content.
 */
@Composable
fun showDismissableSheet(
    onDismiss: () -> Unit,
    title: String,
    onBack: () -> Unit = {},
    backButtonModifier: Modifier = Modifier,
    showClose: Boolean = true,
    closeButtonModifier: Modifier = Modifier,
    titleFontSize: TextUnit = 16.sp,
    content: @Composable ColumnScope.() -> Unit,
) {
    showTitledSheet(
        title = title,
        onDismiss = onDismiss,
        sheetConfig = BottomSheetStyle(
            showBack = false,
            backButtonModifier = backButtonModifier,
            showClose = showClose,
            closeButtonModifier = closeButtonModifier,
            collapsedHeightFraction = null,
        ),
        onBack = onBack,
        titleFontSize = titleFontSize,
        content = content,
    )
}

/**
 * Stacks an optional grabber above an optional title row. The row is only laid out when a back or
 * close button is shown, so a title on its own is not drawn.
 */
@Composable
@JvmName("sheetHeader")
fun sheetHeader(
    onClose: () -> Unit,
    modifier: Modifier,
    showGrabber: Boolean,
    showBack: Boolean,
    onBack: () -> Unit,
    backButtonModifier: Modifier,
    showClose: Boolean,
    closeButtonModifier: Modifier,
    buttonStyle: SheetButtonStyle,
    headerModifier: Modifier,
    compact: Boolean,
    iconSize: TextUnit,
    title: @Composable () -> Unit,
) {
    Column(
        modifier = modifier.fillMaxWidth().then(headerModifier),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        if (showGrabber) {
            // A compact header places the grabber 7dp from the top instead of 8dp.
            Spacer(Modifier.height(if (compact) 7.dp else 8.dp))
            Box(
                Modifier
                    .width(36.dp)
                    .height(5.dp)
                    .clip(RoundedCornerShape(2.5.dp))
                    .background(appColors().grabber),
            )
        }
        // The title row is only laid out when there is a back or close button.
        if (showBack || showClose) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = SheetButtonSize)
                    .padding(horizontal = if (compact) 16.dp else 20.dp, vertical = if (compact) 0.dp else 8.dp)
                    .padding(top = if (showGrabber && !compact) 8.dp else 0.dp),
                contentAlignment = Alignment.Center,
            ) {
                // Keeps 52dp clear on each side so the centered title stays centered and does not
                // run under the buttons.
                Box(
                    modifier = Modifier.align(Alignment.Center).padding(horizontal = 52.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    title()
                }
                if (showBack) {
                    sheetIcon(
                        Modifier.align(Alignment.CenterStart).then(backButtonModifier),
                        AppIcons.ArrowLeftSLine,
                        buttonStyle,
                        iconSize,
                        onBack,
                    )
                }
                if (showClose) {
                    sheetIcon(
                        Modifier.align(Alignment.CenterEnd).then(closeButtonModifier),
                        AppIcons.CloseLine,
                        buttonStyle,
                        iconSize,
                        onClose,
                    )
                }
            }
        }
    }
}

/**
 * Gives the icon a SheetButtonSize tap target that dims to half alpha when pressed, with no
 * ripple. The Circular style draws a 36dp shadowed circle with a fixed 20sp icon and ignores
 * iconSize; only the Plain style uses iconSize.
 */
@Composable
@JvmName("sheetIcon")
fun sheetIcon(
    modifier: Modifier,
    icon: AppIcons,
    style: SheetButtonStyle,
    iconSize: TextUnit,
    onClick: () -> Unit,
) {
    Box(
        modifier = modifier
            .size(SheetButtonSize)
            .pressEffect(ripple = false, pressedAlpha = 0.5f, onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        when (style) {
            SheetButtonStyle.Circular -> {
                Box(
                    modifier = Modifier
                        .size(36.dp)
                        .softShadow(CircleShape, Color(0xFF0C0C0D).copy(alpha = 0.1f), 6.dp, 2.dp, 0.dp, 18.dp)
                        .background(appColors().surfaceVariant, CircleShape),
                    contentAlignment = Alignment.Center,
                ) {
                    AppIcon(icon, 20.sp, appColors().onSurfaceVariant)
                }
            }
            SheetButtonStyle.Plain -> AppIcon(icon, iconSize, appColors().iconPrimary)
        }
    }
}
