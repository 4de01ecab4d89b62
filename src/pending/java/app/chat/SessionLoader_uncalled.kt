/*
 * Loads session history by passing the arguments to historyItems with item moved last.
 */
package app.chat

import app.account.SecondaryApi
import app.model.VmRequestItem
import app.model.VmResourceRequest
import kotlinx.coroutines.sync.Mutex

internal suspend fun loadSession(
    item: VmRequestItem,
    lock: Mutex,
    api: SecondaryApi,
    request: VmResourceRequest,
) = historyItems(lock, api, request, item)
