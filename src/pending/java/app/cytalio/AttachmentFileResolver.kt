package app.cytalio

import app.core2.DrawableStateHolder
import java.io.File

/**
 * Does nothing when the source is null or has no file for the key; otherwise the holder is set
 * before the callback runs.
 */
internal suspend fun FileSource?.resolveFile(
    holder: DrawableStateHolder<File?>,
    key: String,
    onResolved: suspend (File) -> Unit
) {
    val source = this ?: return
    val current = source.findFile(key) ?: return
    holder.setValue(current)
    onResolved(current)
}
