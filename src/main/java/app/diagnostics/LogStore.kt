package app.diagnostics

import java.io.File

// Written from its one caller, app.artifact's ScopedLoadCoroutine (writeOnIoBlock,
// readOnIoBlock); no file holds the class. Guess: text appended to one log file in [dir], read back by file name.
/** A small on-disk log: [write] appends a line to the current log, [read] returns a named log's text. */
class LogStore(private val dir: File, private val currentName: String = "app.log") {
    /** Appends [text] as one line to the current log file. */
    @Synchronized
    fun write(text: String) {
        dir.mkdirs()
        File(dir, currentName).appendText(text + "\n")
    }

    /** The text of the log file [name], or null when there is none. */
    @Synchronized
    fun read(name: String): String? = File(dir, name).takeIf { it.isFile }?.readText()
}
