package app.chat

/** A pending interaction's synchronization state; [ReadyState2] is its ready case. */
internal sealed interface SyncState2
