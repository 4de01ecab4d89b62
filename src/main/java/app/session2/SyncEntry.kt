package app.session2

/** The profile entry that ChatMonitor.syncProfile syncs (its ProfileSyncContinuation frame keeps it): the user it stands for. */
data class SyncEntry(val userId: String)
