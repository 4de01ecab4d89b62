package app.ui

import app.chat.CodeReaderSourceCache

/**
 * The source texts the code reader and the diagram screen show, by the key their route carries
 * (the graph's key 108, handed to both route sets): the [CodeReaderSourceCache], which
 * the code reader's route builder (DispatchFunction kind 27) fills. A key with no text gives null.
 */
class SourceStore : CodeReaderSourceCache() {
    fun get(key: String): String? = findCachedCode(key)
}
