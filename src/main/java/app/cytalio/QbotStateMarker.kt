package app.cytalio

/**
 * Entry-point marker AppComponent implements; no member of it is used.
 */
interface QbotStateMarker
