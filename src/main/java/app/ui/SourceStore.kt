package app.ui

import java.util.concurrent.ConcurrentHashMap

/**
 * The source texts the code reader and the diagram screen show, by the key their route carries
 * (the graph's key 108, handed to both route sets). A key with no text gives null.
 */
class SourceStore {
    private val sources = ConcurrentHashMap<String, String>()

    fun get(key: String): String? = sources[key]
}
