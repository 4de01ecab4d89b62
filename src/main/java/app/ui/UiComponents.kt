/*
 * Draws the app's reusable menu pieces: a one-line label that shrinks its font until it fits, a
 * popup wrapper, checkbox-style rows, a divider and dropdown entries. LabelText delegates to the
 * private LabelTextBody inside a restart group. CheckboxRow uses LabelText for dense rows.
 * dropdownItem appends Divider when asked. DismissibleDialog hands its placement settings to
 * MenuPopupPositionProvider and sizes the popup body itself. Colours come from getThemeLocals(),
 * and rows draw icons with drawGlyph.
 */
@file:JvmName("UiComponents")

package app.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties

/**
 * MinWidth is the default fixedWidth of DismissibleDialog. SmallPadding is the horizontal inset of
 * Divider.
 */
val MinWidth: Dp = 200.dp
val SmallPadding: Dp = 16.dp
val LargePadding: Dp = 32.dp
val ItemSpacing: Dp = 10.dp
val RowHeight: Dp = 48.dp

/**
 * Single-line text whose font size is adjusted from its layout result;
 * it is only drawn once that size has settled.
 */
// Its restart group recomposes through the frame,
// app.ui.TextContentLambda, which calls LabelText again with its arguments.
@Composable
@androidx.compose.runtime.NonRestartableComposable
@JvmName("LabelText")
fun LabelText(
    text: String,
    fontSize: TextUnit,
    minWidth: TextUnit,
    fontWeight: FontWeight,
    color: Color,
    modifier: Modifier = Modifier,
    lineHeight: TextUnit = TextUnit.Unspecified
) {
    // The TextUnit arguments go through textUnitBits, and the colour's packed value is passed as a
    // Long. A caller that adds a parameter must add it both to this frame and to the LabelTextBody
    // call.
    app.navigation.restartGroup(androidx.compose.runtime.currentComposer, 0x7f0b0d45, 0, TextContentLambda(text,
        app.navigation.textUnitBits(fontSize), app.navigation.textUnitBits(minWidth), fontWeight, color.value.toLong(), modifier,
        app.navigation.textUnitBits(lineHeight), 0, 0)) {
        LabelTextBody(text, fontSize, minWidth, fontWeight, color, modifier, lineHeight)
    }
}

@Composable
private fun LabelTextBody(
    text: String,
    fontSize: TextUnit,
    minWidth: TextUnit,
    fontWeight: FontWeight,
    color: Color,
    modifier: Modifier,
    lineHeight: TextUnit
) {
    // Keyed on text and fontSize, so a new text or base size restarts shrinking from the full size
    // and hides the text again.
    val width = remember(text, fontSize) { mutableStateOf(fontSize) }
    val isVisible = remember(text, fontSize) { mutableStateOf(false) }

    Text(
        text = text,
        color = color,
        fontSize = width.value,
        fontWeight = fontWeight,
        modifier = modifier.drawWithContent {
            // Layout still runs and reserves space while hidden. Only drawing is skipped, so
            // intermediate sizes never flash on screen.
            if (isVisible.value) drawContent()
        },
        lineHeight = lineHeight,
        overflow = TextOverflow.Ellipsis,
        softWrap = false,
        maxLines = 1,
        onTextLayout = { result ->
            if (result.didOverflowWidth && width.value.value > minWidth.value) {
                // Each overflowing layout cuts the size by 10% and triggers another layout. For
                // example, with 17sp and a minimum of 13sp: 17, 15.3, 13.77, 12.39. At 12.39 the
                // test fails, so the text may end one step below the minimum, then ellipsizes.
                width.value = (width.value.value * 0.9f).sp
            } else {
                // Reached once the text fits or the size is no longer above the minimum. From then
                // on the text is drawn.
                isVisible.value = true
            }
        }
    )
}

/**
 * Dismissible popup component
 */
@Composable
@JvmName("DismissibleDialog")
fun DismissibleDialog(
    visible: Boolean,
    onDismissRequest: () -> Unit,
    modifier: Modifier = Modifier,
    maxWidth: DpOffset = DpOffset(0.dp, 4.dp),
    alignToEnd: Boolean = false,
    preferAbove: Boolean = false,
    overlapAnchor: Boolean = false,
    fixedWidth: Dp = MinWidth,
    useFixedWidth: Boolean = false,
    horizontalPadding: Dp = 180.dp,
    focusable: Boolean = true,
    dismissOnClickOutside: Boolean = true,
    showBorder: Boolean = false,
    footerSlot: Boolean = false,
    content: @Composable () -> Unit
) {
    // Returning before the remember below drops the position provider while the popup is hidden.
    // It is rebuilt when the popup shows again.
    if (!visible) return

    val density = LocalDensity.current
    val screenHeight = LocalConfiguration.current.screenHeightDp.toFloat()
    // Height limit in pixels for the position provider, only when requested
    val maxHeightPx = if (showBorder) {
        density.run {
            screenHeight.dp.roundToPx()
        }
    } else null

    // Every constructor argument is a key, so changing any placement flag or the density builds a
    // new provider.
    val positionProvider = remember(
        maxWidth, alignToEnd, preferAbove, overlapAnchor, footerSlot, showBorder, maxHeightPx, density
    ) {
        MenuPopupPositionProvider(
            maxWidth, alignToEnd, preferAbove, overlapAnchor, showBorder, density, maxHeightPx, footerSlot
        )
    }

    Popup(
        popupPositionProvider = positionProvider,
        onDismissRequest = onDismissRequest,
        properties = PopupProperties(focusable = focusable, dismissOnClickOutside = dismissOnClickOutside)
    ) {
        // With useFixedWidth the width is exactly fixedWidth. Otherwise it ranges from
        // horizontalPadding to fixedWidth, which is 180dp to 200dp with the defaults.
        Box(
            modifier = modifier
                .then(
                    if (useFixedWidth) Modifier.width(fixedWidth)
                    else Modifier.widthIn(min = horizontalPadding, max = fixedWidth)
                )
                .then(if (showBorder) Modifier.heightIn(max = screenHeight.dp) else Modifier)
        ) {
            content()
        }
    }
}

/**
 * Checkbox row component
 */
@Composable
fun CheckboxRow(
    label: String,
    icon: IconGlyph?,
    checked: Boolean,
    onClick: () -> Unit,
    description: String? = null,
    iconSize: Int = 1,
    showCheck: Boolean = false,
    enabled: Boolean = true,
    selected: Boolean = false,
    dense: Boolean = true,
    hint: String? = null,
    style: MenuRowStyle = MenuRowStyle()
) {
    // A disabled row is dimmed whatever its selection. Otherwise, selected rows use the accent
    // colour.
    val labelColor = if (enabled) {
        if (selected) getThemeLocals().accent else surfaceColor()
    } else {
        disabledColor()
    }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = style.minHeight)
            .then(hint?.let { Modifier.testTag(it) } ?: Modifier)
            .then(if (enabled) Modifier.pressAlpha(0.5f, true, onClick) else Modifier)
            .padding(start = style.paddingStart, top = 10.dp, end = style.paddingEnd, bottom = 10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Two fixed 24dp slots are kept even when empty, so labels in a list of such rows line up
        // whether or not an item is checked or has an icon.
        if (showCheck) {
            Box(modifier = Modifier.size(24.dp), contentAlignment = Alignment.Center) {
                if (checked) {
                    drawGlyph(
                        glyph = IconGlyph.CheckLine,
                        size = 18.sp,
                        color = labelColor
                    )
                }
            }
            Spacer(modifier = Modifier.width(6.dp))
            Box(modifier = Modifier.size(24.dp), contentAlignment = Alignment.Center) {
                icon?.let {
                    drawGlyph(
                        glyph = it,
                        size = 20.sp,
                        color = labelColor
                    )
                }
            }
            Spacer(modifier = Modifier.width(8.dp))
        } else {
            // A single slot shows the icon if there is one. The check mark is drawn only when
            // there is no icon.
            Box(modifier = Modifier.size(style.iconBoxSize), contentAlignment = Alignment.Center) {
                if (icon != null) {
                    drawGlyph(
                        glyph = icon,
                        size = style.iconGlyphSize,
                        color = labelColor
                    )
                } else if (checked) {
                    drawGlyph(
                        glyph = IconGlyph.CheckLine,
                        size = style.checkGlyphSize,
                        color = labelColor
                    )
                }
            }
            Spacer(modifier = Modifier.width(style.iconGap))
        }

        // The text column takes the width left after the icon slots, which is what LabelText
        // measures overflow against.
        Column(modifier = Modifier.weight(1f)) {
            // Dense rows start at 17sp and shrink toward 13sp. Otherwise the style's size is used
            // and long labels are simply ellipsized.
            if (dense) {
                LabelText(
                    text = label,
                    fontSize = 17.sp,
                    minWidth = 13.sp,
                    fontWeight = FontWeight.Medium,
                    color = labelColor
                )
            } else {
                Text(
                    text = label,
                    color = labelColor,
                    fontSize = style.labelSize,
                    fontWeight = FontWeight.Medium,
                    lineHeight = style.labelLineHeight,
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false,
                    maxLines = 1
                )
            }

            // The description's line limit comes from iconSize, forced to at least 1, so 0 or a
            // negative value still shows one line.
            description?.let { descriptionText ->
                Text(
                    text = descriptionText,
                    color = getThemeLocals().textSecondary,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Medium,
                    lineHeight = 18.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = iconSize.coerceAtLeast(1)
                )
            }
        }
    }
}

/**
 * Divider component
 */
@Composable
fun Divider() {
    HorizontalDivider(
        color = getThemeLocals().divider,
        modifier = Modifier.padding(horizontal = SmallPadding, vertical = 4.dp),
        thickness = 1.dp
    )
}

/**
 * One entry of a dropdown menu: [icon] before [text]; a click runs [onClick]. A disabled entry is dimmed and
 * takes no click, a [destructive] one is drawn in the error colour, a [selected] one carries a check. [badgeCount]
 * above zero and [trailingText] show after the text, [trailingContent] last; [showDivider] draws a line under it.
 */
@Composable
fun dropdownItem(
    text: String,
    icon: IconGlyph?,
    selected: Boolean,
    onClick: () -> Any?,
    modifier: Modifier? = null,
    badgeCount: Int = 0,
    showDivider: Boolean = false,
    enabled: Boolean = true,
    destructive: Boolean = false,
    compact: Boolean = false,
    trailingText: String? = null,
    trailingContent: (@Composable () -> Unit)? = null,
) {
    val colors = getThemeLocals()
    // Disabled takes priority, so a disabled destructive entry is grey, not in the error colour.
    val color = when {
        !enabled -> colors.textSecondary
        destructive -> colors.error
        else -> colors.textPrimary
    }
    androidx.compose.material3.DropdownMenuItem(
        text = { Text(text, color = color, fontSize = if (compact) 13.sp else 14.sp) },
        onClick = { onClick() },
        modifier = (modifier ?: Modifier).testTag("menu.item." + text),
        leadingIcon = icon?.let { { drawGlyph(it, 16.sp, color) } },
        trailingIcon = {
            Row(verticalAlignment = Alignment.CenterVertically) {
                if (badgeCount > 0) Text(badgeCount.toString(), color = colors.accent, fontSize = 12.sp)
                if (trailingText != null) Text(trailingText, color = colors.textSecondary, fontSize = 12.sp)
                if (selected) drawGlyph(IconGlyph.CheckLine, 16.sp, colors.accent)
                trailingContent?.invoke()
            }
        },
        enabled = enabled,
    )
    // The divider is a sibling drawn after the item, outside its click area.
    if (showDivider) Divider()
}
