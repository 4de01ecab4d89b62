package app.chat

/**
 * Whether the composer's options are on: the model badge, which the options toolbar leads with, is
 * enabled. The home composer surface puts a request in front only then.
 */
internal val ComposerOptionState.enabled: Boolean
    get() = isModelBadgeEnabled
