package app.liveactivity

/**
 * A button shown on a live activity: allow or reject a pending request, view the task, or review
 * its result.
 */
enum class ActionChoice { ALLOW, REJECT, VIEW, REVIEW }
