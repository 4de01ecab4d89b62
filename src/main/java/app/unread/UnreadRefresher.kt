package app.unread

/** Refreshes the unread counts after a read; run only while the account that read is still current. */
typealias UnreadRefresher = () -> Any?
