package app.prefetch

import app.model.VmHistoryScope
import kotlinx.coroutines.Deferred

/** A session's VM history scope, looked up ahead of the history load that waits on it (VmEntryRouteCoroutine). */
class SessionPrefetch(val session: Deferred<Result<VmHistoryScope>>)
