package app.automation

/**
 * Entry-point marker AppComponent implements; no member of it is used.
 */
interface AutomationEntryPoint
