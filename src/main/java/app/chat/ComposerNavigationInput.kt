package app.chat

/**
 * What a click on the composer's input hands on while the input previews navigation
 * ([ComposerInputState.isNavigationPreview]): the character offset the click hit, or null when it missed the text.
 * ChatButtons.reportInputHit passes its `index: Int?` to [SessionComposerActions.onNavigationInputClick], and
 * [ComposerInputRowActions.onNavigationTextClick] takes the same offset as an Int.
 */
internal typealias ComposerNavigationInput = Int?
