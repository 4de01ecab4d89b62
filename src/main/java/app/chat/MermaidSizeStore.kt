package app.chat

import java.io.File
import org.json.JSONObject

/**
 * The process-wide store of rendered mermaid diagram heights (pixels by render token), read from
 * the app's `mermaid_diagram_sizes.json` so a diagram can reserve its space before it renders.
 * Callers hold [lock] while they bind [file] or read [heights].
 */
object MermaidSizeStore {
    val lock = Any()
    var file: File? = null
    val heights = HashMap<String, Int>()

    /** Reads the saved heights; a missing or unreadable file leaves the store as it is. */
    fun load(file: File) {
        if (!file.isFile) return
        val json = runCatching { JSONObject(file.readText()) }.getOrNull() ?: return
        for (token in json.keys()) {
            val height = json.optInt(token, 0)
            if (height > 0) heights[token] = height
        }
    }
}
