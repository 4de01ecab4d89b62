package app.voice.text

/** The outcome NavState.evaluate gives for a [QWebNavigationRequest]: allowed, or [Rejected] with a description. */
internal sealed interface QWebNavigationResult
