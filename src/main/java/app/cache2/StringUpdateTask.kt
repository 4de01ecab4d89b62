package app.cache2

/** A thread row's latest sequence number and latest event id write: the name the conversation cache's syncs use. */
typealias StringUpdateTask = ThreadMetadataWriteTask
