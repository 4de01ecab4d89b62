package app.session3

import app.model.VmHistoryScope
import app.account.VmStoredSession
import app.account.VmStoredTurnsPage

/** A VM history entry: its scope, session and optional page. */
data class VmEntrySnapshot(
    val scope: VmHistoryScope,
    val session: VmStoredSession,
    val page: VmStoredTurnsPage?,
)
