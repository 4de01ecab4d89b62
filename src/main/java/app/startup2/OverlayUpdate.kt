package app.startup2

/**
 * Entry-point marker AppComponent implements; no member of it is used.
 */
interface OverlayUpdate
