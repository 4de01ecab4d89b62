/*
 * Fills a shared device-list state from the repository's cache and then forwards the repository's
 * invalidation events to a PendingInteractionHandler built from the remaining state holders and
 * job runners. The cache is applied only while no list is present, so it never overwrites one that
 * is already loaded.
 */
package app.chat
import app.session2.RemoteDeviceRepository

import androidx.compose.runtime.MutableState

internal class RemoteDeviceLoader(
    private val repository: RemoteDeviceRepository,
    private val devicesState: MutableState<List<*>?>,
    private val sortKey: DebouncedJobRunner,
    private val sortOrder: DebouncedJobRunner,
    private val searchQuery: MutableState<Boolean>,
    private val selectedId: MutableState<Boolean>,
    private val isRefreshing: MutableState<Any?>,
    private val errorState: MutableState<Any?>,
    private val loadingState: MutableState<Any>
) {
    // Seeds the device list from the cached directory, then handles invalidation events until cancelled.
    suspend fun load() {
        val cachedDirectory = this.repository.readCachedDirectory()
        val activeDirectory = devicesState.value
        if (activeDirectory == null && cachedDirectory != null) {
            devicesState.value = cachedDirectory.devices
        }
        val events = this.repository.invalidations
        val collector = PendingInteractionHandler(this.sortKey, this.sortOrder, this.searchQuery, this.selectedId, this.isRefreshing, this.errorState, this.loadingState)
        // load returns only once the invalidations flow completes.
        events.collect(collector)
    }
}
