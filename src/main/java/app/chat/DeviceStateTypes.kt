package app.chat

/**
 * What the device settings editor calls when its pending request or its applied settings change:
 * the device sheet's cache writers, which keep them per device for the account they were read for.
 */
typealias CacheEntryUpdater = (Any?) -> Unit

/** The editor's sync of the account's device access before a settings save: true when it may go on. */
typealias ComposerSuspendAction = suspend () -> Boolean
