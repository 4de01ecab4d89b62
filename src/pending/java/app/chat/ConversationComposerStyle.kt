package app.chat

/**
 * Defaults describe the collapsed and expanded composer; fields typed W1.f_2? can be null, and the
 * provider defaults to null.
 */
internal data class ConversationComposerStyle(
    val composerCollapsedOuterHorizontalPadding: W1.f_2 = ChatButtons.ButtonPadding,
    val composerExpandedOuterHorizontalPadding: W1.f_2 = ChatButtons.borderWidth,
    val composerCollapsedCornerRadius: W1.f_2 = ChatButtons.LoaderSize,
    val composerExpandedCornerRadius: W1.f_2 = ChatButtons.borderWidth2,
    val composerCollapsedInputStartPadding: W1.f_2 = ChatButtons.buttonHeight,
    val composerCollapsedInputEndPadding: W1.f_2 = ChatButtons.dividerHeight,
    val composerCollapsedInputVerticalPadding: W1.f_2 = ChatButtons.ButtonPadding2,
    val composerShowSecondaryActionBackground: Boolean = false,
    val composerDisabledContainerHeight: W1.f_2? = ChatButtons.ButtonSpacing,
    val composerOuterBottomPadding: W1.f_2 = defaultHeight,
    val composerFooterHeight: W1.f_2? = ChatButtons.cornerRadius,
    val composerFooterPadding: r0.f0_2 = ChatButtons.Shape,
    val composerFooterItemGap: W1.f_2 = ChatButtons.FieldSupportingPadding,
    val composerActionButtonSize: W1.f_2 = ChatButtons.iconSize,
    val composerFollowsHomeDesign: Boolean = false,
    val composerFollowsNewTaskDesign: Boolean = false,
    val composerBottomPaddingProvider: (() -> Any?)? = null,
)
