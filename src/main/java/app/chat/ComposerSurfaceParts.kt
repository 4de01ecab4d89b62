package app.chat

/**
 * The composer surface's idle geometry, a part of [ComposerSurfaceLayout]. No caller reads a member of it yet, so it
 * holds none (written for the layout's field; a guess from the name).
 */
class ComposerIdleGeometry

/**
 * The composer surface's container shape, a part of [ComposerSurfaceLayout]. No caller reads a member of it yet, so
 * it holds none (written for the layout's field; a guess from the name).
 */
class ComposerContainerShape
