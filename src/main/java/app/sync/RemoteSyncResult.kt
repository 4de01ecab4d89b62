package app.sync

import app.model.ConversationThread

/**
 * Collects one remote refresh of the automation threads: the threads by id, the local version of
 * each id when its batch was requested, and the ids the batches listed as read.
 */
class RemoteSyncResult {
    val threads = LinkedHashMap<String, ConversationThread>()
    val versions = LinkedHashMap<String, Long>()
    val readIds = LinkedHashSet<String>()

    /** The ids whose read state is known, under the name the snapshot refresh reads. */
    val ids: Set<String> get() = readIds
}
