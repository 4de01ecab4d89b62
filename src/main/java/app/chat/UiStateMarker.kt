package app.chat

/**
 * Sealed, so its implementations must be declared in this module and package.
 */
internal sealed interface ThreadDetailLoadProjection
