package app.chat

/**
 * Whether the composer's options are on: the model badge, which the options toolbar leads with, is
 * enabled. The home composer surface puts a request in front only then.
 */
internal val ComposerOptionState.enabled: Boolean
    get() = isModelBadgeEnabled

/** A home voice capture that fails tells the host through its error callback; the failure's details are not passed on. */
fun HomeVoiceCaptureCallbacks.onCaptured(failure: Throwable) = error()
