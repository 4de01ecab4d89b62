/*
 * A finished maintenance run: the payload snapshot taken first, plus the WAL and VACUUM outcomes.
 */
package app.cache2

data class CompletedMaintenance(
    val before: CachePayloadSnapshot,
    val wal: CacheMaintenanceStepResult,
    val vacuum: CacheMaintenanceStepResult,
) : CacheEntryMarker {
    override fun toString(): String = "Completed(before=$before, wal=$wal, vacuum=$vacuum)"
}
