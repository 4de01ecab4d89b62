package app.chat

import androidx.compose.ui.unit.Dp
import graphics.BorderStrokeFactory
import layout.ColorSchemeHolder

/**
 * Layout defaults for the message composer in collapsed and expanded form; nullable heights and
 * colors allow those values to be left unset.
 */
data class ComposerStyle(
    val collapsedOuterHorizontalPadding: Dp = Dp(ChatButtons.ButtonPadding),
    val expandedOuterHorizontalPadding: Dp = Dp(ChatButtons.borderWidth),
    val collapsedCornerRadius: Dp = Dp(ChatButtons.LoaderSize),
    val expandedCornerRadius: Dp = Dp(ChatButtons.borderWidth2),
    val collapsedInputStartPadding: Dp = Dp(ChatButtons.buttonHeight),
    val collapsedInputEndPadding: Dp = Dp(ChatButtons.dividerHeight),
    val collapsedInputVerticalPadding: Dp = Dp(ChatButtons.ButtonPadding2),
    val showSecondaryActionBackground: Boolean = false,
    val disabledContainerHeight: Dp? = Dp(ChatButtons.ButtonSpacing),
    val outerBottomPadding: Dp = Dp(ChatButtons.buttonSpacing),
    val footerHeight: Dp? = Dp(ChatButtons.cornerRadius),
    val footerPadding: ColorSchemeHolder = ChatButtons.Shape,
    val footerItemGap: Dp = Dp(ChatButtons.FieldSupportingPadding),
    val actionButtonSize: Dp = Dp(ChatButtons.iconSize),
    val followsHomeDesign: Boolean = false,
    val followsNewTaskDesign: Boolean = false,
    val voiceEntryColor: BorderStrokeFactory? = null,
    val sendReadyColor: BorderStrokeFactory? = null,
    val sendReadyIconColor: BorderStrokeFactory? = null,
)
