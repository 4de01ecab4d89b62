package app.query

import app.model.TurnsQuery
import network.protocol.Navigation

// The key UploadSyncCoroutine stores with an uploaded entry (the cached pages' key).
/** The key of [query]: the page key its cached page is stored under. */
fun queryKey(query: TurnsQuery): String = Navigation.buildSyncKey(query)
