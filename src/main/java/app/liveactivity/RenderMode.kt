package app.liveactivity

/**
 * How a render command is shown: as the tracked activity, or untracked when its id collides with
 * another generation's.
 */
enum class RenderMode { TRACKED_ACTIVITY, UNTRACKED_COLLISION_FALLBACK }
