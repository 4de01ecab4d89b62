package app.chat

/**
 * The input a composer shows while it previews navigation ([ComposerInputState.isNavigationPreview]); a click on it is
 * handed to [SessionComposerActions.onNavigationInputClick]. No file reads a member of it.
 */
internal interface ComposerNavigationInput
