/*
 * Holds the composer's layout sizes, flags and colors as one immutable value, with defaults from
 * ChatButtons and a factory for Java callers. Because of the import aliases, every
 * BorderStrokeFactory value here is a Compose Color and footerPadding is a PaddingValues.
 */
package app.chat

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.graphics.Color as BorderStrokeFactory
import androidx.compose.foundation.layout.PaddingValues as ColorSchemeHolder

/**
 * The two nullable heights default to ChatButtons values and the three colors to null; as a data
 * class, copy can change single values and two styles with equal values compare equal.
 */
data class ComposerStyle(
    val collapsedOuterHorizontalPadding: Dp = ChatButtons.ComposerCornerRadius,
    val expandedOuterHorizontalPadding: Dp = ChatButtons.ComposerInnerCornerRadius,
    val collapsedCornerRadius: Dp = ChatButtons.ComposerIconSize,
    val expandedCornerRadius: Dp = ChatButtons.ComposerActionIconSize,
    val collapsedInputStartPadding: Dp = ChatButtons.CollapsedInputHeight,
    val collapsedInputEndPadding: Dp = ChatButtons.ExpandedInputHeight,
    val collapsedInputVerticalPadding: Dp = ChatButtons.ComposerContentPadding,
    val showSecondaryActionBackground: Boolean = false,
    val disabledContainerHeight: Dp? = ChatButtons.SendButtonSize,
    val outerBottomPadding: Dp = ChatButtons.ZeroInset,
    val footerHeight: Dp? = ChatButtons.RecordButtonSize,
    val footerPadding: ColorSchemeHolder = ChatButtons.ChipContentPadding,
    val footerItemGap: Dp = ChatButtons.Gap,
    val actionButtonSize: Dp = ChatButtons.ComposerButtonSize,
    val followsHomeDesign: Boolean = false,
    val followsNewTaskDesign: Boolean = false,
    val voiceEntryColor: BorderStrokeFactory? = null,
    val sendReadyColor: BorderStrokeFactory? = null,
    val sendReadyIconColor: BorderStrokeFactory? = null,
) {
    /** The collapsed composer's outer inset, in dp (the home composer's bind log prints it). */
    val collapsedInsetDp: Float get() = collapsedOuterHorizontalPadding.value

    companion object {
        /**
         * The style from Java (the home composer's body, ChatScreenContent), whose `Dp` values are plain floats there and
         * can't reach the constructor: every value in the constructor's order.
         */
        @JvmStatic
        @JvmName("fromJava")
        fun fromJava(
            collapsedOuterHorizontalPadding: Float, expandedOuterHorizontalPadding: Float, collapsedCornerRadius: Float,
            expandedCornerRadius: Float, collapsedInputStartPadding: Float, collapsedInputEndPadding: Float,
            collapsedInputVerticalPadding: Float, showSecondaryActionBackground: Boolean, disabledContainerHeight: Dp?,
            outerBottomPadding: Float, footerHeight: Dp?, footerPadding: ColorSchemeHolder, footerItemGap: Float,
            actionButtonSize: Float, followsHomeDesign: Boolean, followsNewTaskDesign: Boolean,
            voiceEntryColor: BorderStrokeFactory?, sendReadyColor: BorderStrokeFactory?, sendReadyIconColor: BorderStrokeFactory?,
        ): ComposerStyle = ComposerStyle(
            Dp(collapsedOuterHorizontalPadding), Dp(expandedOuterHorizontalPadding), Dp(collapsedCornerRadius),
            Dp(expandedCornerRadius), Dp(collapsedInputStartPadding), Dp(collapsedInputEndPadding),
            Dp(collapsedInputVerticalPadding), showSecondaryActionBackground, disabledContainerHeight,
            Dp(outerBottomPadding), footerHeight, footerPadding, Dp(footerItemGap), Dp(actionButtonSize),
            followsHomeDesign, followsNewTaskDesign, voiceEntryColor, sendReadyColor, sendReadyIconColor,
        )
    }
}
