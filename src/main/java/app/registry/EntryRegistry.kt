package app.registry

import kotlinx.coroutines.sync.Mutex

/**
 * The registry ResultSaveLambda's kind 1 saves an entry under (written from that caller, the class no file holds): one
 * [mutex] guards [prepare] and the [storage] write, so no other holder acts on the entry in between. Guess from the
 * names: preparing an id drops what the storage held for it, then the save records the entry's name and key.
 */
class EntryRegistry {
    val mutex = Mutex()
    val storage = Storage()

    /** Clears the id's stored entry before it is saved again. */
    fun prepare(id: String) {
        storage.remove(id)
    }

    /** The registry's saved entries: each id's name and key. */
    class Storage {
        private val entries = LinkedHashMap<String, Pair<String, String>>()

        @Synchronized
        fun save(id: String, name: String, key: String) {
            entries[id] = name to key
        }

        @Synchronized
        fun remove(id: String): Pair<String, String>? = entries.remove(id)

        @Synchronized
        fun get(id: String): Pair<String, String>? = entries[id]
    }
}
