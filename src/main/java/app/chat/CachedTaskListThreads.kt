/*
 * Holds a cached task list split into pinned and ordinary threads.
 */
package app.chat

data class CachedTaskListThreads(
    val pinned: List<Any?>,
    val ordinary: List<Any?>
)
