/*
 * Lays out the app's top bar and holds its size defaults as plain dp floats. TopBar turns every
 * argument into a primitive (Dp values, color longs, text unit bits, the actions lambda as
 * Function3) for a LabelContentLambda passed to app.navigation.restartGroup. It also hands
 * restartGroup a block that calls TopBarBody with the untouched arguments. TopBarBody builds one
 * Box holding a Row of three slots: a back button or spacer, a weighted title column, then actions
 * or a spacer.
 */
@file:JvmName("TopBarComponents")
package app.ui

import app.units.TextUnits
import app.widgets.IconButtons
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp

/**
 * Kept as a Float, not a Dp, and turned into a Dp with .dp in TopBar's defaults; TopBarTopPadding
 * below works the same way.
 */
@JvmField
val TopBarHeight: Float = 64f

@JvmField
val TopBarTopPadding: Float = 4f

val TopBarTitleFontSize: TextUnit = TextUnits.sp(16)

/**
 * Applied on each side of the title column, inside its weighted width.
 */
@JvmField
val TopBarTitlePadding: Float = 8f

/**
 * The screens' top bar: the back control when [onBack] is given (else an empty icon slot), the [title]
 * at the start or centred, then [actions] or an empty slot, so a centred title stays centred.
 */
// Its restart group recomposes through the frame,
// app.ui.LabelContentLambda, which calls TopBar again with its arguments.
@Composable
@androidx.compose.runtime.NonRestartableComposable
@JvmName("TopBar")
fun TopBar(
    title: String,
    onBack: (() -> Unit)?,
    modifier: Modifier = Modifier,
    height: Dp = TopBarHeight.dp,
    topPadding: Dp = TopBarTopPadding.dp,
    variant: TopBarVariant = TopBarVariant.Compact,
    titleAlignment: TitleAlignment = TitleAlignment.Center,
    titleColor: Color = TopBarDefaults.titleColor(),
    titleFontSize: TextUnit = TopBarTitleFontSize,
    actions: (@Composable RowScope.() -> Unit)? = null,
    backgroundColor: Color = Color.Transparent,
    iconColor: Color = AppTheme.colors().iconColor,
    iconBackgroundColor: Color = AppTheme.colors().iconBackgroundColor,
    navigationTag: String? = null,
) {
    // The actions slot goes to the frame as the JVM's Function3 it is (a composable lambda is every arity's Function).
    app.navigation.restartGroup(androidx.compose.runtime.currentComposer, 0x7f0b0d43, 0, LabelContentLambda(title, onBack, modifier,
        height.value, topPadding.value, variant, titleAlignment, titleColor.value.toLong(), app.navigation.textUnitBits(titleFontSize),
        Function3::class.java.cast(actions), backgroundColor.value.toLong(), iconColor.value.toLong(),
        iconBackgroundColor.value.toLong(), navigationTag, 0, 0, 0)) {
        // Draws with the original typed arguments rather than the converted copies above.
        TopBarBody(title, onBack, modifier, height, topPadding, variant, titleAlignment, titleColor, titleFontSize, actions,
            backgroundColor, iconColor, iconBackgroundColor, navigationTag)
    }
}

@Composable
private fun TopBarBody(
    title: String,
    onBack: (() -> Unit)?,
    modifier: Modifier,
    height: Dp,
    topPadding: Dp,
    variant: TopBarVariant,
    titleAlignment: TitleAlignment,
    titleColor: Color,
    titleFontSize: TextUnit,
    actions: (@Composable RowScope.() -> Unit)?,
    backgroundColor: Color,
    iconColor: Color,
    iconBackgroundColor: Color,
    navigationTag: String?,
) {
    // Children start from a bare Modifier, so the caller's chain applies only to the outer box.
    val companion = Modifier
    // The font size is the titleFontSize the caller passed.
    val fontSizeValue = titleFontSize
    // The caller's modifier is the start of the root modifier chain.
    val modifierValue = modifier

    // Order matters here. The height fixes the total, so the top padding eats into it: 64 tall
    // with 4 on top leaves 60 for content. The background comes after that padding, so the top
    // strip stays uncoloured. The horizontal padding comes after the background, so the colour
    // spans the full width.
    val rootModifier = modifierValue
        .fillMaxWidth(1.0f)
        .height(height)
        .padding(top = topPadding)
        .background(backgroundColor, RectangleShape)
        .padding(horizontal = variant.horizontalPadding)

    // Outer box
    Box(rootModifier, contentAlignment = Alignment.TopStart) {
        // Row holding navigation icon, title column and actions
        val centerVertically: Alignment.Vertical = Alignment.CenterVertically
        Row(companion.fillMaxSize(1.0f), Arrangement.Start, centerVertically) {
            if (onBack != null) {
                val iconModifier = companion.padding(horizontal = variant.iconPadding)
                // The test tag is added only when navigationTag is given; the Home variant gets
                // size 44 and every other variant gets 36.
                IconButtons.iconButton(
                    onBack,
                    if (navigationTag != null) iconModifier.testTag(navigationTag) else iconModifier,
                    iconColor,
                    iconBackgroundColor,
                    size = if (variant == TopBarVariant.Home) 44 else 36,
                )
            } else {
                Spacer(companion.size(TopBarIcons.slotSize))
            }

            // Title column
            val horizontalAlignment: Alignment.Horizontal = when (titleAlignment) {
                TitleAlignment.Center -> Alignment.CenterHorizontally
                TitleAlignment.Start -> Alignment.Start
            }
            // weight(1f, fill = true) gives the title all the width the two side slots leave,
            // which pushes the actions to the end; the column and the text both follow
            // titleAlignment.
            Column(companion.weight(1.0f, true).padding(horizontal = TopBarTitlePadding.dp), Arrangement.Top, horizontalAlignment) {
                val fontWeight = FontWeight.Medium
                val textAlign = when (titleAlignment) {
                    // The text alignment follows the title alignment.
                    TitleAlignment.Center -> TextAlign.Center
                    TitleAlignment.Start -> TextAlign.Start
                }
                val textModifier = companion.fillMaxWidth(1.0f)
                // One line with no soft wrap, so a long title is cut with an ellipsis instead of
                // growing the bar.
                Text(
                    title, textModifier, titleColor, fontSize = fontSizeValue, fontWeight = fontWeight, textAlign = textAlign,
                    overflow = TextOverflow.Ellipsis, softWrap = false, maxLines = 1,
                )
            }

            val actionsContent = actions
            if (actionsContent != null) {
                // Actions run in the Row's scope, so they can set their own weights or alignment
                // there.
                actionsContent()
            } else {
                // Matches the spacer at the start, keeping both sides balanced.
                Spacer(companion.size(TopBarIcons.slotSize))
            }
        }
    }
}
