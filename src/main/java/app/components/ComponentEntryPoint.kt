package app.components

/**
 * Entry-point marker AppComponent implements; no member of it is used.
 */
interface ComponentEntryPoint
