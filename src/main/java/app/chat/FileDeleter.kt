/*
 * Deletes the file held in the shared ref, returning null when the ref holds none, else delete()'s
 * result.
 */
package app.chat

import java.io.File
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

class FileDeleter(private val fileRef: Ref.ObjectRef<File?>) : suspend (CoroutineScope) -> Boolean? {
    override suspend fun invoke(coroutineScope: CoroutineScope): Boolean? = fileRef.element?.delete()
}
