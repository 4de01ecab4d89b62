package app.chat

/**
 * Entry-point marker AppComponent implements; no member of it is used.
 */
interface UiStateMarker2
