package app.voice.text

/** The navigation checks allowed the request: it is loaded. */
internal object SessionOutcomeTag : QWebNavigationResult
