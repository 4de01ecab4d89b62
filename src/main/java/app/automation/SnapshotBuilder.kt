package app.automation

/** The snapshot refresh's collector: the remote refresh's result under the name its caller uses. */
typealias SnapshotBuilder = app.sync.RemoteSyncResult
