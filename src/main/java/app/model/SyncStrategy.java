/*
 * Enumerates synchronization strategies as plain constants with no data or behavior attached.
 */
package app.model;

public enum SyncStrategy {
   SSE_INCREMENTAL,
   REST_FULL,
   REST_INCREMENTAL,
   CACHE_RESTORE,
   OLDER_BACKFILL,
   DERIVED_STATE;

   SyncStrategy() {
   }
}
