package app.model

/**
 * The load of an artifact image shown inline in a message: the mode loadInlineImage reads the
 * cache and runs its gated load in. Only this one mode is named by the callers.
 */
object ImageLoadMode
