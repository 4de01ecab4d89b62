/*
 * Deletes the recorded file, if any, under NonCancellable so removal still runs while the caller
 * is being cancelled; returns null when nothing was recorded.
 */
package app.chat.ui

import java.io.File
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

class DeleteFileJob(private val fileHolder: Ref.ObjectRef<File?>) {
  suspend fun run(): Boolean? = withContext(NonCancellable + Dispatchers.IO) {
    fileHolder.element?.delete()
  }
}
