package app.chat

import androidx.compose.ui.unit.Dp
import androidx.compose.foundation.layout.PaddingValues

/**
 * Defaults describe the collapsed and expanded composer; fields typed androidx.compose.ui.unit.Dp? can be null, and the
 * provider defaults to null.
 */
internal data class ConversationComposerStyle(
    val composerCollapsedOuterHorizontalPadding: Dp = ChatButtons.ButtonPadding,
    val composerExpandedOuterHorizontalPadding: Dp = ChatButtons.borderWidth,
    val composerCollapsedCornerRadius: Dp = ChatButtons.LoaderSize,
    val composerExpandedCornerRadius: Dp = ChatButtons.borderWidth2,
    val composerCollapsedInputStartPadding: Dp = ChatButtons.buttonHeight,
    val composerCollapsedInputEndPadding: Dp = ChatButtons.dividerHeight,
    val composerCollapsedInputVerticalPadding: Dp = ChatButtons.ButtonPadding2,
    val composerShowSecondaryActionBackground: Boolean = false,
    val composerDisabledContainerHeight: Dp? = ChatButtons.ButtonSpacing,
    val composerOuterBottomPadding: Dp = defaultHeight,
    val composerFooterHeight: Dp? = ChatButtons.cornerRadius,
    val composerFooterPadding: PaddingValues = ChatButtons.Shape,
    val composerFooterItemGap: Dp = ChatButtons.FieldSupportingPadding,
    val composerActionButtonSize: Dp = ChatButtons.iconSize,
    val composerFollowsHomeDesign: Boolean = false,
    val composerFollowsNewTaskDesign: Boolean = false,
    val composerBottomPaddingProvider: (() -> Any?)? = null,
)
