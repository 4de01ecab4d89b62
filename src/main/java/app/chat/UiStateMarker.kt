package app.chat

/**
 * Sealed, so its implementations must be declared in this module and package.
 */
internal sealed interface ThreadDetailLoadProjection

/**
 * Entry-point marker AppComponent implements; no member of it is used.
 */
interface UiStateMarker
