package app.artifact

import app.diagnostics.LogStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Block that writes [text] on the IO dispatcher.
 */
internal fun LogStore.writeOnIoBlock(text: String) = suspend {
    // The write runs on the IO dispatcher, off the caller's thread.
    withContext(Dispatchers.IO) { write(text) }
}

/**
 * Block that reads [name] on the IO dispatcher and returns the result.
 */
internal fun LogStore.readOnIoBlock(name: String) = suspend {
    // The read result is returned to the caller's context after the IO switch.
    withContext(Dispatchers.IO) { read(name) }
}
