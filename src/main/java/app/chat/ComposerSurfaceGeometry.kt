package app.chat

/**
 * The composer's geometry while it is idle, as ComposerSurfaceLayout holds it. No file builds or reads one yet, so
 * it has no members of its own.
 */
class ComposerIdleGeometry

/** The composer container's shape, as ComposerSurfaceLayout holds it; no file builds or reads one yet. */
class ComposerContainerShape
