package app.chat

import app.ui.unit.DpValue
import graphics.BorderStrokeFactory
import layout.ColorSchemeHolder

/**
 * Layout defaults for the message composer in collapsed and expanded form; nullable heights and
 * colors allow those values to be left unset.
 */
data class ComposerStyle(
    val collapsedOuterHorizontalPadding: DpValue = DpValue(ChatButtons.ButtonPadding),
    val expandedOuterHorizontalPadding: DpValue = DpValue(ChatButtons.borderWidth),
    val collapsedCornerRadius: DpValue = DpValue(ChatButtons.LoaderSize),
    val expandedCornerRadius: DpValue = DpValue(ChatButtons.borderWidth2),
    val collapsedInputStartPadding: DpValue = DpValue(ChatButtons.buttonHeight),
    val collapsedInputEndPadding: DpValue = DpValue(ChatButtons.dividerHeight),
    val collapsedInputVerticalPadding: DpValue = DpValue(ChatButtons.ButtonPadding2),
    val showSecondaryActionBackground: Boolean = false,
    val disabledContainerHeight: DpValue? = DpValue(ChatButtons.ButtonSpacing),
    val outerBottomPadding: DpValue = DpValue(ChatButtons.buttonSpacing),
    val footerHeight: DpValue? = DpValue(ChatButtons.cornerRadius),
    val footerPadding: ColorSchemeHolder = ChatButtons.Shape,
    val footerItemGap: DpValue = DpValue(ChatButtons.FieldSupportingPadding),
    val actionButtonSize: DpValue = DpValue(ChatButtons.iconSize),
    val followsHomeDesign: Boolean = false,
    val followsNewTaskDesign: Boolean = false,
    val voiceEntryColor: BorderStrokeFactory? = null,
    val sendReadyColor: BorderStrokeFactory? = null,
    val sendReadyIconColor: BorderStrokeFactory? = null,
)
