/*
 * Reports one database's cache deletion: its name, whether an open one was closed, and the files
 * removed.
 */
package app.cache2

internal data class UserCacheDeleteResult(
    val dbName: String,
    val activeClosed: Boolean,
    val deletedFiles: Int,
)
