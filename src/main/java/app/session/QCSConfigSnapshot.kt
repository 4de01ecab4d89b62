/*
 * Immutable value given to observers; defaults mean unresolved, with no entry.
 */
package app.session

import app.remote.ConfigEntry

/**
 * SessionManager.observe sets only generation, taken from its owner-version counter.
 */
data class QCSConfigSnapshot(
    val generation: Long = 0L,
    val resolved: Boolean = false,
    val entry: ConfigEntry? = null
)
