/*
 * Holds one session-list selection as an immutable value: a required scope and sort, plus optional
 * device fields and flags.
 */
package app.chat

import app.model.SessionScope
import app.model.SessionSort

/**
 * Only scope and sort must be given; the device fields default to null and every flag to false.
 */
data class SessionListSelection(
    val scope: SessionScope,
    val sort: SessionSort,
    val deviceLabel: String? = null,
    val deviceKey: String? = null,
    val legacyMigrationCandidate: Boolean = false,
    val voiceSelected: Boolean = false,
    val onlineOnly: Boolean = false
)
