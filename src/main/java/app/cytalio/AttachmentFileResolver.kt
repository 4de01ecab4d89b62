/*
 * Looks up a file by key and publishes it to the holder.
 */
package app.cytalio

import androidx.compose.runtime.MutableState
import java.io.File

internal suspend fun FileSource?.resolveFile(
    holder: MutableState<File?>,
    key: String,
    onResolved: suspend (File) -> Unit
) {
    // A null source or missing file returns without touching holder.
    val source = this ?: return
    val current = source.findFile(key) ?: return
    holder.value = current
    onResolved(current)
}
