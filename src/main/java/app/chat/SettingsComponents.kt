/*
 * Renders the composer's plus-menu popup and the row widgets it is built from. RemoteLayoutCard
 * reads the menu state and the action callbacks. It measures the status bar, navigation bar and
 * IME insets to decide whether the composer is lifted, sizes the popup from that, and decides
 * which sections appear. It then installs back-press handling through PermissionGate and hands
 * everything to PlusMenuPopup and PlusMenuItems. TitledItem, ClickableRow and SwitchRow share a
 * 48dp row clipped to a 12dp rounded shape, the labelTextSize label style and IconBadge for their
 * leading icon.
 */
package app.chat

import app.ui.IconGlyph
import app.ui.drawGlyph
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.os.Build
import android.window.OnBackInvokedCallback
import android.window.OnBackInvokedDispatcher
import androidx.activity.compose.BackHandler
import androidx.annotation.RequiresApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import app.sellerel.AgentUiUtils
import app.support.AppUtils
import app.ui.WindowImeGeometry

// Composer plus-menu popup and the row widgets it is built from.

object SettingsComponents {
    /**
     * Upper bound on the popup width: menuWidth takes the smaller of this and the screen width
     * minus horizontalPadding on both sides.
     */
    val cardWidth = 168.dp
    val horizontalPadding = 16.dp
    /**
     * Together with minHeight this clamps menuMaxHeight to the range 120–300dp, whatever space is
     * actually available.
     */
    val maxHeight = 300.dp
    val minHeight = 120.dp
    /**
     * Reserved below the menu when computing availableHeight, so the popup never reaches down to
     * the composer.
     */
    val bottomSpacing = 72.dp
    /**
     * Applied as the popup's vertical offset only while the composer is not lifted; a lifted
     * composer uses 0dp.
     */
    val offsetY = (-3).dp
    /**
     * Font size shared by the labels of TitledItem, ClickableRow and SwitchRow.
     */
    val labelTextSize = AgentUiUtils.packIntSize(15)

    /**
     * Shows the plus-menu popup while state.expanded is true, positioned and sized against the
     * current window insets, with back presses routed to actions.onDismissRequest.
     */
    @Composable
    fun RemoteLayoutCard(
        state: ComposerPlusActionsMenuState,
        actions: ComposerPlusActionsMenuActions,
        modifier: Modifier = Modifier,
    ) {
        // Returning before any other composable is called means PermissionGate's back handlers
        // only exist while the menu is expanded; collapsing removes them from composition.
        if (!state.expanded) return
        val layout = state.layout
        val supportsFileAttachments = state.supportsFileAttachments
        val showModeLoadingSkeleton = state.showModeLoadingSkeleton
        val hasIdeMode = state.hasIdeMode
        val isOptionSelectionEnabled = state.isOptionSelectionEnabled
        val isIdeSpecEnabled = state.isIdeSpecEnabled
        val isIdeSpecToggleAvailable = state.isIdeSpecToggleAvailable
        val supportsPlanMode = state.supportsPlanMode
        val planMode = state.planMode
        val gitHubActions = state.gitHubActions
        val onDismissRequest = actions.onDismissRequest
        val onSelectionComplete = actions.onSelectionComplete
        val onPickCamera = actions.onPickCamera
        val onPickPhoto = actions.onPickPhoto
        val onPickFile = actions.onPickFile
        val onOpenMode = actions.onOpenMode
        val onSetIdeSpecEnabled = actions.onSetIdeSpecEnabled
        val onSetPlanModeEnabled = actions.onSetPlanModeEnabled
        val configuration = LocalConfiguration.current
        val density = LocalDensity.current
        val screenHeight = configuration.screenHeightDp.dp
        val screenWidth = configuration.screenWidthDp.dp
        val statusBarTop = with(density) { WindowInsets.statusBars.getTop(density).toDp() }
        val navigationBarBottom = with(density) {
            WindowInsets.navigationBars.getBottom(density).toDp()
        }
        val imeBottom =
            with(density) {
                WindowInsets.ime.getBottom(density).toDp()
            }
        val keyboardGeometry = AppUtils.rememberWindowState(LocalView.current)
        // The cast assumes rememberWindowState holds a WindowImeGeometry; any other value type
        // throws ClassCastException here.
        val keyboardGeometryValue = keyboardGeometry.value as WindowImeGeometry
        val imeVisible = keyboardGeometryValue.isImeVisible
        // Either signal lifts the composer: for example, with a 48dp navigation bar and a 300dp
        // IME inset, 300 > 48 gives true even if the geometry flag lags.
        val composerLifted = imeBottom > navigationBarBottom || imeVisible
        val targetOffset = if (composerLifted) 0.dp else offsetY
        val placement = PlusMenuPlacement(targetOffset, composerLifted, composerLifted)
        // True only when the geometry reports the IME visible but the inset has not grown past the
        // navigation bar, i.e. the two sources disagree; it feeds telemetry only.
        val imeOverlap = keyboardGeometryValue.isImeVisible && imeBottom <= navigationBarBottom
        // Keyed on both booleans, so telemetry is reported once per change rather than on every
        // recomposition.
        LaunchedEffect(composerLifted, imeOverlap) {
            PlusMenuTelemetry.onPlacement(placement, imeOverlap)
        }
        // The IME inset is subtracted whether or not the composer is lifted, since the popup sits
        // above the keyboard either way.
        val imeInset = imeBottom
        // Height left between the status bar and the composer, minus the part of the IME above the navigation bar.
        val availableHeight =
            screenHeight - statusBarTop - navigationBarBottom -
                (imeInset - navigationBarBottom).coerceAtLeast(0.dp) - bottomSpacing
        // Example: screen 640dp, status 24, nav 48, IME 348 gives 640-24-48-300-72 = 196, so the
        // menu may grow to 196dp; with no IME the result is 656, capped to 300; a negative result
        // is raised to 120.
        val menuMaxHeight = minOf(maxHeight, availableHeight.coerceAtLeast(minHeight))
        // Example: a 360dp screen gives 328, capped to 168; a 180dp screen gives 148;
        // coerceAtLeast keeps the width positive on screens narrower than 32dp.
        val menuWidth = minOf(cardWidth, (screenWidth - horizontalPadding * 2).coerceAtLeast(1.dp))
        val hasGitHub = gitHubActions != null
        val isRemote = layout == PanelMode2.RemoteControl
        // The file row depends only on attachment support and the absence of IDE mode, not on the
        // layout.
        val showFile = supportsFileAttachments && !hasIdeMode
        // In RemoteControl the mode row is shown while its content is still loading, so a skeleton
        // occupies the slot before hasIdeMode is known.
        val showMode = isRemote && (showModeLoadingSkeleton || hasIdeMode)
        val showSpec = isRemote && hasIdeMode
        val showPlan = isRemote && supportsPlanMode
        // GitHub actions appear only on the Landing layout and only when the actions object is
        // non-null.
        val showGitHub = layout == PanelMode2.Landing && hasGitHub
        val flags =
            PresentationFlags(showFile, showMode, showSpec, showPlan, showGitHub)
        val scrollState = rememberScrollState()
        // Goes through the JvmStatic overload with changed = 0, which restarts the group and calls
        // the single-argument PermissionGate with onDismissRequest as the back handler.
        PermissionGate(0, androidx.compose.runtime.currentComposer, onDismissRequest) // Through app.ui3.DispatchAction
        // dismissOnBackPress is false, so the popup never closes itself on back; the handlers
        // installed by PermissionGate are the only back path to onDismissRequest.
        PlusMenuPopup(
            expanded = true,
            onDismissRequest = onDismissRequest,
            modifier = modifier,
            offset = DpOffset(0.dp, targetOffset),
            anchorAbove = composerLifted,
            width = menuWidth,
            dismissOnBackPress = false,
            focusable = !composerLifted,
            clippingEnabled = composerLifted,
        ) {
            // Arguments are positional, so their order must match PlusMenuItems' parameter list;
            // menuMaxHeight bounds the list scrolled by scrollState.
            PlusMenuItems(
                menuMaxHeight,
                scrollState,
                flags,
                isOptionSelectionEnabled,
                showModeLoadingSkeleton,
                onOpenMode,
                isIdeSpecEnabled,
                isIdeSpecToggleAvailable,
                onSetIdeSpecEnabled,
                onSelectionComplete,
                planMode,
                onSetPlanModeEnabled,
                gitHubActions,
                onPickCamera,
                onPickPhoto,
                onPickFile,
            )
        }
    }

    @Composable
    fun TitledItem(icon: IconGlyph, title: String, onClick: () -> Unit) {
        // clickable comes after clip so the ripple follows the rounded corners, and before padding
        // so the full 48dp row is the tap target.
        val glyph =
            Modifier
                .fillMaxWidth()
                .height(48.dp)
                .clip(RoundedCornerShape(12.dp))
                .clickable(onClick = onClick)
                .padding(
                    start = 6.dp,
                    end = 8.dp,
                )
        Row(
            modifier = glyph,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Uses IconBadge's default selected = true, so the glyph always takes the label color
            // here.
            IconBadge(icon)
            Spacer(
                modifier = Modifier.size(8.dp),
            )
            Text(
                text = title,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = TextStyle(
                    color = PlusMenuDefaults.footerColors.label,
                    fontSize = labelTextSize,
                    fontWeight = FontWeight.Normal,
                    lineHeight = AgentUiUtils.packIntSize(20),
                ),
            )
        }
    }

    /**
     * Calls onResult when the user presses back, through the androidx back dispatcher and, on API
     * 33 and later, also through the platform back-invoked dispatcher of the hosting activity.
     */
    @Composable
    fun PermissionGate(
        onResult: () -> Unit,
    ) {
        val androidContext = LocalContext.current
        // Walk the ContextWrapper chain down to the hosting activity, if there is one.
        val activity = remember(androidContext) {
            var current: Context = androidContext
            while (current !is Activity && current is ContextWrapper) {
                current = current.baseContext
            }
            current as? Activity
        }
        // Holding the lambda in updated state lets both handlers call the latest onResult without
        // being re-registered when the caller passes a new lambda.
        val currentOnResult = rememberUpdatedState(onResult)
        BackHandler { currentOnResult.value() }
        // The activity-level callback is skipped below API 33, where OnBackInvokedDispatcher does
        // not exist, and when no activity was found.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && activity != null) {
            ActivityEffect(activity) { currentOnResult.value() }
        }
    }

    /**
     * Registers an OnBackInvokedCallback at PRIORITY_OVERLAY, so it takes precedence over
     * default-priority callbacks, and unregisters it when leaving composition or when the activity
     * key changes.
     */
    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    @Composable
    fun ActivityEffect(activity: Activity, onResult: () -> Unit) {
        val currentOnResult = rememberUpdatedState(onResult)
        DisposableEffect(activity) {
            val callback = OnBackInvokedCallback { currentOnResult.value() }
            activity.onBackInvokedDispatcher.registerOnBackInvokedCallback(
                OnBackInvokedDispatcher.PRIORITY_OVERLAY,
                callback,
            )
            onDispose {
                activity.onBackInvokedDispatcher.unregisterOnBackInvokedCallback(callback)
            }
        }
    }

    /**
     * Draws the glyph centered in a 40dp rounded badge; selected = false switches the glyph to the
     * tertiary color, and the row widgets pass their enabled flag here.
     */
    @Composable
    fun IconBadge(icon: IconGlyph, selected: Boolean = true) {
        val shape = Modifier
            .size(40.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(PlusMenuDefaults.footerColors.iconBackground)
        Box(
            modifier = shape,
            contentAlignment = Alignment.Center,
        ) {
            val colorScheme =
                if (selected) {
                    PlusMenuDefaults.footerColors.label
                } else {
                    PlusMenuDefaults.footerColors.tertiaryColor
                }
            drawGlyph(
                glyph = icon,
                size = AgentUiUtils.packIntSize(20),
                color = colorScheme,
            )
        }
    }

    /**
     * Navigation-style row: when loading it shows a 28×12dp placeholder bar instead of the
     * trailing chevron, and when disabled it ignores taps and dims the label, icon and chevron to
     * the tertiary color.
     */
    @Composable
    fun ClickableRow(
        label: String,
        enabled: Boolean,
        loading: Boolean = false,
        tag: String,
        onClick: () -> Unit,
        icon: IconGlyph? = null,
    ) {
        val glyph = Modifier
            .fillMaxWidth()
            .height(48.dp)
            .clip(RoundedCornerShape(12.dp))
            .automationTag(tag)
            .clickable(enabled = enabled, onClick = onClick)
            .padding(start = 22.dp, end = 16.dp)
        Row(
            modifier = glyph,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            if (icon != null) {
                IconBadge(icon, enabled)
                Spacer(
                    modifier = Modifier.width(8.dp),
                )
            }
            val accentColor =
                if (enabled) {
                    PlusMenuDefaults.footerColors.label
                } else {
                    PlusMenuDefaults.footerColors.tertiaryColor
                }
            // weight(1f) lets the label take the remaining width and ellipsize, pushing the
            // trailing placeholder or chevron to the end.
            Text(
                text = label,
                modifier = Modifier.weight(1f),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = TextStyle(
                    color = accentColor,
                    fontSize = labelTextSize,
                    fontWeight = FontWeight.Normal,
                    lineHeight = AgentUiUtils.packIntSize(20),
                ),
            )
            if (loading) {
                Box(
                    modifier = Modifier
                        .size(28.dp, 12.dp)
                        .background(PlusMenuDefaults.footerColors.placeholder, RoundedCornerShape(4.dp)),
                )
            } else {
                drawGlyph(
                    glyph = IconGlyph.ArrowRightSLine,
                    size = AgentUiUtils.packIntSize(20),
                    color =
                    if (enabled) {
                        PlusMenuDefaults.footerColors.secondaryLabel
                    } else {
                        PlusMenuDefaults.footerColors.tertiaryColor
                    },
                )
            }
        }
    }

    /**
     * Toggle row: the whole row is toggleable with checkbox semantics, and a tap calls
     * onCheckedChange with the opposite of checked, so the caller must feed the new value back in.
     */
    @Composable
    fun SwitchRow(
        label: String,
        checked: Boolean,
        enabled: Boolean,
        tag: String,
        onCheckedChange: (Boolean) -> Unit,
        icon: IconGlyph? = null,
    ) {
        val plusMenuFooterColors =
            Modifier
                .fillMaxWidth()
                .height(48.dp)
                .clip(RoundedCornerShape(12.dp))
                .automationTag(tag)
                .toggleable(checked, enabled, Role.Checkbox, onValueChange = onCheckedChange)
                .padding(start = 22.dp, end = 16.dp)
        Row(
            modifier = plusMenuFooterColors,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            if (icon != null) {
                IconBadge(icon, enabled)
                Spacer(
                    modifier = Modifier.width(8.dp),
                )
            }
            val accentColor =
                if (enabled) {
                    PlusMenuDefaults.footerColors.label
                } else {
                    PlusMenuDefaults.footerColors.tertiaryColor
                }
            Text(
                text = label,
                modifier = Modifier.weight(1f),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = TextStyle(
                    color = accentColor,
                    fontSize = labelTextSize,
                    fontWeight = FontWeight.Normal,
                    lineHeight = AgentUiUtils.packIntSize(20),
                ),
            )
        }
    }

    // ---- The Java call form (changed flags and composer first) app.ui3.DispatchAction restarts ----
    @JvmStatic
    fun PermissionGate(changed: Int, composer: androidx.compose.runtime.Composer, onResult: () -> Unit) = app.navigation.restartGroup(composer, 0x7f1a0103, changed, app.ui3.DispatchAction(changed, 3, onResult)) { PermissionGate(onResult) }
}
