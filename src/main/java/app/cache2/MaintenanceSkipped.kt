package app.cache2

/** Maintenance result when no cache database is open. */
object MaintenanceSkipped : CacheEntryMarker
