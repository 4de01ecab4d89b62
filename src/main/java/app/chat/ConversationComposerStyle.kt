package app.chat

import androidx.compose.ui.unit.Dp
import androidx.compose.foundation.layout.PaddingValues

/**
 * Defaults describe the collapsed and expanded composer; fields typed androidx.compose.ui.unit.Dp? can be null, and the
 * provider defaults to null.
 */
internal data class ConversationComposerStyle(
    val composerCollapsedOuterHorizontalPadding: Dp = ChatButtons.ComposerCornerRadius,
    val composerExpandedOuterHorizontalPadding: Dp = ChatButtons.ComposerInnerCornerRadius,
    val composerCollapsedCornerRadius: Dp = ChatButtons.ComposerIconSize,
    val composerExpandedCornerRadius: Dp = ChatButtons.ComposerActionIconSize,
    val composerCollapsedInputStartPadding: Dp = ChatButtons.CollapsedInputHeight,
    val composerCollapsedInputEndPadding: Dp = ChatButtons.ExpandedInputHeight,
    val composerCollapsedInputVerticalPadding: Dp = ChatButtons.ComposerContentPadding,
    val composerShowSecondaryActionBackground: Boolean = false,
    val composerDisabledContainerHeight: Dp? = ChatButtons.SendButtonSize,
    val composerOuterBottomPadding: Dp = ChatButtons.ZeroInset,
    val composerFooterHeight: Dp? = ChatButtons.RecordButtonSize,
    val composerFooterPadding: PaddingValues = ChatButtons.ChipContentPadding,
    val composerFooterItemGap: Dp = ChatButtons.Gap,
    val composerActionButtonSize: Dp = ChatButtons.ComposerButtonSize,
    val composerFollowsHomeDesign: Boolean = false,
    val composerFollowsNewTaskDesign: Boolean = false,
    val composerBottomPaddingProvider: (() -> Any?)? = null,
)
