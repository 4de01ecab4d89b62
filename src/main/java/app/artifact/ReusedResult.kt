/*
 * Wraps one mobile access state so a reused result has its own type.
 */
package app.artifact

internal data class Reused(val result: MobileAccessState)
