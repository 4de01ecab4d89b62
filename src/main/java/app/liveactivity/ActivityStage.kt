package app.liveactivity

/**
 * Phase of a stored live activity; a stored phase only moves forward, in declaration order.
 */
enum class ActivityStage { ACTIVE, DISMISSED, TOMBSTONE }
