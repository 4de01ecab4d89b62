/*
 * The outcome of one maintenance step; the defaults mean success with no error.
 */
package app.cache2

data class CacheMaintenanceStepResult(
    val succeeded: Boolean = true,
    val errorType: String? = null,
)
