/*
 * Value holder for one task-list render's generation, sources, result, thread count and network
 * time.
 */
package app.telemetry

data class TaskListRenderSnapshot(
   val generation : Long,
   val source : DataSource,
   val previousSource : DataSource,
   val result : LoadResult,
   val threadCount : Int,
   val networkElapsedMs : Long?,
)
